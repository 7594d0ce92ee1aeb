/*
 * Runs a vertical- or side-scrolling shooter on a 240 by 320 MIDP canvas, driven by one thread
 * that the constructor starts. Each pass of run first consumes the last key for the current
 * gameState, using subState for menus and phase and menuPhase for play. It then advances timers,
 * spawning, entities and the camera, repaints, and sleeps to fill about 70 ms. Nearly all state is
 * static and shared: the key code, the camera, counters, and fixed entity pools reused by taking
 * the first free slot. setGameState and setSubState load or unload images before switching, and
 * saveGame and loadGame must keep one field order.
 */
package newfire;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Is both the Canvas and the Runnable. paint draws from the same static fields that run updates,
 * and serviceRepaints in run makes each paint finish before the next frame's logic starts.
 */
public final class FireGameCanvas extends Canvas implements Runnable
{
    /**
     * Cursor of whichever menu is active. setSubState, resetLevel and most transitions reset it to
     * 0, and stepMenuForward and stepMenuBack wrap it between 0 and a last entry given by the
     * caller.
     */
    static int menuIndex;
    /**
     * Proportional, plain, small system font. It is set on every paint, and wrapText and the stage
     * banner measure text with it.
     */
    private static final Font menuFont;
    /**
     * Top-level screen that selects the branch in both switches of run and in paint: 0 splash, 1
     * logo animation, 2 loading, 3 menu screens, 4 play, 6 sound prompt, 7 shop, 8 suspended. The
     * value -1 ends the run loop. Change it through setGameState so the new screen's images are
     * requested first.
     */
    private static byte gameState;
    /**
     * Screen inside gameState 3: 0 main menu, 1 begin loading, 2 help pages, 3 and 4 sound option,
     * 5 exit prompt, 6 intro story, 7 chapter select, 8 a message with only a back option, 9 about
     * page, 10 the prompt before openLink.
     */
    private static byte subState;
    /**
     * Step inside gameState 4: 0 playing, 1 pause menu, 2 stage cleared, 3 ending text, 4
     * game-over choice, 6 return to main menu, 7 dialog, 10 score panel, 11 darkening overlay
     * before chapter select.
     */
    private static byte phase;
    /**
     * Page of the pause menu while phase is 1: 0 entry list, 1 closing, 2 music toggle, 3 help
     * text, 4 confirm return to the main menu.
     */
    private static byte menuPhase;
    /**
     * Top-left corner of the view in map pixels. updateGame and moveCamera clamp it so that a 240
     * by 291 window stays inside the map.
     */
    public static int cameraX;
    public static int cameraY;
    /**
     * Slide-in offset in pixels of the aim-mode label drawn by drawWorld. It grows by 3 a frame up
     * to 50 and shrinks again once modeBannerCount passes 10.
     */
    private static byte modeBannerX;
    /**
     * Frames the aim-mode label has rested fully out. The 0 key resets it together with
     * modeBannerX.
     */
    private static byte modeBannerCount;
    /**
     * Same slide scheme for the stage-name banner of levels 0 to 2. Here the resting value is the
     * banner width that drawState computes from the text.
     */
    private static int bannerX;
    private static int bannerCount;
    /**
     * Drawing flag for the stage banner. run sets it on every phase-0 frame, and drawState flips
     * it once bannerX has dropped below 0.
     */
    private static boolean bannerVisible;
    /**
     * Next entry of the GameCore enemy tables that spawnEnemies will try to queue. resetLevel
     * rewinds it to 0.
     */
    private static byte spawnIndex;
    /**
     * General frame counter shared by several screens: the splash timer, the menu and
     * chapter-select arrow step with a wrap at 1000, and the 20-frame pacing of delayed spawns in
     * updatePuts. Leaving a stage sets it to 300, so the next updatePuts check fires at once.
     */
    private static int frameCounter;
    /**
     * Frames counted since a stage's clear condition or the player's death first held. resetLevel
     * zeroes it.
     */
    private static int endTimer;
    /**
     * Pause-menu slide values. Phase 1 nudges them by 5, and every phase-0 frame restores 0, 0, 0,
     * 50 and 50.
     */
    private static int slideX;
    private static int slideY;
    private static int slideTargetX;
    private static int slideCount;
    private static int slideTargetY;
    /**
     * Pause step: 0 on the first pause frame, 1 once the list is shown, 2 after entry 0 is chosen,
     * which closes the menu during the following updates.
     */
    private static byte pauseMenuStep;
    /**
     * drawCount is the number of rows addDrawEntry filled this frame; sortCount copies it before
     * sorting and drawing.
     */
    private static int sortCount;
    private static int drawCount;
    /**
     * Live enemies counted by the last updateGame. The stage-clear test in run needs it to be 0.
     */
    private static int enemiesAlive;
    /**
     * Creatures not yet done, counted by updateGame. An ordinary stage with none left may end
     * after 25 frames instead of 55.
     */
    private static int creaturesAlive;
    /**
     * Next entry of GameCore.putTable[0] for spawnLevelExplosions. resetLevel rewinds it.
     */
    private static byte putIndex;
    /**
     * Next entry of the current level's turret table. updateGame spawns at most one turret per
     * frame and then advances this.
     */
    private static byte turretIndex;
    /**
     * Direction from the last handled key: 0 none, 1 up, 2 down, 3 left, 4 right. It is mapped
     * from key codes -1 to -4 and from the digit keys 2, 8, 4 and 6 (codes 50, 56, 52, 54).
     */
    private static int moveDirection;
    /**
     * Last non-zero direction. With no key held, updateGame keeps easing the camera that way until
     * the player is far enough from the edge, then sets this to 0.
     */
    private static int lastMoveDirection;
    /**
     * Player position copied by syncPlayerPos on frames whose key is a direction or none. The
     * camera code and drawTiles read this copy, not the live player.
     */
    private static int playerX;
    private static int playerY;
    /**
     * Only one key is remembered: keyPressed overwrites it, keyReleased clears it, and most
     * handlers zero it after acting so that a press acts once. Movement keys during play are left
     * set, so holding one repeats on every frame.
     */
    private static int keyCode;
    /**
     * Frames a direction key has been handled in a row. updateMoveSpeed raises the step from 5 to
     * 7 after two, and the no-key case resets it.
     */
    private static int moveHoldCount;
    /**
     * Level 0 to 31. There are four levels per chapter, and every fourth (3, 7 ... 31) is a boss
     * level as tested by isBossLevel.
     */
    public static byte currentLevel;
    /**
     * Highest chapter, 0 to 7, that chapter select can reach. It is saved as the first byte of the
     * record.
     */
    private static byte unlockedChapter;
    /**
     * Shared GameCore holding map data, tables and images. It is created in the static
     * initializer, so it exists before any canvas.
     */
    public static GameCore assets;
    public static Player2 player;
    /**
     * Fixed pools sized in the static initializer: 35 enemies, 60 bullets, 60 enemy bullets, 8
     * explosions, 38 debris, 40 effects, 30 creatures and 3 turrets. Slots are reused by finding
     * the first free one; clearEntities nulls them and initGame refills them.
     */
    public static Enemy2[] enemies;
    public static Enemy[] bullets;
    private static Enemy[] enemyBullets;
    private static LaserSprite[] explosions;
    private static ActorState[] debris;
    private static FloatingText[] effects;
    private static Flame[] creatures;
    private static Spark[] turrets;
    /**
     * Loop thread created and started in the constructor. It runs until gameState becomes -1.
     */
    private Thread loopThread;
    /**
     * True when updateLoading should call assets.start on its next call. It is reset after each
     * load completes.
     */
    private static boolean firstFrame;
    /**
     * Music preference. It is set from the sound prompt, the sound option screen and the pause
     * menu, and read whenever a screen starts or stops music.
     */
    private static boolean musicOn;
    private static boolean modeBannerVisible;
    /**
     * Stage-clear gate used alongside enemiesAlive. updateLoading clears it for each new stage.
     */
    public static boolean allEnemiesOut;
    /**
     * Set once the intro story has been passed or the ending text has finished. A new game skips
     * the intro while it is true.
     */
    static boolean sceneDone;
    /**
     * True from each stage load until the camera passes x 50 on level 0.
     */
    private static boolean firstLoad;
    /**
     * Buffer of up to 60 wrapped lines, filled by wrapText at position lineCount. clearText
     * replaces it.
     */
    private static String[] textLines;
    /**
     * Help-text paging. linesPerPage is 11 once drawAbout runs, pageIndex is the page shown,
     * pageOffset is the last line index drawn, and totalLines is the wrapped line count or -1
     * before wrapping.
     */
    private static int linesPerPage;
    private static int pageIndex;
    private static int pageOffset;
    private static int totalLines;
    /**
     * Number of characters of the pageOffset line that are drawn.
     */
    private static int charIndex;
    /**
     * Wrapped help text, null until drawAbout wraps it once. clearText drops it.
     */
    private static String[] pageLines;
    /**
     * Lines written by wrapText so far. It is static, so clearText must zero it before another
     * text is wrapped.
     */
    private static int lineCount;
    /**
     * Spawn queue of 20 rows: [0] spawn kind, [1] enemy table index, [3] set to 20 on queueing,
     * [4] 1 while pending, [5] the enemy's delay byte. updatePuts drains it on every play frame.
     */
    private static byte[][] activeSlots;
    /**
     * Per-frame draw list of up to 85 rows {pool index, kind, depth}. addDrawEntry fills it and
     * drawWorld sorts it by depth.
     */
    private static int[][] drawOrder;
    /**
     * Row of the GameCore turret tables for each base level 0 to 15, or -1 for none.
     */
    private static byte[] turretRows;
    /**
     * Whether the level-0 entry effect has played. It is saved, and cleared for each new game.
     */
    private static boolean entryDone;
    /**
     * True while the player makes the opening entry. During it the player is neither updated nor
     * drawn and dialog scripts are not checked. It is saved with the profile.
     */
    static boolean playerEntering;
    /**
     * sfxPlayer plays the "sound" track until the main menu opens; bgmPlayer plays "game"
     * afterwards. Either may be null, and setSound and setMusic create them on demand.
     */
    private MusicPlayer sfxPlayer;
    private MusicPlayer bgmPlayer;
    /**
     * Store handle, held only while loadGame reads.
     */
    private static RecordStore recordStore;
    /**
     * Screen to return to after hideNotify switched to state 8. It is -1 until the first
     * suspension.
     */
    private static byte lastState;
    /**
     * The loop does no frame work while this is false. The static initializer sets it true.
     */
    private static boolean running;
    private static boolean paused;
    /**
     * Source rectangles {x, y, width, height, anchor dx, anchor dy}. The loading screen cycles
     * rows 13 to 16 and rows 17 to 20 for two animations.
     */
    private static short[][] spriteRects;
    /**
     * Small animation counter shared by several screens with different ranges: 0 or 2 for the menu
     * arrows, 1 to 4 for the shop hand, 0 to 7 for the HUD icon next to the bomb count.
     */
    private static int hudOffset;
    /**
     * Cycles 0 to 6 while the main menu is drawn.
     */
    private static int animFrame;
    /**
     * Loading animation frame, 0 to 3.
     */
    private static int loadingFrame;
    /**
     * Loading bar value, 0 to 200. It grows by loadStep per frame, and loadStep grows by one per
     * frame once GameCore.finished is set.
     */
    private static int loadProgress;
    private static int loadStep;
    /**
     * 0 until the first play frame after a stage reset. It gates the single blinkFrame step in
     * drawState.
     */
    private int textTyping;
    private int blinkFrame;
    /**
     * Set by the HP upgrade. run clears Player2.hpFilled once on the next frame and then resets
     * this flag.
     */
    private boolean maxHpRaised;
    /**
     * HP upgrades bought since the canvas was made. The ninth attempt and any later one are
     * refused without charge.
     */
    private int hpUpgradeCount;
    private boolean hpUpgradeMaxed;
    /**
     * Shop page: 0 browsing, 1 cannot afford, 3 bought, 4 HP upgrade limit reached, 5 bomb limit
     * reached.
     */
    private int menuState;
    private int optionIndex;
    /**
     * Paint count on the logo screen. After logoSequence.length - 1 paints the main menu takes
     * over.
     */
    private static int introFrame;
    private int clickStep;
    /**
     * Sound option cursor, 0 or 1. Confirming 1 turns music on.
     */
    private static int musicOption;
    /**
     * Ending-text timing: fadeTimer counts frames within a page, fadeStep is the page 0 to 3 (4
     * when done), and fadeCount counts pages as well.
     */
    private static int fadeTimer;
    private static int fadeCount;
    private static int fadeStep;
    /**
     * Twelve-entry colour ramps for ending text fading in and out. Index 11 is the colour held at
     * the end.
     */
    private static int[] fadeInColors;
    private static int[] fadeOutColors;
    /**
     * Position in the current ramp. It is reset whenever the text is steady.
     */
    private int flashIndex;
    private boolean pauseRequested;
    /**
     * Set after the first ending-text draw, so sceneDone is only set once drawing has actually
     * happened.
     */
    private boolean fadeDone;
    /**
     * Story screen frame, 0 to 70. It chooses the picture half and the blink of the skip label.
     */
    private static int storyFrame;
    /**
     * currentLevel folded to 0 to 15 by subtracting 16 above 15, so levels 16 to 31 reuse the
     * per-level tables of 0 to 15. Example: level 21 uses row 5.
     */
    static byte baseLevel;
    /**
     * Max HP captured when a game starts, when a stage ends and after an HP upgrade. drawHud
     * divides by it, so it must be non-zero whenever play is drawn.
     */
    private static int maxHpSnapshot;
    /**
     * Fixed strings listed on the about page.
     */
    private static String[] aboutLines;
    /**
     * Camera step for smooth scrolling. It is twice the player's stepLength, so 10 or 14 pixels.
     */
    private int cameraSpeed;
    /**
     * Source rectangles {x, y, w, h}. A logo sprite's rect id n selects row |n| - 1.
     */
    private final short[][] logoRects;
    private int logoIndex;
    /**
     * Frame of logoSprites for each logo tick: frame 0 for the first eleven ticks, frames 1 to 32
     * once each, then frame 33 held to the end.
     */
    private final byte[] logoSequence;
    /**
     * Each row is one frame made of groups of four shorts {image number + 1, rect id, x, y}, and
     * drawRollLogo draws every group. Coordinates of 300 place that part past the 240-wide screen.
     */
    private final short[][] logoSprites;
    /**
     * Delayed spawn queue, indexed like activeSlots. putActive marks an entry and putEnemyIndexes
     * holds its enemy table index; updatePuts releases one entry every 20 frames.
     */
    private static boolean[] putActive;
    private static byte[] putEnemyIndexes;
    private static byte[] putType;
    private static byte[] putData;
    /**
     * Game-over choice: 0 goes to chapter select, 1 to the main menu.
     */
    private int menuCursor;
    /**
     * stageStartTime is taken when play starts while timerStarted is false. currentTime is taken
     * when a chapter ends, and phase 10 scores the difference.
     */
    private static long stageStartTime;
    static long currentTime;
    private static boolean timerStarted;
    /**
     * Frames spent in phases 10 and 11.
     */
    private int animTimer;
    
    /**
     * Starts the loop thread, then resets the camera, enters state 0 (which loads the splash
     * images), loads the "sound" track, switches to full screen and builds the entity pools with
     * initGame.
     */
    public FireGameCanvas() {
        this.loopThread = new Thread(this);
        this.sfxPlayer = null;
        this.bgmPlayer = null;
        this.blinkFrame = 0;
        this.maxHpRaised = false;
        this.hpUpgradeCount = 0;
        this.hpUpgradeMaxed = false;
        this.menuState = 0;
        this.pauseRequested = false;
        this.fadeDone = false;
        this.cameraSpeed = 0;
        this.logoRects = new short[][] { { 0, 0, 51, 60 }, { 0, 0, 49, 29 }, { 0, 0, 48, 29 }, { 0, 0, 48, 46 }, { 0, 0, 46, 46 }, { 0, 0, 46, 46 }, { 0, 0, 48, 72 }, { 0, 0, 51, 60 } };
        this.logoSequence = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33 };
        this.logoSprites = new short[][] { { 4, 4, 13, 80, 2, 2, 64, 89, 3, 3, 116, 88 }, { 4, 4, 13, 80, 2, 2, 64, 97, 3, 3, 116, 91 }, { 4, 4, 13, 92, 2, 2, 64, 106, 3, 3, 116, 100 }, { 4, 4, 13, 94, 2, 2, 64, 108, 3, 3, 116, 102 }, { 4, 4, 300, 300, 2, 2, 300, 300, 3, 3, 300, 300 }, { 8, 8, 62, 73 }, { 7, 7, 67, 70 }, { 1, 1, 62, 72 }, { 4, 4, 300, 300, 2, 2, 300, 300, 3, 3, 300, 300 }, { 8, 8, 62, 73 }, { 7, 7, 67, 70, 8, 8, 114, 73 }, { 1, 1, 62, 72, 7, 7, 119, 70 }, { 8, 8, 10, 73, 1, 1, 114, 72 }, { 7, 7, 14, 70, 8, 8, 62, 73 }, { 1, 1, 10, 72, 7, 7, 67, 70, 8, 8, 114, 73 }, { 1, 1, 62, 72, 7, 7, 119, 70 }, { 8, 8, 10, 73, 1, 1, 114, 72 }, { 7, 7, 14, 70, 8, 8, 62, 73 }, { 1, 1, 10, 72, 4, 4, 66, 94, 8, 8, 114, 73 }, { 4, 4, 66, 92, 7, 7, 119, 70 }, { 8, 8, 10, 73, 4, 4, 66, 83, 1, 1, 114, 72 }, { 7, 7, 14, 70, 4, 4, 66, 79 }, { 1, 1, 10, 72, 4, 4, 66, 75, 8, 8, 114, 73 }, { 4, 4, 66, 76, 7, 7, 119, 70 }, { 6, 6, 12, 103, 4, 4, 66, 80, 1, 1, 114, 72 }, { 6, 6, 12, 101, 4, 4, 66, 80 }, { 6, 6, 12, 99, 4, 4, 66, 80, 8, 8, 114, 73 }, { 6, 6, 12, 95, 4, 4, 66, 80, 7, 7, 119, 70 }, { 6, 6, 12, 90, 4, 4, 66, 80, 1, 1, 114, 72 }, { 6, 6, 12, 88, 4, 4, 66, 80 }, { 6, 6, 12, 86, 4, 4, 66, 80, 5, 5, 118, 102 }, { 6, 6, 12, 84, 4, 4, 66, 80, 5, 5, 118, 97 }, { 6, 6, 12, 84, 4, 4, 66, 80, 5, 5, 118, 91 }, { 6, 6, 12, 82, 4, 4, 66, 80, 5, 5, 118, 85 } };
        this.animTimer = 0;
        this.loopThread.start();
        FireGameCanvas.cameraY = 0;
        FireGameCanvas.cameraX = 0;
        FireGameCanvas.playerY = 0;
        FireGameCanvas.playerX = 0;
        setGameState((byte)0);
        this.sfxPlayer = new MusicPlayer();
        this.sfxPlayer.loadMusic("sound", 2);
        this.setFullScreenMode(true);
        this.initGame();
    }
    
    /**
     * Writes the profile as one record: chapter byte, entryDone, playerEntering, max HP int, then
     * one int per item count. loadGame reads the same sequence, so the two must change together.
     * Any error is printed and the save is skipped.
     */
    public static void saveGame() {
        try {
            final ByteArrayOutputStream o2 = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(o2);
            dataOutputStream.writeByte(FireGameCanvas.unlockedChapter);
            dataOutputStream.writeBoolean(FireGameCanvas.entryDone);
            dataOutputStream.writeBoolean(FireGameCanvas.playerEntering);
            dataOutputStream.writeInt(Monster.maxHealth[0]);
            for (int i = 0; i < Monster.itemCounts.length; ++i) {
                dataOutputStream.writeInt(Monster.itemCounts[i]);
            }
            final byte[] byteArray = o2.toByteArray();
            o2.close();
            dataOutputStream.close();
            RecordStore recordStore;
            // A new store has no records, so the first save adds record 1 (RMS numbers records
            // from 1). Later saves overwrite record 1.
            if ((recordStore = RecordStore.openRecordStore("one", true)).getNumRecords() == 0) {
                recordStore.addRecord(byteArray, 0, byteArray.length);
            }
            else {
                recordStore.setRecord(1, byteArray, 0, byteArray.length);
            }
            recordStore.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println("saveGame error " + ex);
        }
    }
    
    /**
     * Restores the profile written by saveGame, reading fields in the same order. With no store
     * yet, openRecordStore with false throws, and every field keeps its current value. A short
     * record stops part-way after the earlier fields have already been set.
     */
    public static void loadGame() {
        System.gc();
        try {
            FireGameCanvas.recordStore = RecordStore.openRecordStore("one", false);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(FireGameCanvas.recordStore.getRecord(1));
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            FireGameCanvas.unlockedChapter = dataInputStream.readByte();
            FireGameCanvas.entryDone = dataInputStream.readBoolean();
            FireGameCanvas.playerEntering = dataInputStream.readBoolean();
            Monster.maxHealth[0] = dataInputStream.readInt();
            for (int i = 0; i < Monster.itemCounts.length; ++i) {
                Monster.itemCounts[i] = dataInputStream.readInt();
            }
            byteArrayInputStream.close();
            dataInputStream.close();
            FireGameCanvas.recordStore.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println("loadGame error " + ex);
        }
    }
    
    /**
     * Wipes the profile for a new game: level and chapter 0, max HP 300, item counts zero. It then
     * saves, so a later load returns this fresh profile.
     */
    private static void resetGame() {
        FireGameCanvas.currentLevel = 0;
        FireGameCanvas.unlockedChapter = 0;
        Monster.maxHealth[0] = 300;
        for (int i = 0; i < Monster.itemCounts.length; ++i) {
            Monster.itemCounts[i] = 0;
        }
        saveGame();
    }
    
    /**
     * Rebuilds every pool with new objects. This is needed after clearEntities nulls the slots and
     * before any update or draw touches them. n names the last stage reached, so the log shows
     * which pool failed.
     */
    private void initGame() {
        System.out.println(" creat obj");
        int n = 0;
        try {
            // The Sprite statics are pointed at this canvas and the shared GameCore before the new
            // objects are built.
            Sprite.world = this;
            Sprite.gameCore = FireGameCanvas.assets;
            FireGameCanvas.player = new Player2();
            n = 1;
            for (int i = 0; i < FireGameCanvas.bullets.length; ++i) {
                FireGameCanvas.bullets[i] = new Enemy();
            }
            n = 2;
            for (int j = 0; j < FireGameCanvas.enemyBullets.length; ++j) {
                FireGameCanvas.enemyBullets[j] = new Enemy();
            }
            n = 3;
            for (int k = 0; k < FireGameCanvas.enemies.length; ++k) {
                FireGameCanvas.enemies[k] = new Enemy2();
            }
            n = 4;
            for (int l = 0; l < FireGameCanvas.explosions.length; ++l) {
                FireGameCanvas.explosions[l] = new LaserSprite();
            }
            n = 5;
            for (int n2 = 0; n2 < FireGameCanvas.debris.length; ++n2) {
                FireGameCanvas.debris[n2] = new ActorState();
            }
            n = 6;
            for (int n3 = 0; n3 < FireGameCanvas.effects.length; ++n3) {
                FireGameCanvas.effects[n3] = new FloatingText();
            }
            n = 7;
            for (int n4 = 0; n4 < FireGameCanvas.creatures.length; ++n4) {
                FireGameCanvas.creatures[n4] = new Flame();
            }
            n = 8;
            for (int n5 = 0; n5 < FireGameCanvas.turrets.length; ++n5) {
                FireGameCanvas.turrets[n5] = new Spark();
            }
            n = 9;
            // Only column 3 of each queue row is cleared here; the pending flag in column 4 is
            // left as it was.
            for (int n6 = 0; n6 < FireGameCanvas.activeSlots.length; ++n6) {
                FireGameCanvas.activeSlots[n6][3] = 0;
            }
            // Holds x, y pairs. drawWorld reads points[2n + 1] as the depth of pair n.
            Player2.points = new int[6];
        }
        catch (Exception ex) {
            System.out.println(" Object_Init : " + ex + " bug :" + n);
        }
    }
    
    /**
     * MIDP calls this on its event thread. The loop thread reads keyCode on its next frame.
     */
    public final void keyPressed(final int key) {
        FireGameCanvas.keyCode = key;
    }
    
    /**
     * Releasing any key clears the stored code, even if another key is still held.
     */
    public final void keyReleased(final int key) {
        FireGameCanvas.keyCode = 0;
    }
    
    /**
     * Play input outside boss fights. Direction keys call applyTerrain with 4, 0, 6 and 2 for
     * right, left, down and up, then update the step length. No key stops the player, # uses a
     * bomb, 0 toggles aim mode, 5 toggles automatic fire, and 7 saves, reloads and starts
     * transition 10. Only the # bomb path, 0 and 5 fall through to clear keyCode.
     */
    private void handleAction(final int key) {
        switch (key) {
            case -4:
            case 54: {
                FireGameCanvas.player.applyTerrain(4);
                updateMoveSpeed();
                return;
            }
            case -3:
            case 52: {
                FireGameCanvas.player.applyTerrain(0);
                updateMoveSpeed();
                return;
            }
            case -2:
            case 56: {
                FireGameCanvas.player.applyTerrain(6);
                updateMoveSpeed();
                return;
            }
            case -1:
            case 50: {
                FireGameCanvas.player.applyTerrain(2);
                updateMoveSpeed();
                return;
            }
            // Code 0 means no key is held. With automatic fire the player keeps firing in action
            // 2; otherwise it takes action 0. Both reset the hold count, so the next move starts
            // at step length 5.
            case 0: {
                if (!Player2.autoFire) {
                    FireGameCanvas.player.setAction(0);
                }
                else {
                    FireGameCanvas.player.firing = true;
                    FireGameCanvas.player.setAction(2);
                    FireGameCanvas.player.ready = true;
                }
                FireGameCanvas.moveHoldCount = 0;
                FireGameCanvas.player.stepLength = 5;
                return;
            }
            case 35: {
                // Bombs only work during normal play and not while one is already active.
                if (FireGameCanvas.phase == 0 && !FireGameCanvas.player.bombActive) {
                    if (FireGameCanvas.player.bombs > 0) {
                        FireGameCanvas.player.bombActive = true;
                        FireGameCanvas.player.bombs--;
                        // A bomb removes every enemy bullet and calls takeDamage(-2500, false) on
                        // each live enemy on screen. Off-screen enemies are untouched.
                        for (int i = 0; i < FireGameCanvas.enemyBullets.length; ++i) {
                            FireGameCanvas.enemyBullets[i].alive = 0;
                        }
                        for (int j = 0; j < FireGameCanvas.enemies.length; ++j) {
                            if (FireGameCanvas.enemies[j].isOnScreen(FireGameCanvas.enemies[j].x - FireGameCanvas.cameraX, FireGameCanvas.enemies[j].y - FireGameCanvas.cameraY) && FireGameCanvas.enemies[j].isAlive()) {
                                FireGameCanvas.enemies[j].takeDamage(-2500, false);
                            }
                        }
                    }
                    // Breaking here clears keyCode, so one press spends at most one bomb. The
                    // other branch returns and leaves the key set.
                    break;
                }
                return;
            }
            case 48: {
                // Restarts the aim-mode label slide and stores the current aim as the saved one as
                // the mode flips.
                FireGameCanvas.modeBannerCount = 0;
                FireGameCanvas.modeBannerX = 0;
                FireGameCanvas.modeBannerVisible = true;
                FireGameCanvas.player.aimFollowsMove = !FireGameCanvas.player.aimFollowsMove;
                FireGameCanvas.player.savedAimDirection = FireGameCanvas.player.aimDirection;
                break;
            }
            case 53: {
                // firing and autoFire are both flipped. ready is cleared around setAction(2) and
                // set again after it.
                FireGameCanvas.player.firing = !FireGameCanvas.player.firing;
                FireGameCanvas.player.ready = false;
                FireGameCanvas.player.setAction(2);
                FireGameCanvas.player.ready = true;
                Player2.autoFire = !Player2.autoFire;
                break;
            }
            case 55: {
                // Writes the profile and immediately re-reads it before transition 10 starts.
                saveGame();
                loadGame();
                FireGameCanvas.playerEntering = false;
                Transition.start(10);
                return;
            }
            default:
                return;
        }
        FireGameCanvas.keyCode = 0;
    }
    
    /**
     * Loads the images each screen needs, then stores the new state, so paint never sees a state
     * whose images were not requested. Values without a case, such as 8 and -1, load nothing.
     */
    public static void setGameState(final byte gameState) {
        switch (gameState) {
            case 0: {
                GameCore.loadLogoImages();
                break;
            }
            case 1: {
                GameCore.loadMenuImages();
                break;
            }
            case 2: {
                GameCore.loadLoadingImages();
                break;
            }
            case 3: {
                GameCore.loadMenuImages();
                GameCore.loadGroundImages();
                break;
            }
            case 4: {
                // The stage timer starts only on the first entry into play since timerStarted was
                // last cleared, so returning from the shop keeps the original start time.
                if (!FireGameCanvas.timerStarted) {
                    FireGameCanvas.stageStartTime = System.currentTimeMillis();
                }
                FireGameCanvas.timerStarted = true;
                FireGameCanvas.menuIndex = 0;
                GameCore.loadRoundImages();
                break;
            }
            case 6: {
                GameCore.loadLoadingImages();
                break;
            }
            case 7: {
                GameCore.loadShopImages();
                // The shop also loads its reward, money, stage-select, select and hand images.
                // drawShop draws the hand, and drawHud uses the money image.
                GameCore.rewardImage = GameCore.loadImage(GameCore.resourcePath("R17"));
                GameCore.moneyImage = GameCore.loadImage(GameCore.resourcePath("money"));
                GameCore.stageSelectImage = GameCore.loadImage(GameCore.resourcePath("sceneSelect/S4"));
                GameCore.selectImage = GameCore.loadImage(GameCore.resourcePath("select"));
                GameCore.handImage = GameCore.loadImage(GameCore.resourcePath("hand"));
                break;
            }
        }
        FireGameCanvas.gameState = gameState;
    }
    
    /**
     * Only stores the value; unlike setGameState it loads nothing.
     */
    static void setPhase(final byte phase) {
        FireGameCanvas.phase = phase;
    }
    
    /**
     * Screen switches inside state 3, with their resource work. 1 and 6 clear the stage timer,
     * free menu images and prepare buffers. 7 frees menu, stage and title images and loads the
     * chapter select images. Every call resets menuIndex.
     */
    static void setSubState(final byte subState) {
        switch (subState) {
            case 1:
            case 6: {
                FireGameCanvas.timerStarted = false;
                GameCore.unloadMenuImages();
                GameCore.initBuffers();
                break;
            }
            case 7: {
                GameCore.unloadMenuImages();
                GameCore.unloadStageImages();
                GameCore.unloadTitleImages();
                GameCore.loadSceneSelectImages();
                break;
            }
        }
        FireGameCanvas.subState = subState;
        FireGameCanvas.menuIndex = 0;
    }
    
    /**
     * MIDP calls this when the canvas is hidden. The first hide saves the running state and
     * switches to 8, which waits for the 5 key; a second hide while already in 8 keeps the saved
     * state. When music is on, the "game" player is stopped and dropped, or the "sound" player is
     * stopped if the logo screen was showing.
     */
    public final void hideNotify() {
        if (FireGameCanvas.gameState != 8) {
            FireGameCanvas.lastState = FireGameCanvas.gameState;
            setGameState((byte)8);
        }
        if (FireGameCanvas.lastState != 1) {
            if (FireGameCanvas.musicOn) {
                this.setMusic(false);
                if (this.bgmPlayer != null && this.bgmPlayer.player != null) {
                    this.bgmPlayer.player.close();
                }
                this.bgmPlayer = null;
            }
        }
        else if (FireGameCanvas.musicOn) {
            this.setSound(false);
            this.bgmPlayer = null;
        }
    }
    
    /**
     * Resuming happens through the 5 key in state 8, not here.
     */
    public final void showNotify() {
    }
    
    /**
     * Frame loop. Each pass handles input for the current screen, runs the per-screen update,
     * repaints synchronously and sleeps out the rest of 70 ms. n records the stage (0 input, 1
     * update, 2 paint) for the error log. An exception ends the loop without calling destroyApp.
     */
    public final void run() {
        int n = 0;
        try {
            while (FireGameCanvas.gameState != -1) {
                if (!FireGameCanvas.running) {
                    continue;
                }
                final long currentTimeMillis = System.currentTimeMillis();
                switch (FireGameCanvas.gameState) {
                    case 3: {
                        // Menu input. Every branch ends by clearing keyCode at the bottom of this
                        // case, so each press acts once.
                        switch (FireGameCanvas.subState) {
                            case 0: {
                                switch (FireGameCanvas.keyCode) {
                                    // Codes -6, -5 and 53 (the 5 key) confirm in every menu; -7
                                    // backs out.
                                    case -6:
                                    case -5:
                                    case 53: {
                                        // Max HP is snapshotted so that the HUD bar has a divisor
                                        // once play starts.
                                        FireGameCanvas.maxHpSnapshot = Monster.maxHealth[0];
                                        switch (FireGameCanvas.menuIndex) {
                                            // Entry 0 starts a new game at level 0. The pools are
                                            // rebuilt, the entry sequence is armed, the player is
                                            // reset and the saved profile is wiped by resetGame.
                                            case 0: {
                                                System.out.println("enter game");
                                                this.initGame();
                                                FireGameCanvas.currentLevel = 0;
                                                FireGameCanvas.entryDone = false;
                                                FireGameCanvas.playerEntering = true;
                                                if (FireGameCanvas.currentLevel == 0) {
                                                    FireGameCanvas.unlockedChapter = 0;
                                                    FireGameCanvas.player.resetLevel();
                                                    resetGame();
                                                }
                                                // The intro story appears only while sceneDone is
                                                // false; it then continues to loading.
                                                if (!FireGameCanvas.sceneDone) {
                                                    setSubState((byte)6);
                                                    break;
                                                }
                                                setSubState((byte)1);
                                                break;
                                            }
                                            case 1: {
                                                // Entry 1 rebuilds the pools and loads the saved
                                                // profile, then hands over to transition 1.
                                                this.initGame();
                                                loadGame();
                                                Transition.start(1);
                                                break;
                                            }
                                            case 2: {
                                                this.openLink();
                                                break;
                                            }
                                            case 3: {
                                                Transition.start(3);
                                                break;
                                            }
                                            case 4: {
                                                Transition.start(4);
                                                break;
                                            }
                                            case 5: {
                                                Transition.start(8);
                                                break;
                                            }
                                            case 6: {
                                                // Entry 6 opens the exit prompt.
                                                setSubState((byte)5);
                                                this.clickStep = 0;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case -4: {
                                        // Right and left keys move through the seven entries 0 to
                                        // 6, wrapping at both ends.
                                        stepMenuForward(6, 0);
                                        break;
                                    }
                                    case -3: {
                                        stepMenuBack(0, 6);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                // subState 1 lasts one frame: it stops music and enters the
                                // loading state.
                                if (FireGameCanvas.musicOn) {
                                    this.setMusic(false);
                                }
                                setGameState((byte)2);
                                break;
                            }
                            case 2: {
                                // Help pages. Down moves on while pageIndex is below totalLines /
                                // linesPerPage, so 25 lines at 11 a page make 2 the last page. Up
                                // stops at 0, and -7 leaves and clears the wrapped text.
                                if (FireGameCanvas.keyCode == -2) {
                                    if (FireGameCanvas.pageIndex < FireGameCanvas.totalLines / FireGameCanvas.linesPerPage) {
                                        ++FireGameCanvas.pageIndex;
                                    }
                                    FireGameCanvas.keyCode = 0;
                                    break;
                                }
                                if (FireGameCanvas.keyCode == -1) {
                                    if (FireGameCanvas.pageIndex > 0) {
                                        --FireGameCanvas.pageIndex;
                                    }
                                    FireGameCanvas.keyCode = 0;
                                    break;
                                }
                                if (FireGameCanvas.keyCode == -7) {
                                    FireGameCanvas.menuIndex = 0;
                                    Transition.start(7);
                                    clearText();
                                    FireGameCanvas.keyCode = 0;
                                }
                                break;
                            }
                            case 3:
                            case 4: {
                                switch (FireGameCanvas.keyCode) {
                                    case -7: {
                                        Transition.start(7);
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                    case -6:
                                    case -5:
                                    case 53: {
                                        // Confirming stores the choice. Option 1 starts music and
                                        // shows subState 4; option 0 stops it and shows 3. Both
                                        // subStates draw the same screen.
                                        FireGameCanvas.musicOn = (FireGameCanvas.musicOption == 1);
                                        if (FireGameCanvas.musicOption == 1) {
                                            this.setMusic(true);
                                            setSubState((byte)4);
                                            break;
                                        }
                                        this.setMusic(false);
                                        setSubState((byte)3);
                                        break;
                                    }
                                    case -2: {
                                        // Up and down flip between the two options.
                                        FireGameCanvas.musicOption = ((FireGameCanvas.musicOption != 1) ? (FireGameCanvas.musicOption + 1) : 0);
                                        break;
                                    }
                                    case -1: {
                                        FireGameCanvas.musicOption = ((FireGameCanvas.musicOption != 0) ? (FireGameCanvas.musicOption - 1) : 1);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 5: {
                                switch (FireGameCanvas.keyCode) {
                                    case -7: {
                                        setSubState((byte)0);
                                        break;
                                    }
                                    case -6:
                                    case -5:
                                    case 53: {
                                        // Confirming the exit prompt sets state -1, which ends the
                                        // loop and reaches destroyApp.
                                        FireGameCanvas.gameState = -1;
                                        if (FireGameCanvas.musicOn) {
                                            FireGameCanvas.musicOn = false;
                                            this.setMusic(false);
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 6: {
                                // The intro ends on -7 or once sceneDone is set. sceneDone then
                                // stays true, so later new games skip the intro.
                                if (FireGameCanvas.keyCode == -7 || FireGameCanvas.sceneDone) {
                                    FireGameCanvas.sceneDone = true;
                                    setSubState((byte)1);
                                }
                                FireGameCanvas.keyCode = 0;
                                break;
                            }
                            case 7: {
                                switch (FireGameCanvas.keyCode) {
                                    case -7: {
                                        Transition.start(7);
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                    case -6:
                                    case -5:
                                    case 53: {
                                        // Chapter n starts at level 4n; for example entry 3 starts
                                        // level 12. Only chapter 0 replays the entry sequence.
                                        FireGameCanvas.playerEntering = false;
                                        switch (FireGameCanvas.menuIndex) {
                                            case 0: {
                                                FireGameCanvas.currentLevel = 0;
                                                FireGameCanvas.playerEntering = true;
                                                FireGameCanvas.entryDone = false;
                                                break;
                                            }
                                            case 1: {
                                                FireGameCanvas.currentLevel = 4;
                                                break;
                                            }
                                            case 2: {
                                                FireGameCanvas.currentLevel = 8;
                                                break;
                                            }
                                            case 3: {
                                                FireGameCanvas.currentLevel = 12;
                                                break;
                                            }
                                            case 4: {
                                                FireGameCanvas.currentLevel = 16;
                                                break;
                                            }
                                            case 5: {
                                                FireGameCanvas.currentLevel = 20;
                                                break;
                                            }
                                            case 6: {
                                                FireGameCanvas.currentLevel = 24;
                                                break;
                                            }
                                            case 7: {
                                                FireGameCanvas.currentLevel = 28;
                                                break;
                                            }
                                        }
                                        // The pools are rebuilt and the stage timer restarted
                                        // before loading begins.
                                        this.initGame();
                                        setSubState((byte)1);
                                        FireGameCanvas.stageStartTime = System.currentTimeMillis();
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                    case -4:
                                    case 54: {
                                        // Entries run from 0 to unlockedChapter, so locked
                                        // chapters cannot be selected.
                                        stepMenuForward(FireGameCanvas.unlockedChapter, 0);
                                        break;
                                    }
                                    case -3:
                                    case 52: {
                                        stepMenuBack(0, FireGameCanvas.unlockedChapter);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 8: {
                                switch (FireGameCanvas.keyCode) {
                                    case -7: {
                                        Transition.start(7);
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 9: {
                                // About page: -7 leaves and clears any wrapped text.
                                if (FireGameCanvas.keyCode == -7) {
                                    FireGameCanvas.menuIndex = 0;
                                    Transition.start(7);
                                    clearText();
                                    FireGameCanvas.keyCode = 0;
                                }
                                break;
                            }
                            case 10: {
                                switch (FireGameCanvas.keyCode) {
                                    case -7: {
                                        setSubState((byte)0);
                                        break;
                                    }
                                    case -6:
                                    case -5:
                                    case 53: {
                                        // Confirming the link prompt calls openLink, which also
                                        // ends the game.
                                        this.openLink();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        FireGameCanvas.keyCode = 0;
                        break;
                    }
                    case 4: {
                        switch (FireGameCanvas.phase) {
                            case 0: {
                                FireGameCanvas.bannerVisible = true;
                                // Input is read only while the player is alive, but -6 still opens
                                // the pause menu after death.
                                if (FireGameCanvas.player.isAlive()) {
                                    // During a boss fight only movement is read. aimFollowsMove is
                                    // forced off, and the fire, bomb, mode and save keys are
                                    // ignored. With no key the player gets applyTerrain(2) and
                                    // action 0.
                                    if (Monster.activeBoss != null) {
                                        FireGameCanvas.player.aimFollowsMove = false;
                                        switch (FireGameCanvas.keyCode) {
                                            case -4:
                                            case 54: {
                                                FireGameCanvas.player.applyTerrain(4);
                                                updateMoveSpeed();
                                                break;
                                            }
                                            case -3:
                                            case 52: {
                                                FireGameCanvas.player.applyTerrain(0);
                                                updateMoveSpeed();
                                                break;
                                            }
                                            case -2:
                                            case 56: {
                                                FireGameCanvas.player.applyTerrain(6);
                                                updateMoveSpeed();
                                                break;
                                            }
                                            case -1:
                                            case 50: {
                                                FireGameCanvas.player.applyTerrain(2);
                                                updateMoveSpeed();
                                                break;
                                            }
                                            case 0: {
                                                FireGameCanvas.player.applyTerrain(2);
                                                FireGameCanvas.player.setAction(0);
                                                FireGameCanvas.moveHoldCount = 0;
                                                FireGameCanvas.player.stepLength = 5;
                                                break;
                                            }
                                        }
                                    }
                                    else {
                                        this.handleAction(FireGameCanvas.keyCode);
                                    }
                                }
                                // -6 pauses. The key is cleared so the pause menu does not act on
                                // the same press.
                                if (FireGameCanvas.keyCode == -6) {
                                    FireGameCanvas.phase = 1;
                                    FireGameCanvas.keyCode = 0;
                                }
                                break;
                            }
                            case 1: {
                                switch (FireGameCanvas.menuPhase) {
                                    case 0: {
                                        switch (FireGameCanvas.keyCode) {
                                            case -6:
                                            case -5:
                                            case 53: {
                                                // Entry 0 asks the update step to close the menu;
                                                // entries 1 to 3 open the music, help and return
                                                // pages.
                                                switch (FireGameCanvas.menuIndex) {
                                                    case 0: {
                                                        FireGameCanvas.pauseMenuStep = 2;
                                                        break;
                                                    }
                                                    case 1: {
                                                        FireGameCanvas.menuPhase = 2;
                                                        break;
                                                    }
                                                    case 2: {
                                                        FireGameCanvas.menuPhase = 3;
                                                        break;
                                                    }
                                                    case 3: {
                                                        FireGameCanvas.menuPhase = 4;
                                                        break;
                                                    }
                                                }
                                                FireGameCanvas.menuIndex = 0;
                                                break;
                                            }
                                            case -2: {
                                                // Up and down wrap through as many entries as
                                                // menuTexts[1] holds.
                                                stepMenuForward(GameCore.menuTexts[1].length - 1, 0);
                                                break;
                                            }
                                            case -1: {
                                                stepMenuBack(0, GameCore.menuTexts[1].length - 1);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        switch (FireGameCanvas.keyCode) {
                                            case -7: {
                                                FireGameCanvas.menuPhase = 0;
                                                break;
                                            }
                                            case -6:
                                            case -5:
                                            case 53: {
                                                // The assignment flips musicOn, and the new value
                                                // picks start or stop.
                                                if (FireGameCanvas.musicOn = !FireGameCanvas.musicOn) {
                                                    this.setMusic(true);
                                                    break;
                                                }
                                                this.setMusic(false);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (FireGameCanvas.keyCode == -2) {
                                            if (FireGameCanvas.pageIndex < FireGameCanvas.totalLines / FireGameCanvas.linesPerPage) {
                                                ++FireGameCanvas.pageIndex;
                                            }
                                            FireGameCanvas.keyCode = 0;
                                            break;
                                        }
                                        if (FireGameCanvas.keyCode == -1) {
                                            if (FireGameCanvas.pageIndex > 0) {
                                                --FireGameCanvas.pageIndex;
                                            }
                                            FireGameCanvas.keyCode = 0;
                                            break;
                                        }
                                        if (FireGameCanvas.keyCode == -7) {
                                            FireGameCanvas.menuPhase = 0;
                                            clearText();
                                            FireGameCanvas.menuIndex = 0;
                                        }
                                        break;
                                    }
                                    case 4: {
                                        if (FireGameCanvas.keyCode == -7) {
                                            FireGameCanvas.menuPhase = 0;
                                            clearText();
                                            FireGameCanvas.menuIndex = 0;
                                            break;
                                        }
                                        // Confirming the return jumps to phase 6, which tears the
                                        // stage down on the next frame. frameCounter is set to
                                        // 300, Player2 counters are reset, and the saved weapon
                                        // level goes to addProgress first.
                                        if (FireGameCanvas.keyCode == -6) {
                                            FireGameCanvas.phase = 6;
                                            FireGameCanvas.menuPhase = 0;
                                            FireGameCanvas.frameCounter = 300;
                                            FireGameCanvas.subState = 0;
                                            Player2.resetCounters();
                                            FireGameCanvas.player.addProgress(Player2.savedWeaponLevel);
                                        }
                                        break;
                                    }
                                }
                                // Pause input always clears the key.
                                FireGameCanvas.keyCode = 0;
                                break;
                            }
                            case 3: {
                                // Ending text: waits until drawIntro sets sceneDone, then clears
                                // counters, stats, level state and every pool and returns to the
                                // main menu.
                                FireGameCanvas.frameCounter = 300;
                                if (FireGameCanvas.sceneDone) {
                                    Player2.resetCounters();
                                    FireGameCanvas.menuIndex = 0;
                                    resetStats();
                                    resetLevel();
                                    clearEntities();
                                    FireGameCanvas.sceneDone = true;
                                    setGameState((byte)3);
                                    setSubState((byte)0);
                                }
                                break;
                            }
                            case 4: {
                                switch (FireGameCanvas.keyCode) {
                                    case -6:
                                    case -5:
                                    // Game-over confirm. Option 0 goes to chapter select with the
                                    // stage timer cleared; option 1 returns to the main menu and
                                    // clears the map. Both zero the item counts through resetStats
                                    // and null the pools, so initGame must run before play starts
                                    // again.
                                    case 53: {
                                        switch (this.menuCursor) {
                                            case 0: {
                                                FireGameCanvas.timerStarted = false;
                                                Player2.resetCounters();
                                                FireGameCanvas.frameCounter = 300;
                                                resetLevel();
                                                clearEntities();
                                                resetStats();
                                                setSubState((byte)7);
                                                setGameState((byte)3);
                                                FireGameCanvas.keyCode = 0;
                                                break;
                                            }
                                            case 1: {
                                                Player2.resetCounters();
                                                this.resetEntities();
                                                clearEntities();
                                                resetLevel();
                                                resetStats();
                                                GameCore.clearMap();
                                                setGameState((byte)3);
                                                setSubState((byte)0);
                                                FireGameCanvas.keyCode = 0;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case -2: {
                                        // Up and down flip the cursor between 0 and 1.
                                        this.menuCursor = ((this.menuCursor != 1) ? (this.menuCursor + 1) : 0);
                                        FireGameCanvas.keyCode = 0;
                                        break;
                                    }
                                    case -1: {
                                        this.menuCursor = ((this.menuCursor != 0) ? (this.menuCursor - 1) : 1);
                                        FireGameCanvas.keyCode = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 6: {
                                // Return to the main menu from the pause menu: every object is
                                // deactivated and the pools nulled, level state and stats are
                                // reset, the map is cleared and subState 0 is shown.
                                Player2.resetCounters();
                                this.resetEntities();
                                clearEntities();
                                resetLevel();
                                resetStats();
                                GameCore.clearMap();
                                setGameState((byte)3);
                                setSubState((byte)0);
                                break;
                            }
                            case 7: {
                                // The dialog owns the keys in phase 7; each key is cleared after
                                // being passed on.
                                DialogManager.handleKey(FireGameCanvas.keyCode);
                                FireGameCanvas.keyCode = 0;
                                break;
                            }
                            case 10: {
                                // The score panel stays for 26 frames, about 1.8 s at 70 ms a
                                // frame, then phase 11 begins.
                                ++this.animTimer;
                                if (this.animTimer > 25) {
                                    this.animTimer = 0;
                                    FireGameCanvas.phase = 11;
                                }
                                break;
                            }
                            case 11: {
                                // After 41 more frames of the darkening overlay, play ends and
                                // chapter select opens.
                                ++this.animTimer;
                                if (this.animTimer > 40) {
                                    FireGameCanvas.phase = 0;
                                    this.animTimer = 0;
                                    setGameState((byte)3);
                                    setSubState((byte)7);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 6: {
                        // Sound prompt: -7 leaves music off, while confirming turns it on and
                        // starts the "sound" track. Both go on to the logo screen.
                        switch (FireGameCanvas.keyCode) {
                            case -7: {
                                FireGameCanvas.musicOn = false;
                                setGameState((byte)1);
                                break;
                            }
                            case -6:
                            case -5:
                            case 53: {
                                FireGameCanvas.musicOn = true;
                                this.setSound(true);
                                setGameState((byte)1);
                                break;
                            }
                        }
                        FireGameCanvas.keyCode = 0;
                        break;
                    }
                    case 8: {
                        switch (FireGameCanvas.keyCode) {
                            // The 5 key resumes. setGameState reloads the saved screen's images,
                            // then music restarts, or the "sound" track if the logo screen was
                            // showing.
                            case 53: {
                                FireGameCanvas.gameState = FireGameCanvas.lastState;
                                setGameState(FireGameCanvas.gameState);
                                if (FireGameCanvas.gameState != 1) {
                                    if (FireGameCanvas.musicOn) {
                                        this.setMusic(true);
                                    }
                                    break;
                                }
                                if (FireGameCanvas.musicOn) {
                                    this.setSound(true);
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                n = 1;
                // After an HP upgrade, hpFilled is cleared exactly once.
                if (this.maxHpRaised) {
                    Player2.hpFilled = false;
                    this.maxHpRaised = false;
                }
                GameCore.frameCounter++;
                switch (FireGameCanvas.gameState) {
                    case 0: {
                        // The splash lasts 31 passes: the post-increment compares the values 0
                        // through 30, and the test is first true at 30.
                        if (FireGameCanvas.frameCounter++ >= 30) {
                            setGameState((byte)6);
                            FireGameCanvas.frameCounter = 0;
                        }
                        break;
                    }
                    case 2: {
                        this.updateLoading();
                        break;
                    }
                    case 4: {
                        switch (FireGameCanvas.phase) {
                            case 0: {
                                // Death: endTimer++ > 20 first holds on the 22nd frame, and play
                                // then switches to the game-over choice.
                                if (!FireGameCanvas.player.isAlive() && FireGameCanvas.player.hp <= 0) {
                                    if (FireGameCanvas.endTimer++ > 20) {
                                        FireGameCanvas.phase = 4;
                                    }
                                    FireGameCanvas.player.bombActive = false;
                                }
                                else {
                                    boolean reachedEnd;
                                    // Vertical maps (mapMode 0) end near the top, at player y 180
                                    // or less. Horizontal maps end within 120 pixels of the right
                                    // edge.
                                    if (GameCore.mapMode == 0) {
                                        reachedEnd = FireGameCanvas.player.y <= 180;
                                    }
                                    else {
                                        reachedEnd = FireGameCanvas.player.x >= GameCore.mapWidth - 120;
                                    }
                                    // Boss levels ignore position, so only the enemy conditions
                                    // decide the clear.
                                    if (isBossLevel()) {
                                        reachedEnd = true;
                                        Player2.hpFilled = false;
                                    }
                                    // A clear needs the end reached, allEnemiesOut set and no live
                                    // enemy in the last count. endTimer then counts the frames
                                    // this holds.
                                    if (reachedEnd && FireGameCanvas.allEnemiesOut && FireGameCanvas.enemiesAlive == 0) {
                                        ++FireGameCanvas.endTimer;
                                        if (isBossLevel()) {
                                            // On a boss level every enemy bullet is removed each
                                            // frame while the clear counts down.
                                            for (int i = 0; i < FireGameCanvas.enemyBullets.length; ++i) {
                                                FireGameCanvas.enemyBullets[i].alive = 0;
                                            }
                                            // The condition reduces to endTimer > 20: once
                                            // endTimer is over 10, the left part holds only above
                                            // 20. The clear therefore takes effect on the 21st
                                            // counted frame.
                                            if ((FireGameCanvas.endTimer < 10 || FireGameCanvas.endTimer > 20) && FireGameCanvas.endTimer > 10) {
                                                FireGameCanvas.keyCode = 0;
                                                FireGameCanvas.phase = 2;
                                                // Each clear of a boss level adds 10 to every item
                                                // count.
                                                for (int i = 0; i < Monster.itemCounts.length; ++i) {
                                                    Monster.itemCounts[i] += 10;
                                                }
                                                int unlocked = 0;
                                                // Boss levels 3, 7 ... 27 allow chapters 1 to 7.
                                                // Level 31 maps to 0 here, and phase 2 handles it
                                                // instead.
                                                switch (FireGameCanvas.currentLevel) {
                                                    case 3: {
                                                        unlocked = 1;
                                                        break;
                                                    }
                                                    case 7: {
                                                        unlocked = 2;
                                                        break;
                                                    }
                                                    case 11: {
                                                        unlocked = 3;
                                                        break;
                                                    }
                                                    case 15: {
                                                        unlocked = 4;
                                                        break;
                                                    }
                                                    case 19: {
                                                        unlocked = 5;
                                                        break;
                                                    }
                                                    case 23: {
                                                        unlocked = 6;
                                                        break;
                                                    }
                                                    case 27: {
                                                        unlocked = 7;
                                                        break;
                                                    }
                                                }
                                                // The chapter rises by one only when the beaten boss
                                                // allows more than is already unlocked. Example:
                                                // beating level 7 with unlockedChapter 1 makes it 2;
                                                // replaying level 3 afterwards changes nothing.
                                                if (FireGameCanvas.unlockedChapter < unlocked && FireGameCanvas.unlockedChapter < 7) {
                                                    ++FireGameCanvas.unlockedChapter;
                                                }
                                            }
                                        }
                                        else if (FireGameCanvas.creaturesAlive == 0) {
                                            if (FireGameCanvas.endTimer >= 25) {
                                                FireGameCanvas.keyCode = 0;
                                                FireGameCanvas.phase = 2;
                                            }
                                        }
                                        else if (FireGameCanvas.endTimer >= 55) {
                                            FireGameCanvas.keyCode = 0;
                                            FireGameCanvas.phase = 2;
                                        }
                                        FireGameCanvas.player.bombActive = false;
                                    }
                                }
                                // The world update runs on every play frame, including while the
                                // death or clear timers count.
                                this.updateGame();
                                // The pause slide values are reset on every play frame, so the
                                // next pause starts from the same positions.
                                FireGameCanvas.slideX = 0;
                                FireGameCanvas.slideY = 0;
                                FireGameCanvas.pauseMenuStep = 0;
                                FireGameCanvas.slideCount = 0;
                                FireGameCanvas.slideTargetX = 50;
                                FireGameCanvas.slideTargetY = 50;
                                break;
                            }
                            case 1: {
                                switch (FireGameCanvas.menuPhase) {
                                    case 0: {
                                        // The first pause frame shows the list. Choosing entry 0
                                        // sets step 2, which starts the close here and returns to
                                        // play one frame later.
                                        if (FireGameCanvas.pauseMenuStep == 0) {
                                            FireGameCanvas.slideX += 5;
                                            FireGameCanvas.slideY -= 5;
                                            FireGameCanvas.pauseMenuStep = 1;
                                        }
                                        if (FireGameCanvas.pauseMenuStep == 2) {
                                            FireGameCanvas.slideCount += 5;
                                            FireGameCanvas.slideTargetX -= 5;
                                            FireGameCanvas.slideTargetY -= 5;
                                            FireGameCanvas.menuPhase = 1;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        FireGameCanvas.phase = 0;
                                        FireGameCanvas.menuPhase = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                // Stage cleared: banner and typing state are reset and max HP is
                                // snapshotted for the next stage.
                                FireGameCanvas.bannerCount = 0;
                                FireGameCanvas.bannerX = 0;
                                this.textTyping = 0;
                                FireGameCanvas.maxHpSnapshot = Monster.maxHealth[0];
                                // After the last level, 31, the profile is saved, every chapter is
                                // unlocked and the ending text is shown.
                                if (FireGameCanvas.assets.levelNumber == 31) {
                                    saveGame();
                                    FireGameCanvas.unlockedChapter = 7;
                                    FireGameCanvas.sceneDone = false;
                                    resetLevel();
                                    FireGameCanvas.assets.levelNumber = 0;
                                    FireGameCanvas.phase = 3;
                                    break;
                                }
                                // Otherwise the finished stage is emptied and the level advanced.
                                this.resetEntities();
                                resetLevel();
                                GameCore.clearMap();
                                Player2.exitFlag = false;
                                Player2.stageFlag = false;
                                ++FireGameCanvas.currentLevel;
                                if (FireGameCanvas.musicOn) {
                                    this.setMusic(false);
                                }
                                // Levels 4, 8 ... 28 start a new chapter: the end time is taken
                                // and the score panel shown. Other levels save and load directly.
                                switch (FireGameCanvas.currentLevel) {
                                    case 0: {
                                        setGameState((byte)3);
                                        setSubState((byte)7);
                                        break;
                                    }
                                    case 4:
                                    case 8:
                                    case 12:
                                    case 16:
                                    case 20:
                                    case 24:
                                    case 28: {
                                        FireGameCanvas.currentTime = System.currentTimeMillis();
                                        FireGameCanvas.phase = 10;
                                        break;
                                    }
                                    default: {
                                        saveGame();
                                        setGameState((byte)2);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 7: {
                        // Shop input, one page at a time. keyCode is cleared at the end of this
                        // case.
                        switch (this.menuState) {
                            case 0: {
                                switch (FireGameCanvas.keyCode) {
                                    case -7: {
                                        // -7 leaves the shop straight into state 4, without the
                                        // loading screen.
                                        FireGameCanvas.playerEntering = false;
                                        setGameState((byte)4);
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                    case -6:
                                    case -5:
                                    case 53: {
                                        switch (FireGameCanvas.menuIndex) {
                                            case 0: {
                                                // HP upgrade. The count rises before the limit
                                                // check, so the ninth try and any later one show the
                                                // limit page and charge nothing.
                                                if (Monster.itemCounts[0] >= GameCore.costTable[0]) {
                                                    this.menuState = 3;
                                                    ++this.hpUpgradeCount;
                                                    if (this.hpUpgradeCount <= 8) {
                                                        this.useItem(0);
                                                        this.menuState = 3;
                                                        break;
                                                    }
                                                    this.menuState = 4;
                                                    this.hpUpgradeMaxed = true;
                                                    break;
                                                }
                                                this.menuState = 1;
                                                FireGameCanvas.menuIndex = 0;
                                                break;
                                            }
                                            case 1: {
                                                if (Monster.itemCounts[1] >= GameCore.costTable[1]) {
                                                    this.menuState = 3;
                                                    this.useItem(1);
                                                    break;
                                                }
                                                this.menuState = 1;
                                                FireGameCanvas.menuIndex = 0;
                                                break;
                                            }
                                            case 2: {
                                                if (Monster.itemCounts[2] >= GameCore.costTable[2]) {
                                                    this.menuState = 3;
                                                    this.useItem(2);
                                                    break;
                                                }
                                                this.menuState = 1;
                                                FireGameCanvas.menuIndex = 0;
                                                break;
                                            }
                                            case 3: {
                                                if (Monster.itemCounts[3] >= GameCore.costTable[3]) {
                                                    // Bombs are sold only while the player holds fewer
                                                    // than 9.
                                                    if (FireGameCanvas.player.bombs < 9) {
                                                        this.useItem(3);
                                                        this.menuState = 3;
                                                        break;
                                                    }
                                                    this.menuState = 5;
                                                    break;
                                                }
                                                this.menuState = 1;
                                                FireGameCanvas.menuIndex = 0;
                                                break;
                                            }
                                            case 4: {
                                                // Entry 4 is paid from itemCounts[0] at price
                                                // costTable[4].
                                                if (Monster.itemCounts[0] >= GameCore.costTable[4]) {
                                                    this.menuState = 3;
                                                    this.useItem(4);
                                                    break;
                                                }
                                                this.menuState = 1;
                                                FireGameCanvas.menuIndex = 0;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case -2:
                                    case 56: {
                                        // Down and up wrap through the five entries 0 to 4.
                                        stepMenuForward(4, 0);
                                        this.optionIndex = ((this.optionIndex != 3) ? (this.optionIndex + 1) : 0);
                                        break;
                                    }
                                    case -1:
                                    case 50: {
                                        stepMenuBack(0, 4);
                                        this.optionIndex = ((this.optionIndex != 0) ? (this.optionIndex - 1) : 3);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                // Any confirm key closes this page and returns the cursor to 0.
                                if (FireGameCanvas.keyCode != -6 && FireGameCanvas.keyCode != -5 && FireGameCanvas.keyCode != 53) {
                                    break;
                                }
                                this.menuState = 0;
                                FireGameCanvas.menuIndex = 0;
                                break;
                            }
                            case 3: {
                                switch (FireGameCanvas.keyCode) {
                                    case -6:
                                    case -5:
                                    case 53: {
                                        this.menuState = 0;
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 4: {
                                switch (FireGameCanvas.keyCode) {
                                    case -6:
                                    case -5:
                                    case 53: {
                                        this.hpUpgradeMaxed = false;
                                        this.menuState = 0;
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 5: {
                                switch (FireGameCanvas.keyCode) {
                                    case -6:
                                    case -5:
                                    case 53: {
                                        this.menuState = 0;
                                        FireGameCanvas.menuIndex = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        FireGameCanvas.keyCode = 0;
                        break;
                    }
                }
                n = 2;
                // repaint followed by serviceRepaints waits for paint, so drawing never overlaps
                // the next update.
                this.repaint();
                this.serviceRepaints();
                Thread.yield();
                // Sleeps the rest of 70 ms: a 45 ms pass sleeps 25 ms, and a pass of 70 ms or more
                // sleeps 1 ms.
                final long delta = System.currentTimeMillis() - currentTimeMillis;
                if (delta < 70L) {
                    Thread.sleep(70L - delta);
                    continue;
                }
                Thread.sleep(1L);
            }
            // Reached only when gameState becomes -1.
            GroundFire.instance.destroyApp(true);
        }
        catch (Exception ex) {
            System.out.println("run error:" + ex + " bug :" + n);
        }
    }
    
    /**
     * Draws the current screen from the shared state, then overlays it with Transition.render.
     * Anchors follow MIDP Graphics: 17 is top-centre, 20 top-left, 36 bottom-left, 40
     * bottom-right. Any exception is logged and the frame stays partly drawn.
     */
    public final void paint(final Graphics graphics) {
        try {
            graphics.setFont(FireGameCanvas.menuFont);
            switch (FireGameCanvas.gameState) {
                case 0: {
                    // The splash images show for the first 20 counter values; later frames draw
                    // nothing here.
                    if (FireGameCanvas.frameCounter < 20) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 240, 320);
                        graphics.drawImage(GameCore.backgroundImages[0], 120, 40, 17);
                        graphics.drawImage(GameCore.effectImages[3], 120, 175, 17);
                    }
                    break;
                }
                case 1: {
                    // Each paint advances the logo by one tick. After 53 ticks
                    // (logoSequence.length - 1) the main menu is entered.
                    if (++FireGameCanvas.introFrame <= this.logoSequence.length - 1) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 240, 320);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(GameCore.backgroundImages[2], 120, 40, 17);
                        this.drawRollLogo(graphics);
                        break;
                    }
                    // Leaving the logo releases the splash images and the "sound" player, then
                    // creates the looping "game" player and starts it only if music is on.
                    setGameState((byte)3);
                    GameCore.unloadLogoImages();
                    if (this.sfxPlayer != null) {
                        this.sfxPlayer.stopMusic();
                        final MusicPlayer sound = this.sfxPlayer;
                        if (sound.player != null) {
                            sound.stopMusic();
                            sound.player.deallocate();
                            sound.player.close();
                        }
                        sound.player = null;
                    }
                    this.bgmPlayer = new MusicPlayer();
                    this.bgmPlayer.loadMusic("game", -1);
                    this.setMusic(FireGameCanvas.musicOn);
                    FireGameCanvas.introFrame = 0;
                    break;
                }
                case 2: {
                    try {
                        // Bar width from progress: 100 gives 100000 * 144 / 200 / 10 / 101 - 1 =
                        // 70, and 200 gives 141. The full 144 is drawn only once loading has
                        // finished.
                        final int n = FireGameCanvas.loadProgress * 1000 * 144 / 200 / 10 / 101 - 1;
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(GameCore.loadImages[0], 0, 0, 20);
                        // Transform 2 is Sprite.TRANS_MIRROR, so the right half of the background
                        // is a mirrored copy of the left.
                        graphics.drawRegion(GameCore.loadImages[0], 0, 0, GameCore.loadImages[0].getWidth(), GameCore.loadImages[0].getHeight(), 2, GameCore.loadImages[0].getWidth(), 0, 20);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(GameCore.loadImages[2], 120, 20, 17);
                        graphics.drawImage(GameCore.loadImages[3], 38, 84, 20);
                        graphics.drawImage(GameCore.loadImages[4], 120, 320 - GameCore.loadImages[4].getHeight() - 45, 17);
                        // Two animations use spriteRects rows 13 to 16 and 17 to 20. Each row's
                        // anchor offset is added to a fixed point.
                        GameCore.drawClippedImage(graphics, FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 13][0], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 13][1], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 13][2], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 13][3], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 13][4] + 95, FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 13][5] + 239, GameCore.loadImages[5]);
                        GameCore.drawClippedImage(graphics, FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 17][0], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 17][1], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 17][2], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 17][3], FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 17][4] + 146, FireGameCanvas.spriteRects[FireGameCanvas.loadingFrame + 17][5] + 236, GameCore.loadImages[6]);
                        // Advanced once per paint, wrapping from 3 to 0.
                        FireGameCanvas.loadingFrame = ((FireGameCanvas.loadingFrame == 3) ? 0 : (FireGameCanvas.loadingFrame + 1));
                        GameCore.drawClippedImage(graphics, 0, 0, 192, 16, 25, 285, GameCore.loadImages[1]);
                        if (FireGameCanvas.loadProgress == 200 && GameCore.finished) {
                            GameCore.drawClippedImage(graphics, 0, 16, 144, 10, 49, 288, GameCore.loadImages[1]);
                            break;
                        }
                        GameCore.drawClippedImage(graphics, 0, 16, n, 10, 49, 288, GameCore.loadImages[1]);
                        break;
                    }
                    catch (Exception ex) {
                        System.out.println(" Loading_Draw er : " + ex);
                        break;
                    }
                }
                case 3: {
                    switch (FireGameCanvas.subState) {
                        case 0: {
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(GameCore.menuImages[1], 0, 0, 20);
                            FireGameCanvas.animFrame = ((FireGameCanvas.animFrame >= 6) ? 0 : (FireGameCanvas.animFrame + 1));
                            graphics.setClip(0, 0, 240, 320);
                            // Entry 2 is drawn in red, 0xFF0000.
                            if (FireGameCanvas.menuIndex != 2) {
                                graphics.setColor(0);
                            }
                            else {
                                graphics.setColor(16711680);
                            }
                            graphics.drawString(GameCore.menuTexts[0][FireGameCanvas.menuIndex], 120, 320 - GameCore.menuImages[2].getHeight() + 2, 17);
                            // Two arrows, one image and its mirror. They move apart and together
                            // as hudOffset toggles between 0 and 2 on every fifth counter value.
                            graphics.drawImage(GameCore.menuImages[4], 177 - GameCore.menuImages[4].getWidth() + FireGameCanvas.hudOffset, 320 - GameCore.menuImages[2].getHeight() + 3, 20);
                            graphics.drawRegion(GameCore.menuImages[4], 0, 0, GameCore.menuImages[4].getWidth(), GameCore.menuImages[4].getHeight(), 2, 63 - FireGameCanvas.hudOffset, 320 - GameCore.menuImages[2].getHeight() + 3, 20);
                            if (FireGameCanvas.frameCounter % 5 == 0) {
                                FireGameCanvas.hudOffset = ((FireGameCanvas.hudOffset == 2) ? 0 : 2);
                            }
                            // The counter wraps at 1000 so the fifth-value test keeps stepping.
                            FireGameCanvas.frameCounter = ((FireGameCanvas.frameCounter >= 1000) ? 0 : (FireGameCanvas.frameCounter + 1));
                            break;
                        }
                        case 2:
                        case 9: {
                            drawAbout(graphics);
                            break;
                        }
                        case 3:
                        case 4: {
                            drawSound(graphics);
                            break;
                        }
                        case 5: {
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, 240, 320);
                            graphics.setColor(16777215);
                            graphics.drawString("\u786e\u5b9a\u9000\u51fa", 120, 117, 17);
                            graphics.drawString("\u662f", 2, 300, 20);
                            graphics.drawString("\u5426", 218, 300, 20);
                            break;
                        }
                        case 6: {
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, 240, 320);
                            this.drawIntro(graphics, GameCore.menuTexts[4], 0);
                            break;
                        }
                        case 7: {
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(GameCore.loadImages[0], 0, 0, 20);
                            graphics.drawRegion(GameCore.loadImages[0], 0, 0, GameCore.loadImages[0].getWidth(), GameCore.loadImages[0].getHeight(), 2, GameCore.loadImages[0].getWidth(), 0, 20);
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(GameCore.levelSelectImages[0], 0, 24, 20);
                            graphics.setColor(16777215);
                            GameCore.drawShadowedText(graphics, GameCore.uiStrings[33], 8, 300, 20);
                            GameCore.drawShadowedText(graphics, GameCore.uiStrings[5], 200, 300, 20);
                            graphics.drawImage(GameCore.levelSelectImages[4], 32, 80, 20);
                            GameCore.drawCenteredRegion(graphics, 0, 0, GameCore.levelSelectImages[4].getWidth(), GameCore.levelSelectImages[4].getHeight(), 120, 80, GameCore.levelSelectImages[4]);
                            // Chapter pictures: entries 0 to 3 come from levelSelectImages[3] and
                            // 4 to 7 from [5], each a strip of four equal columns. Example: entry
                            // 5 draws column 1 of image 5.
                            if (FireGameCanvas.menuIndex > 3) {
                                GameCore.drawClippedImage(graphics, (FireGameCanvas.menuIndex - 4) * (GameCore.levelSelectImages[5].getWidth() >> 2), 0, GameCore.levelSelectImages[5].getWidth() >> 2, GameCore.levelSelectImages[5].getHeight(), 41, 107, GameCore.levelSelectImages[5]);
                            }
                            else {
                                GameCore.drawClippedImage(graphics, FireGameCanvas.menuIndex * (GameCore.levelSelectImages[3].getWidth() >> 2), 0, GameCore.levelSelectImages[3].getWidth() >> 2, GameCore.levelSelectImages[3].getHeight(), 41, 107, GameCore.levelSelectImages[3]);
                            }
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(GameCore.levelSelectImages[1], 224 - GameCore.levelSelectImages[1].getWidth() + FireGameCanvas.hudOffset, 159, 20);
                            graphics.drawRegion(GameCore.levelSelectImages[1], 0, 0, GameCore.levelSelectImages[1].getWidth(), GameCore.levelSelectImages[1].getHeight(), 2, 16 - FireGameCanvas.hudOffset, 159, 20);
                            if (FireGameCanvas.frameCounter % 5 == 0) {
                                FireGameCanvas.hudOffset = ((FireGameCanvas.hudOffset == 2) ? 0 : 2);
                            }
                            FireGameCanvas.frameCounter = ((FireGameCanvas.frameCounter >= 1000) ? 0 : (FireGameCanvas.frameCounter + 1));
                            // Chapter name: row menuIndex, 14 pixels high, of
                            // levelSelectImages[2].
                            GameCore.drawClippedImage(graphics, 0, 14 * FireGameCanvas.menuIndex, 72, 14, 87, 88, GameCore.levelSelectImages[2]);
                            break;
                        }
                        case 8: {
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, 240, 320);
                            graphics.setColor(255, 255, 255);
                            graphics.drawString("\u6ca1\u6709\u8bb0\u5f55\uff01", 88, 100, 17);
                            GameCore.drawNames(graphics, "", "\u8fd4\u56de", 5, 146, 190);
                            break;
                        }
                        case 10: {
                            graphics.drawImage(GameCore.backgroundImages[3], 0, 0, 20);
                            graphics.setColor(16777215);
                            graphics.drawString("\u4f60\u786e\u5b9a\u8981\u8bbf\u95ee\u6e38\u620f", 120, 117, 17);
                            graphics.drawString("\u9891\u9053\u5e76\u9000\u51fa\u6e38\u620f\u5417\uff1f", 120, 137, 17);
                            graphics.drawString("\u786e\u5b9a", 2, 300, 20);
                            graphics.drawString("\u8fd4\u56de", 198, 300, 20);
                            break;
                        }
                    }
                    break;
                }
                case 4: {
                    this.drawState(graphics);
                    break;
                }
                case 6: {
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.drawImage(GameCore.backgroundImages[0], 120, 40, 17);
                    graphics.drawImage(GameCore.effectImages[3], 120, 175, 17);
                    graphics.drawImage(GameCore.backgroundImages[1], 120, 320 - GameCore.backgroundImages[1].getHeight(), 17);
                    break;
                }
                case 7: {
                    this.drawShop(graphics);
                    break;
                }
                case 8: {
                    // The suspended screen covers only 291 rows, leaving the bottom 29 unchanged.
                    graphics.setClip(0, 0, 240, 291);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 291);
                    graphics.setColor(16777215);
                    graphics.drawString("\u63095\u952e\u7ee7\u7eed", 120, 145, 17);
                    break;
                }
            }
            // The transition overlay is drawn above every screen.
            Transition.render(graphics);
        }
        catch (Exception ex) {
            System.out.println("err paint : " + ex + ",,,state: " + FireGameCanvas.gameState);
        }
    }
    
    /**
     * Index of the first dead bullet, or -1 when all 60 are in use.
     */
    static int findFreeBullet() {
        for (int i = 0; i < FireGameCanvas.bullets.length; ++i) {
            if (!FireGameCanvas.bullets[i].isAlive()) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Called once a frame in state 2. The first call starts asset loading. The bar then grows by
     * loadStep, which speeds up by one per frame after GameCore.finished. At 200 with loading
     * finished, the player and camera are placed, the visible tiles built and play entered.
     */
    private void updateLoading() {
        FireGameCanvas.loadProgress += FireGameCanvas.loadStep;
        if (FireGameCanvas.firstFrame) {
            FireGameCanvas.assets.start();
            FireGameCanvas.firstFrame = false;
        }
        if (GameCore.finished) {
            ++FireGameCanvas.loadStep;
        }
        if (FireGameCanvas.loadProgress >= 200) {
            FireGameCanvas.loadProgress = 200;
            if (GameCore.finished) {
                // The full bar is painted and held for 100 ms before setup.
                this.repaint();
                this.serviceRepaints();
                try {
                    Thread.sleep(100L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                try {
                    FireGameCanvas.firstLoad = true;
                    FireGameCanvas.allEnemiesOut = false;
                    if (FireGameCanvas.currentLevel == 0) {
                        // Level 0 always starts with automatic fire off.
                        Player2.autoFire = false;
                    }
                    if (GameCore.mapMode == 0) {
                        // Vertical maps start at the bottom: with mapHeight 1000 the camera top is
                        // 680 and the player y is 960 (680 + 320 - 40). Levels 10 and 11 use their
                        // own start points.
                        FireGameCanvas.playerY = FireGameCanvas.cameraY = GameCore.mapHeight - 320;
                        FireGameCanvas.cameraX = 0;
                        FireGameCanvas.playerX = 0;
                        if (FireGameCanvas.currentLevel == 11) {
                            FireGameCanvas.cameraX = 10;
                            FireGameCanvas.playerX = 10;
                            FireGameCanvas.player.setup(80, FireGameCanvas.cameraY + 320 - 60, 0, 0, 7, (byte)2);
                        }
                        else if (FireGameCanvas.currentLevel == 10) {
                            FireGameCanvas.player.setup(40, FireGameCanvas.cameraY + 320 - 40, 0, 0, 0, (byte)2);
                        }
                        else {
                            FireGameCanvas.player.setup(120, FireGameCanvas.cameraY + 320 - 40, 0, 0, 0, (byte)2);
                        }
                    }
                    else {
                        // Horizontal maps start 16 pixels from the left, with the camera 291 above
                        // the map bottom. Level 7 has its own start point.
                        FireGameCanvas.playerY = FireGameCanvas.cameraY = GameCore.mapHeight - 291;
                        FireGameCanvas.cameraX = 16;
                        FireGameCanvas.playerX = 16;
                        if (FireGameCanvas.currentLevel == 7) {
                            FireGameCanvas.player.setup(80, 190, 0, 0, 0, (byte)2);
                        }
                        else {
                            FireGameCanvas.player.setup(60, 180, 0, 0, 0, (byte)4);
                        }
                    }
                }
                catch (Exception ex2) {
                    System.out.println("createGame " + ex2);
                }
                FireGameCanvas.loadProgress = 0;
                FireGameCanvas.loadStep = 1;
                // GameCore's view is set to the camera chosen above.
                GameCore.viewX = FireGameCanvas.cameraX;
                GameCore.viewY = FireGameCanvas.cameraY;
                if (GameCore.mapMode == 0) {
                    // Tiles are 32 pixels: a camera at (0, 680) builds columns 0 to 7 and rows 21
                    // to 30, since 240 / 32 = 7 and 971 / 32 = 30.
                    if (FireGameCanvas.currentLevel == 15) {
                        FireGameCanvas.assets.buildTiles(FireGameCanvas.cameraX / 32, FireGameCanvas.cameraY / 32, (FireGameCanvas.cameraX + 240) / 32, (FireGameCanvas.cameraY + 291) / 32);
                    }
                    else {
                        FireGameCanvas.assets.buildTiles(FireGameCanvas.cameraX / 32, FireGameCanvas.cameraY / 32, (FireGameCanvas.cameraX + 240) / 32, (FireGameCanvas.cameraY + 291) / 32);
                    }
                }
                else {
                    // Horizontal maps build one column and one row fewer.
                    FireGameCanvas.assets.buildTiles(FireGameCanvas.cameraX / 32, FireGameCanvas.cameraY / 32, (FireGameCanvas.cameraX + 240) / 32 - 1, (FireGameCanvas.cameraY + 291) / 32 - 1);
                }
                setGameState((byte)4);
                // Re-armed so that the next loading screen starts loading again.
                FireGameCanvas.firstFrame = true;
                if (FireGameCanvas.musicOn) {
                    this.setMusic(true);
                }
            }
        }
    }
    
    /**
     * True for every fourth level from 3 through 31, that is, whenever currentLevel % 4 == 3.
     */
    private static boolean isBossLevel() {
        return FireGameCanvas.currentLevel == 3 || FireGameCanvas.currentLevel == 7 || FireGameCanvas.currentLevel == 11 || FireGameCanvas.currentLevel == 15 || FireGameCanvas.currentLevel == 19 || FireGameCanvas.currentLevel == 23 || FireGameCanvas.currentLevel == 27 || FireGameCanvas.currentLevel == 31;
    }
    
    /**
     * Starts music, creating and loading the "game" player on first use, or stops it. Stopping
     * while no player exists ends in the catch, which only logs.
     */
    private void setMusic(final boolean on) {
        try {
            if (on) {
                if (this.bgmPlayer == null) {
                    this.bgmPlayer = new MusicPlayer();
                    this.bgmPlayer.loadMusic("game", -1);
                }
                this.bgmPlayer.startMusic();
            }
            else {
                this.bgmPlayer.stopMusic();
            }
        }
        catch (Exception ex) {
            System.out.println("musicSet err: " + ex + ",off:" + on);
        }
    }
    
    /**
     * Same as setMusic, but for the "sound" player.
     */
    private void setSound(final boolean on) {
        try {
            if (on) {
                if (this.sfxPlayer == null) {
                    (this.sfxPlayer = new MusicPlayer()).loadMusic("sound", 2);
                }
                this.sfxPlayer.startMusic();
            }
            else {
                this.sfxPlayer.stopMusic();
            }
        }
        catch (Exception ex) {
            System.out.println("musicSet err: " + ex + ",off:" + on);
        }
    }
    
    // Moves the selection up, wrapping from 0 to the given last entry.
    private static void stepMenuBack(final int first, final int last) {
        // Example: with last entry 3, stepping back from 0 gives 3 and from 2 gives 1.
        FireGameCanvas.menuIndex = ((FireGameCanvas.menuIndex != 0) ? (FireGameCanvas.menuIndex - 1) : last);
    }
    
    // Moves the selection down, wrapping from the given last entry to 0.
    private static void stepMenuForward(final int last, final int first) {
        // Example: stepMenuForward(4, 0) in the shop moves 2 to 3 and 4 to 0.
        FireGameCanvas.menuIndex = ((FireGameCanvas.menuIndex != last) ? (FireGameCanvas.menuIndex + 1) : 0);
    }
    
    /**
     * Pays for a shop item, then applies it. The caller has already checked the price; item 4 is
     * paid from itemCounts[0].
     */
    private void useItem(final int item) {
        if (item == 4) {
            Monster.itemCounts[0] -= GameCore.costTable[4];
        }
        else {
            Monster.itemCounts[item] -= GameCore.costTable[item];
        }
        switch (item) {
            case 0: {
                // Max HP grows by 50, for example 300 to 350, and the HUD divisor follows it.
                Monster.maxHealth[0] = Monster.maxHealth[0] + 50;
                FireGameCanvas.maxHpSnapshot = Monster.maxHealth[0];
                this.maxHpRaised = true;
                return;
            }
            case 1: {
                // Weapon upgrades set the top of the next tier: levels up to 2 become 2, 3 to 5
                // become 5, and 6 to 8 become 8. Above 8 the price is paid and the level stays.
                if (Player2.weaponLevel <= 2) {
                    FireGameCanvas.player.setWeaponLevel(2);
                    return;
                }
                if (Player2.weaponLevel > 2 && Player2.weaponLevel <= 5) {
                    FireGameCanvas.player.setWeaponLevel(5);
                    return;
                }
                if (Player2.weaponLevel > 5 && Player2.weaponLevel <= 8) {
                    FireGameCanvas.player.setWeaponLevel(8);
                    return;
                }
                break;
            }
            case 2: {
                // Heals a quarter of max HP without exceeding it: with max 300, hp 250 becomes 300
                // and hp 100 becomes 175.
                if (FireGameCanvas.player.hp < Monster.maxHealth[0]) {
                    FireGameCanvas.player.hp = Math.min(FireGameCanvas.player.hp + Monster.maxHealth[0] / 4, Monster.maxHealth[0]);
                    return;
                }
                // At or above max, HP is set back to max.
                FireGameCanvas.player.hp = Monster.maxHealth[0];
                return;
            }
            case 3: {
                FireGameCanvas.player.bombs++;
                return;
            }
            case 4: {
                // Item 4 adds one life through addExtraLives.
                FireGameCanvas.player.addExtraLives(1, true);
                break;
            }
        }
    }
    
    /**
     * Shop screen: the HUD first, then the panel, counts, price, cursor and any status page.
     * menuState is read here and also changed: the HP limit page is forced while hpUpgradeMaxed
     * holds.
     */
    private void drawShop(final Graphics graphics) {
        drawHud(graphics);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(GameCore.shopImages[0], 0, 0, 20);
        graphics.drawImage(GameCore.shopImages[1], 120, 80, 17);
        graphics.setClip(0, 0, 240, 320);
        if (FireGameCanvas.menuIndex != 5 && this.menuState == 0) {
            graphics.setColor(10049558);
            graphics.drawString(GameCore.shopItemNames[1][FireGameCanvas.menuIndex], 120, 260, 17);
            graphics.setColor(10049558);
            graphics.drawString(GameCore.shopItemNames[1][FireGameCanvas.menuIndex], 120, 260, 17);
        }
        for (int i = 0; i < Monster.itemCounts.length; ++i) {
            graphics.setClip(0, 0, 240, 320);
            // Counts under 10 get a leading zero, so 7 prints "07". Row i sits at y 96 + 30i.
            if (Monster.itemCounts[i] < 10) {
                GameCore.drawNumber(graphics, "0" + Monster.itemCounts[i], 187, 96 + i * 30, GameCore.shopImages[5], 0, 6, 5, 5);
            }
            else {
                GameCore.drawNumber(graphics, "" + Monster.itemCounts[i], 187, 96 + i * 30, GameCore.shopImages[5], 0, 6, 5, 5);
            }
        }
        // The fifth row, at y 216, repeats itemCounts[0], the count that item 4 is paid from.
        if (Monster.itemCounts[0] < 10) {
            GameCore.drawNumber(graphics, "0" + Monster.itemCounts[0], 187, 216, GameCore.shopImages[5], 0, 6, 5, 5);
        }
        else {
            GameCore.drawNumber(graphics, "" + Monster.itemCounts[0], 187, 216, GameCore.shopImages[5], 0, 6, 5, 5);
        }
        if (this.menuState <= 0) {
            // While browsing, the price of the selected entry is drawn on its row.
            GameCore.drawNumber(graphics, String.valueOf(Math.abs(GameCore.costTable[FireGameCanvas.menuIndex])), 213, 96 + FireGameCanvas.menuIndex * 30, GameCore.shopImages[2], 0, 6, 5, 5);
            graphics.setClip(0, 0, 240, 320);
            graphics.drawRegion(GameCore.shopImages[2], GameCore.shopImages[2].getWidth() - 5, 0, 5, 5, 0, 199, 96 + FireGameCanvas.menuIndex * 30, 20);
        }
        if (this.menuState == 0) {
            // Here hudOffset cycles 1, 2, 3, 4, so the hand sits 2 pixels further left on one
            // frame in four. drawHud, called first, also steps the same counter.
            if (FireGameCanvas.hudOffset % 4 == 0) {
                FireGameCanvas.hudOffset = 1;
            }
            else {
                FireGameCanvas.hudOffset += 1;
            }
            if (FireGameCanvas.hudOffset == 1) {
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(GameCore.handImage, 33, 73 + FireGameCanvas.menuIndex * 30 + 20, 20);
            }
            else {
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(GameCore.handImage, 35, 73 + FireGameCanvas.menuIndex * 30 + 20, 20);
            }
        }
        else if (this.menuState == 2) {
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(Math.abs(GameCore.random.nextInt()) % 255, Math.abs(GameCore.random.nextInt()) % 255, Math.abs(GameCore.random.nextInt()) % 156);
            graphics.setColor(255, 255, 255);
            graphics.drawString(GameCore.shopItemNames[1][0], 120, 173, 17);
            graphics.drawImage(GameCore.handImage, 10 + FireGameCanvas.menuIndex * 170 - 20, 320, 20);
        }
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(13425828);
        if (this.menuState > 0) {
            graphics.drawImage(GameCore.shopImages[4], 120, 160, 17);
            graphics.drawImage(GameCore.shopImages[3], GameCore.shopImages[4].getWidth() - 30, 172, 20);
        }
        if (this.menuState == 1) {
            graphics.drawString(GameCore.statusMessages[0], 120, 167, 17);
        }
        else if (this.menuState == 3) {
            graphics.drawString(GameCore.statusMessages[1], 120, 167, 17);
        }
        else if (this.menuState == 4) {
            graphics.drawString(GameCore.statusMessages[2], 120, 167, 17);
        }
        else if (this.menuState == 5) {
            graphics.drawString(GameCore.statusMessages[3], 120, 167, 17);
        }
        // Once the HP limit has been hit after eight upgrades, each paint forces the limit page
        // until a confirm clears hpUpgradeMaxed.
        if (this.hpUpgradeMaxed && this.hpUpgradeCount >= 8) {
            this.menuState = 4;
        }
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        GameCore.drawShadowedText(graphics, GameCore.uiStrings[35], 10, 295, 20);
        GameCore.drawShadowedText(graphics, GameCore.uiStrings[5], 200, 295, 20);
    }
    
    /**
     * Draws the play screens by phase. Most begin with drawWorld, so menus appear over the frozen
     * stage.
     */
    private void drawState(final Graphics graphics) {
        switch (FireGameCanvas.phase) {
            case 0: {
                this.drawWorld(graphics);
                // Levels 0 to 2 show the stage name from menuTexts[6] as a sliding banner.
                if (FireGameCanvas.currentLevel <= 2) {
                    final String[] array = GameCore.menuTexts[6];
                    if (this.textTyping == 0) {
                        if (this.blinkFrame >= 2) {
                            this.blinkFrame = 0;
                        }
                        else {
                            ++this.blinkFrame;
                        }
                    }
                    this.textTyping = 1;
                    if (FireGameCanvas.bannerVisible) {
                        // Banner width n is the text length times the width of one reference
                        // character plus 6. The banner slides in 3 pixels a frame from x = -n to
                        // 0, rests while bannerCount passes 10, then slides back out. Example: 4
                        // characters 12 pixels wide give n = 72 and 24 frames to slide in.
                        final int charWidth = FireGameCanvas.menuFont.charWidth('\u674e');
                        final int n = array[FireGameCanvas.currentLevel].length() * (charWidth + 6);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(GameCore.hudImages[6], FireGameCanvas.bannerX - n, 27, 20);
                        graphics.setColor(0);
                        graphics.drawString(array[FireGameCanvas.currentLevel], FireGameCanvas.bannerX - n + 1, 29, 20);
                        graphics.setColor(16777215);
                        graphics.drawString(array[FireGameCanvas.currentLevel], FireGameCanvas.bannerX - n + 2, 30, 20);
                        graphics.setClip(0, 0, 240, 320);
                        if (FireGameCanvas.bannerCount == 0) {
                            // The clamp stops bannerX exactly at n even when n is not a multiple
                            // of 3.
                            if (FireGameCanvas.bannerX >= n) {
                                FireGameCanvas.bannerX = n;
                            }
                            else {
                                FireGameCanvas.bannerX += 3;
                            }
                        }
                        else if (FireGameCanvas.bannerCount > 10) {
                            FireGameCanvas.bannerX -= 3;
                        }
                        if (FireGameCanvas.bannerX == n) {
                            ++FireGameCanvas.bannerCount;
                            break;
                        }
                        if (FireGameCanvas.bannerX < 0) {
                            FireGameCanvas.bannerVisible = !FireGameCanvas.bannerVisible;
                        }
                    }
                    return;
                }
                break;
            }
            case 1: {
                this.drawWorld(graphics);
                switch (FireGameCanvas.menuPhase) {
                    case 0: {
                        // Step 0 is the single frame before the list is first shown, so nothing
                        // extra is drawn.
                        switch (FireGameCanvas.pauseMenuStep) {
                            case 0: {
                                return;
                            }
                            case 1: {
                                graphics.setClip(0, 0, 240, 320);
                                // Four rows 20 pixels apart. The cursor image sits beside row
                                // menuIndex, and each label is a 12-pixel strip of
                                // pauseMenuImages[2].
                                for (int i = 0; i < 4; ++i) {
                                    graphics.drawImage(GameCore.pauseMenuImages[0], 120, 64 + i * 20, 17);
                                }
                                graphics.drawImage(GameCore.pauseMenuImages[1], 73, 67 + 20 * FireGameCanvas.menuIndex, 20);
                                for (int j = 0; j < 4; ++j) {
                                    GameCore.drawClippedImage(graphics, 0, j * 12, 55, 12, 93, 68 + j * 20, GameCore.pauseMenuImages[2]);
                                }
                                break;
                            }
                        }
                        return;
                    }
                    case 2: {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 240, 320);
                        GameCore.drawShadowedText(graphics, GameCore.uiStrings[4], 3, 317, 36);
                        GameCore.drawShadowedText(graphics, GameCore.uiStrings[5], 237, 317, 40);
                        if (FireGameCanvas.musicOn) {
                            GameCore.drawShadowedText(graphics, GameCore.uiStrings[6], 120, 30, 17);
                            return;
                        }
                        GameCore.drawShadowedText(graphics, GameCore.uiStrings[7], 120, 30, 17);
                        return;
                    }
                    case 3: {
                        drawAbout(graphics);
                        return;
                    }
                    case 4: {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 240, 320);
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("\u60a8\u771f\u7684\u8981\u8fd4\u56de", 120, 40, 17);
                        graphics.drawString("\u5230\u4e3b\u83dc\u5355\u5417?", 120, 60, 17);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(15644728);
                        GameCore.drawShadowedText(graphics, GameCore.uiStrings[1], 2, 300, 20);
                        GameCore.drawShadowedText(graphics, GameCore.uiStrings[2], 220, 300, 20);
                        break;
                    }
                }
                return;
            }
            case 3: {
                this.drawIntro(graphics, GameCore.menuTexts[5], 1);
                break;
            }
            case 4: {
                final String[] array2 = { "\u518d\u6b21\u6311\u6218", "\u8fd4\u56de\u83dc\u5355" };
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(16777215);
                graphics.drawImage(GameCore.panelImages[1], 120, 64, 17);
                graphics.setColor(9190248);
                // Highlight bar under the chosen row, 25 pixels per row.
                graphics.fillRect(34, 145 + this.menuCursor * 25, 171, 23);
                graphics.setColor(16777215);
                for (int k = 0; k < array2.length; ++k) {
                    graphics.drawString(array2[k], 120, 145 + k * 25, 17);
                }
                graphics.drawImage(GameCore.panelImages[3], 61, 150 + this.menuCursor * 25, 20);
                return;
            }
            case 7: {
                this.drawWorld(graphics);
                DialogManager.drawDialog(graphics);
                return;
            }
            case 10: {
                // Seconds from stage start to chapter end, capped at 300. The time score is 310
                // minus that, so 125 s gives 185 and the minimum is 10; the total adds the current
                // HP.
                int n2 = (int)(FireGameCanvas.currentTime - FireGameCanvas.stageStartTime) / 1000;
                if (n2 > 300) {
                    n2 = 300;
                }
                final int n3 = 310 - n2;
                final String[] array3 = { "\u751f\u547d\u7b49\u5206", "\u65f6\u95f4\u5f97\u5206", "\u603b\u8ba1\u5f97\u5206" };
                final int[] array4 = { FireGameCanvas.player.hp, n3, FireGameCanvas.player.hp + n3 };
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(16777215);
                graphics.drawImage(GameCore.panelImages[0], 120, 64, 17);
                for (int l = 0; l < array3.length; ++l) {
                    graphics.drawString(String.valueOf(array3[l]) + ":", 60, 130 + l * 23, 20);
                    graphics.drawString(String.valueOf(array4[l]), 140, 130 + l * 23, 20);
                }
                return;
            }
            case 11: {
                // Dark overlay whose opacity falls from left to right, built in drawTransition.
                drawTransition(graphics, 0, 0, 0, 240, 320);
                return;
            }
        }
    }
    
    /**
     * Two story screens. Mode 0 is the intro: a two-picture image, scrolling text and a blinking
     * skip label. Mode 1 is the ending: four pages of two lines, lines[0] to lines[7], each faded
     * in, held and faded out, after which sceneDone is set.
     */
    private final void drawIntro(final Graphics graphics, final String[] lines, final int mode) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (mode == 0) {
            // The picture switches to its right half (source x 240) on frames 10, 25, 55 and 58 of
            // the 71-frame cycle.
            if (FireGameCanvas.storyFrame != 55 && FireGameCanvas.storyFrame != 58 && FireGameCanvas.storyFrame != 10 && FireGameCanvas.storyFrame != 25) {
                GameCore.drawClippedImage(graphics, 0, 0, 240, 159, 0, 0, GameCore.storyImage);
            }
            else {
                GameCore.drawClippedImage(graphics, 240, 0, 240, 159, 0, 0, GameCore.storyImage);
            }
            FireGameCanvas.storyFrame = ((FireGameCanvas.storyFrame == 70) ? 0 : (FireGameCanvas.storyFrame + 1));
            Transition.drawScrollingText(graphics, lines[0], 30, 175, 11, 16777215, 20, 2, 2);
            graphics.setColor(0);
            graphics.fillRect(0, 285, 240, 35);
            graphics.setClip(0, 0, 240, 320);
            // The skip label is hidden on every tenth frame.
            if (FireGameCanvas.storyFrame % 10 != 0) {
                GameCore.drawShadowedText(graphics, GameCore.uiStrings[34], 237, 317, 40);
            }
        }
        if (mode == 1) {
            // Each page lasts about 51 frames, then fadeStep moves on. After page 3 fadeStep is 4,
            // and the next call sets sceneDone.
            if (FireGameCanvas.fadeTimer > 50) {
                FireGameCanvas.fadeCount += 1;
                FireGameCanvas.fadeStep += 1;
                FireGameCanvas.fadeTimer = 0;
            }
            else if (FireGameCanvas.fadeStep == 4 && this.fadeDone) {
                FireGameCanvas.sceneDone = true;
            }
            else {
                ++FireGameCanvas.fadeTimer;
            }
            // Frames 4 to 9 step through the fade-in ramp, 10 to 41 are white, 42 to 46 step
            // through the fade-out ramp, and all other frames are black. Once flashIndex reaches
            // 11 the last colour of the ramp is held.
            if (FireGameCanvas.fadeTimer > 3 && FireGameCanvas.fadeTimer < 10) {
                ++this.flashIndex;
                if (this.flashIndex < FireGameCanvas.fadeInColors.length - 1) {
                    graphics.setColor(FireGameCanvas.fadeInColors[this.flashIndex]);
                }
                else {
                    graphics.setColor(FireGameCanvas.fadeInColors[11]);
                }
            }
            else if (FireGameCanvas.fadeTimer > 41 && FireGameCanvas.fadeTimer < 47) {
                ++this.flashIndex;
                if (this.flashIndex < FireGameCanvas.fadeOutColors.length - 1) {
                    graphics.setColor(FireGameCanvas.fadeOutColors[this.flashIndex]);
                }
                else {
                    graphics.setColor(FireGameCanvas.fadeOutColors[11]);
                }
            }
            else if (FireGameCanvas.fadeTimer >= 10 && FireGameCanvas.fadeTimer <= 41) {
                graphics.setColor(16777215);
                this.flashIndex = 0;
            }
            else {
                graphics.setColor(0);
                this.flashIndex = 0;
            }
            // Draws the line pair for the current page. When fadeStep is 4 nothing is drawn.
            for (int i = FireGameCanvas.fadeStep; i < 4; ++i) {
                if (FireGameCanvas.fadeStep == 0) {
                    graphics.drawString(lines[0], 120, 94, 17);
                    graphics.drawString(lines[1], 120, 118, 17);
                }
                else if (FireGameCanvas.fadeStep == 1) {
                    graphics.drawString(lines[2], 120, 94, 17);
                    graphics.drawString(lines[3], 120, 118, 17);
                }
                else if (FireGameCanvas.fadeStep == 2) {
                    graphics.drawString(lines[4], 120, 94, 17);
                    graphics.drawString(lines[5], 120, 118, 17);
                }
                else if (FireGameCanvas.fadeStep == 3) {
                    graphics.drawString(lines[6], 120, 94, 17);
                    graphics.drawString(lines[7], 120, 118, 17);
                }
            }
            this.fadeDone = true;
        }
    }
    
    /**
     * Bottom HUD: HP bar, max and current HP, energy, non-zero item counts, the animated icon and
     * bomb count, then enemy health bars. It is skipped during dialog.
     */
    private static void drawHud(final Graphics graphics) {
        int n = 0;
        try {
            if (FireGameCanvas.phase != 7) {
                graphics.setClip(0, 0, 240, 320);
                // n2 is the empty part of the 146-pixel bar: 150 HP of 300 gives 73, so 73 pixels
                // are filled.
                int n2 = 146 - FireGameCanvas.player.hp * 146 / FireGameCanvas.maxHpSnapshot;
                n = 1;
                graphics.drawImage(GameCore.hudImages[1], 0, 320 - GameCore.hudImages[1].getHeight(), 20);
                // Negative HP makes n2 exceed 146, and the clamp then draws an empty bar.
                if (n2 > 146) {
                    n2 = 146;
                }
                graphics.setColor(12125478);
                graphics.fillRect(50, 309, 146 - n2, 2);
                graphics.setColor(15142457);
                graphics.fillRect(50, 311, 146 - n2, 3);
                n = 2;
                GameCore.drawNumber(graphics, new StringBuffer().append(Monster.maxHealth[0]).toString(), 87, 302, GameCore.bloodNumberImage, 0, 6, 5, 5);
                n = 3;
                // Negative HP is stored back as 0 before it is printed.
                if (FireGameCanvas.player.hp < 0) {
                    FireGameCanvas.player.hp = 0;
                }
                GameCore.drawNumber(graphics, new StringBuffer().append(FireGameCanvas.player.hp).toString(), 63, 302, GameCore.bloodNumberImage, 0, 6, 5, 5);
                n = 4;
                if (GameCore.energyNumberImage != null) {
                    GameCore.drawNumber(graphics, new StringBuffer().append(FireGameCanvas.player.energy).toString(), 213, 307, GameCore.energyNumberImage, 0, 12, 11, 9);
                }
                n = 5;
                // Counts of zero are not drawn; count i sits at x 124 + 22i.
                for (int i = 0; i < Monster.itemCounts.length; ++i) {
                    graphics.setClip(0, 0, 240, 320);
                    if (Monster.itemCounts[i] != 0) {
                        if (Monster.itemCounts[i] < 10) {
                            GameCore.drawNumber(graphics, new StringBuffer().append(Monster.itemCounts[i]).toString(), 118 + i * 22 + 6, 298, GameCore.moneyImage, 0, 6, 5, 5);
                        }
                        else {
                            GameCore.drawNumber(graphics, new StringBuffer().append(Monster.itemCounts[i]).toString(), 118 + i * 22 + 6, 298, GameCore.moneyImage, 0, 6, 5, 5);
                        }
                    }
                }
                // hudOffset runs 0 to 7 and picks a 14-pixel frame of hudImages[4].
                if (FireGameCanvas.hudOffset == 7) {
                    FireGameCanvas.hudOffset = 0;
                }
                else {
                    ++FireGameCanvas.hudOffset;
                }
                n = 6;
                GameCore.drawClippedImage(graphics, 14 * FireGameCanvas.hudOffset, 0, 14, 12, 205, 287, GameCore.hudImages[4]);
                n = 7;
                GameCore.drawDigits(graphics, new StringBuffer().append(FireGameCanvas.player.bombs).toString(), 225, 288, 3);
                graphics.setClip(0, 0, 240, 320);
                n = 8;
                drawHealthBars(graphics);
            }
        }
        catch (Exception ex) {
            System.out.println(" statusbar draw er: " + ex + " ,bug :" + n);
        }
    }
    
    /**
     * Greedy line wrap that appends to textLines from lineCount. Each line ends at the first
     * newline if the text before it fits. Otherwise the line length starts from the previous
     * line's length and steps one character at a time until the prefix fits and one more character
     * would not. A newline right after a break is dropped. Errors such as passing 60 lines are
     * logged, and the lines so far are returned.
     */
    private static String[] wrapText(final String text, final Font font, final int maxWidth) {
        String substring = text;
        int length = 1;
        try {
            while (!substring.equals("")) {
                int index;
                // A newline at index 0 keeps index 0, giving an empty line; the newline is then
                // dropped below.
                if ((index = substring.indexOf("\n")) > 0 && font.stringWidth(substring.substring(0, index - 1)) >= maxWidth) {
                    index = -1;
                }
                if (index == -1) {
                    // A first guess longer than the remaining text takes all of it as the last
                    // line.
                    if (length > substring.length()) {
                        index = substring.length();
                    }
                    else {
                        index = length;
                        int step = 1;
                        // The step shrinks the line while the guess is too wide and grows it
                        // otherwise. Example: 12-pixel characters and width 200 stop at 16, since
                        // 16 take 192 pixels and 17 take 204.
                        if (font.stringWidth(substring.substring(0, index)) > maxWidth) {
                            step = -1;
                        }
                        if (index < substring.length()) {
                            while (font.stringWidth(substring.substring(0, index)) > maxWidth || font.stringWidth(substring.substring(0, index + 1)) <= maxWidth) {
                                index += step;
                                if (index == substring.length()) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // The next line's first guess is this line's length.
                length = index;
                ++FireGameCanvas.lineCount;
                FireGameCanvas.textLines[FireGameCanvas.lineCount - 1] = substring.substring(0, index);
                if (index == substring.length()) {
                    substring = "";
                }
                else {
                    substring = substring.substring(index);
                    if (substring.substring(0, 1).equals("\n")) {
                        substring = substring.substring(1);
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println("getSubsection:" + ex + "  debug=0");
        }
        return FireGameCanvas.textLines;
    }
    
    /**
     * Forgets any wrapped text and paging, so the next drawAbout wraps afresh; lineCount must be 0
     * before wrapText runs.
     */
    private static void clearText() {
        FireGameCanvas.pageLines = null;
        FireGameCanvas.linesPerPage = 0;
        FireGameCanvas.pageIndex = 0;
        FireGameCanvas.pageOffset = 0;
        FireGameCanvas.totalLines = -1;
        FireGameCanvas.charIndex = 0;
        FireGameCanvas.lineCount = 0;
        FireGameCanvas.textLines = null;
        FireGameCanvas.textLines = new String[60];
        System.gc();
    }
    
    /**
     * Help or about page. subState 9 lists aboutLines. Otherwise the help text is wrapped once at
     * 200 pixels and one 11-line page is drawn, each line in white over a black copy one pixel
     * down and right.
     */
    private static void drawAbout(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(536579);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(745984);
        for (int i = 0; i < 2; ++i) {
            graphics.fillRect(0, i * 6 + 26, 240, 5);
        }
        graphics.setColor(16777215);
        if (FireGameCanvas.subState == 9) {
            graphics.setColor(65394);
            graphics.drawString("\u5173\u4e8e", 120, 3, 17);
            graphics.setColor(16034057);
            graphics.drawString("\u5173\u4e8e", 119, 2, 17);
            graphics.setColor(16777215);
            for (int j = 0; j < FireGameCanvas.aboutLines.length; ++j) {
                graphics.drawString(FireGameCanvas.aboutLines[j], 120, 25 + j * 20, 17);
            }
        }
        else {
            graphics.drawString(GameCore.uiStrings[9], 120, 6, 17);
            final String text = FireGameCanvas.assets.helpText;
            FireGameCanvas.linesPerPage = 11;
            if (FireGameCanvas.pageLines == null) {
                FireGameCanvas.pageLines = wrapText(text, FireGameCanvas.menuFont, 200);
                FireGameCanvas.totalLines = FireGameCanvas.lineCount;
            }
            // pageOffset is the last line of the page, clamped to the text: 25 lines on page 2
            // give min(32, 24) = 24.
            if ((FireGameCanvas.pageOffset = FireGameCanvas.linesPerPage - 1 + FireGameCanvas.pageIndex * FireGameCanvas.linesPerPage) >= FireGameCanvas.totalLines) {
                FireGameCanvas.pageOffset = FireGameCanvas.totalLines - 1;
            }
            // charIndex takes the line's full length, so the last line of the page is shown whole
            // at once.
            if ((FireGameCanvas.charIndex = FireGameCanvas.pageLines[FireGameCanvas.pageOffset].length()) >= FireGameCanvas.pageLines[FireGameCanvas.pageOffset].length()) {
                if (FireGameCanvas.pageOffset < FireGameCanvas.linesPerPage - 1 + FireGameCanvas.pageIndex * FireGameCanvas.linesPerPage) {
                    ++FireGameCanvas.pageOffset;
                    FireGameCanvas.charIndex = 0;
                }
                if (FireGameCanvas.pageOffset >= FireGameCanvas.totalLines) {
                    FireGameCanvas.pageOffset = FireGameCanvas.totalLines - 1;
                    FireGameCanvas.charIndex = FireGameCanvas.pageLines[FireGameCanvas.pageOffset].length();
                }
            }
            else {
                ++FireGameCanvas.charIndex;
            }
            final String substring = FireGameCanvas.pageLines[FireGameCanvas.pageOffset].substring(0, FireGameCanvas.charIndex);
            final int lastRow = FireGameCanvas.pageOffset % FireGameCanvas.linesPerPage;
            for (int row = 0; row < lastRow; ++row) {
                graphics.setColor(0);
                graphics.drawString(FireGameCanvas.pageLines[row + FireGameCanvas.pageIndex * FireGameCanvas.linesPerPage], 21, 40 + row * FireGameCanvas.menuFont.getHeight() + 1, 20);
                graphics.setColor(16777215);
                graphics.drawString(FireGameCanvas.pageLines[row + FireGameCanvas.pageIndex * FireGameCanvas.linesPerPage], 20, 40 + row * FireGameCanvas.menuFont.getHeight(), 20);
            }
            graphics.setColor(0);
            graphics.drawString(substring, 21, 40 + lastRow * FireGameCanvas.menuFont.getHeight() + 1, 20);
            graphics.setColor(16777215);
            graphics.drawString(substring, 20, 40 + lastRow * FireGameCanvas.menuFont.getHeight(), 20);
        }
        GameCore.drawShadowedText(graphics, GameCore.uiStrings[5], 200, 295, 20);
    }
    
    /**
     * Sound option screen: two rows 35 pixels apart, with the pointer beside row musicOption.
     */
    private static void drawSound(final Graphics graphics) {
        final String[] array = { "\u5173\u95ed", "\u5f00\u542f" };
        graphics.drawImage(GameCore.loadImages[0], 0, 0, 20);
        graphics.drawRegion(GameCore.loadImages[0], 0, 0, GameCore.loadImages[0].getWidth(), GameCore.loadImages[0].getHeight(), 2, 240 - GameCore.loadImages[0].getWidth(), 0, 20);
        graphics.drawImage(GameCore.panelImages[0], 120, 64, 17);
        graphics.drawImage(GameCore.panelImages[2], 120, 64 + GameCore.panelImages[0].getHeight() / 5, 17);
        graphics.setColor(16777215);
        for (int i = 0; i < array.length; ++i) {
            graphics.drawString(array[i], 120, 150 + i * 35, 17);
        }
        graphics.drawImage(GameCore.panelImages[3], 85, 152 + FireGameCanvas.musicOption * 35, 17);
        graphics.setColor(10933759);
        graphics.drawString("\u5173\u95ed\u97f3\u4e50\u53ef\u63d0\u9ad8\u6e38\u620f\u901f\u5ea6", 120, 260, 17);
    }
    
    /**
     * Appends one row to drawOrder. Past 85 rows it throws ArrayIndexOutOfBoundsException, which
     * the catch in drawWorld logs.
     */
    private static void addDrawEntry(final int index, final int kind, final int depth) {
        FireGameCanvas.drawOrder[FireGameCanvas.drawCount][0] = index;
        FireGameCanvas.drawOrder[FireGameCanvas.drawCount][1] = kind;
        FireGameCanvas.drawOrder[FireGameCanvas.drawCount][2] = depth;
        ++FireGameCanvas.drawCount;
    }
    
    /**
     * Raises the current weapon's power by 150 while it is below 450, so from 0 it steps 150, 300,
     * 450 and then stays.
     */
    static void addScore(final int n) {
        if (Player2.weaponPower[Player2.weaponIndex] < 450) {
            Player2.weaponPower[Player2.weaponIndex] += 150;
        }
    }
    
    /**
     * One play update in a fixed order: entry effect and dialog check, turrets, revival, new
     * turrets, debris, explosions, player, enemies, bullets, effects, creatures, spawning, then
     * the key-driven camera. n marks the step for the error log.
     */
    private void updateGame() {
        int n = 0;
        try {
            if (FireGameCanvas.currentLevel == 0 && !FireGameCanvas.entryDone) {
                // Level 0 starts with effect 7 below the player, once per new game.
                spawnEffect((byte)7, FireGameCanvas.player.x, FireGameCanvas.player.y + 35, 0, -1, null);
                FireGameCanvas.entryDone = true;
            }
            // A matching dialog script switches to phase 7. The rest of this update still runs.
            if (!FireGameCanvas.playerEntering && DialogManager.checkScript(FireGameCanvas.currentLevel)) {
                DialogManager.startDialog();
                FireGameCanvas.phase = 7;
            }
            n = 1;
            for (int i = 0; i < FireGameCanvas.turrets.length; ++i) {
                if (FireGameCanvas.turrets[i].isAlive()) {
                    FireGameCanvas.turrets[i].update();
                }
            }
            n = 2;
            // With no boss and no revival running, a player at 0 HP or below is refreshed.
            if (Monster.activeBoss == null && !Monster.reviving && FireGameCanvas.player.hp <= 0) {
                FireGameCanvas.player.refresh();
            }
            n = 3;
            if (FireGameCanvas.currentLevel > 15) {
                FireGameCanvas.baseLevel = (byte)(FireGameCanvas.currentLevel - 16);
            }
            else {
                FireGameCanvas.baseLevel = FireGameCanvas.currentLevel;
            }
            // Turrets come from the level's row in table order, at most one per frame. On
            // horizontal maps the next turret spawns when its x is within 15 pixels past the right
            // edge; on vertical maps when its y is at least cameraY - 10. An entry not yet reached
            // holds back all later ones.
            if (FireGameCanvas.turretRows[FireGameCanvas.baseLevel] != -1 && FireGameCanvas.turretIndex < GameCore.turretTypes[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]].length) {
                if (GameCore.mapMode == 1) {
                    if (GameCore.turretXs[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex] <= FireGameCanvas.cameraX + 240 + 15) {
                        spawnTurret(GameCore.turretTypes[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex], GameCore.turretXs[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex], GameCore.turretYs[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex]);
                        ++FireGameCanvas.turretIndex;
                    }
                }
                else if (GameCore.turretYs[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex] >= FireGameCanvas.cameraY - 10) {
                    spawnTurret(GameCore.turretTypes[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex], GameCore.turretXs[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex], GameCore.turretYs[FireGameCanvas.turretRows[FireGameCanvas.baseLevel]][FireGameCanvas.turretIndex]);
                    ++FireGameCanvas.turretIndex;
                }
            }
            n = 4;
            try {
                // Debris is updated only on levels whose table lists some.
                if (GameCore.putTable[1][FireGameCanvas.baseLevel] != null) {
                    for (int j = 0; j < FireGameCanvas.debris.length; ++j) {
                        if (FireGameCanvas.debris[j].isActive()) {
                            FireGameCanvas.debris[j].update();
                        }
                    }
                }
            }
            catch (Exception ex) {
                System.out.println("updateDC er =  " + ex);
            }
            n = 5;
            for (int k = 0; k < FireGameCanvas.explosions.length; ++k) {
                if (FireGameCanvas.explosions[k].isActive()) {
                    // An explosion waits out its startDelay one frame at a time before it starts
                    // updating.
                    if (FireGameCanvas.explosions[k].startDelay != 0) {
                        --FireGameCanvas.explosions[k].startDelay;
                    }
                    else {
                        FireGameCanvas.explosions[k].update();
                    }
                }
            }
            n = 6;
            if (!FireGameCanvas.playerEntering && FireGameCanvas.player.isAlive()) {
                FireGameCanvas.player.updateOrbit();
                FireGameCanvas.player.update();
            }
            n = 7;
            // Outside boss levels every enemy slot, live or not, gets advance each frame.
            if (FireGameCanvas.currentLevel != 3 && FireGameCanvas.currentLevel != 7 && FireGameCanvas.currentLevel != 11 && FireGameCanvas.currentLevel != 15 && FireGameCanvas.currentLevel != 19 && FireGameCanvas.currentLevel != 23 && FireGameCanvas.currentLevel != 27 && FireGameCanvas.currentLevel != 31) {
                for (int l = 0; l < FireGameCanvas.enemies.length; ++l) {
                    FireGameCanvas.enemies[l].advance();
                }
            }
            n = 8;
            // Live enemies are counted while they update; run's clear check reads this count on
            // the next frame.
            FireGameCanvas.enemiesAlive = 0;
            for (int n2 = 0; n2 < FireGameCanvas.enemies.length; ++n2) {
                if (FireGameCanvas.enemies[n2].isAlive()) {
                    FireGameCanvas.enemies[n2].update();
                    ++FireGameCanvas.enemiesAlive;
                }
            }
            n = 9;
            for (int n3 = 0; n3 < FireGameCanvas.bullets.length; ++n3) {
                if (FireGameCanvas.bullets[n3].isAlive()) {
                    FireGameCanvas.bullets[n3].update();
                }
            }
            n = 10;
            for (int n4 = 0; n4 < FireGameCanvas.enemyBullets.length; ++n4) {
                if (FireGameCanvas.enemyBullets[n4].isAlive()) {
                    FireGameCanvas.enemyBullets[n4].update();
                }
            }
            n = 11;
            for (int n5 = 0; n5 < FireGameCanvas.effects.length; ++n5) {
                if (FireGameCanvas.effects[n5].isAlive()) {
                    FireGameCanvas.effects[n5].update();
                }
            }
            n = 12;
            FireGameCanvas.creaturesAlive = 0;
            for (int n6 = 0; n6 < FireGameCanvas.creatures.length; ++n6) {
                if (!FireGameCanvas.creatures[n6].isDone()) {
                    FireGameCanvas.creatures[n6].checkBounds();
                    // Creature types 1 to 3 also run their timer.
                    if (FireGameCanvas.creatures[n6].type > 0 && FireGameCanvas.creatures[n6].type <= 3) {
                        FireGameCanvas.creatures[n6].tickTimer();
                    }
                    ++FireGameCanvas.creaturesAlive;
                }
            }
            n = 13;
            this.spawnEnemies();
            n = 14;
            this.updatePuts();
            n = 15;
            // While Player2.moving is set through setPlatformMotion, the key-driven camera is
            // skipped.
            if (!Player2.moving) {
                // Direction keys snapshot the player and set both directions. No key snapshots and
                // clears only moveDirection, so lastMoveDirection still drives the easing.
                switch (FireGameCanvas.keyCode) {
                    case -4:
                    case 54: {
                        this.syncPlayerPos();
                        FireGameCanvas.moveDirection = 4;
                        FireGameCanvas.lastMoveDirection = 4;
                        break;
                    }
                    case -3:
                    case 52: {
                        this.syncPlayerPos();
                        FireGameCanvas.moveDirection = 3;
                        FireGameCanvas.lastMoveDirection = 3;
                        break;
                    }
                    case -2:
                    case 56: {
                        this.syncPlayerPos();
                        FireGameCanvas.moveDirection = 2;
                        FireGameCanvas.lastMoveDirection = 2;
                        break;
                    }
                    case -1:
                    case 50: {
                        this.syncPlayerPos();
                        FireGameCanvas.moveDirection = 1;
                        FireGameCanvas.lastMoveDirection = 1;
                        break;
                    }
                    case 0: {
                        this.syncPlayerPos();
                        FireGameCanvas.moveDirection = 0;
                        break;
                    }
                }
                int n8 = 0;
                int cameraY = FireGameCanvas.cameraY;
                int cameraX = FireGameCanvas.cameraX;
                // The candidate camera is computed in the locals cameraX and cameraY and committed
                // only after clamping.
                switch (FireGameCanvas.moveDirection) {
                    case 0: {
                        // With no key the camera eases 2 pixels a frame in the last direction
                        // moved until the player is far enough inside, then stops. Example: on a
                        // vertical map after moving up with the player 200 below the top edge, the
                        // camera shifts up 2 a frame until the gap reaches 230.
                        switch (FireGameCanvas.lastMoveDirection) {
                            case 1: {
                                if (GameCore.mapMode == 0) {
                                    if (FireGameCanvas.playerY - FireGameCanvas.cameraY < 230) {
                                        cameraY -= 2;
                                        break;
                                    }
                                    FireGameCanvas.lastMoveDirection = 0;
                                    break;
                                }
                                if (FireGameCanvas.playerY - FireGameCanvas.cameraY < 100) {
                                    cameraY -= 2;
                                    break;
                                }
                                FireGameCanvas.lastMoveDirection = 0;
                                break;
                            }
                            case 2: {
                                if (GameCore.mapMode == 1) {
                                    if (Math.abs(FireGameCanvas.playerY - (FireGameCanvas.cameraY + 291)) < 100) {
                                        cameraY += 2;
                                    }
                                    else {
                                        FireGameCanvas.lastMoveDirection = 0;
                                    }
                                }
                                break;
                            }
                            case 3: {
                                if (GameCore.mapMode == 0) {
                                    if (FireGameCanvas.playerX - FireGameCanvas.cameraX < 90) {
                                        cameraX -= 2;
                                    }
                                    else {
                                        FireGameCanvas.lastMoveDirection = 0;
                                    }
                                }
                                break;
                            }
                            case 4: {
                                if (GameCore.mapMode == 0) {
                                    if (Math.abs(FireGameCanvas.playerX - (FireGameCanvas.cameraX + 240)) < 90) {
                                        cameraX += 2;
                                        break;
                                    }
                                    FireGameCanvas.lastMoveDirection = 0;
                                    break;
                                }
                                if (Math.abs(FireGameCanvas.playerX - (FireGameCanvas.cameraX + 240)) < 120) {
                                    cameraX += 2;
                                    break;
                                }
                                FireGameCanvas.lastMoveDirection = 0;
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (GameCore.mapMode == 0) {
                            if (FireGameCanvas.playerY - FireGameCanvas.cameraY < 230) {
                                // Moving up on a vertical map keeps the player 230 below the top
                                // edge. A jump larger than twice cameraSpeed, while away from the
                                // top, becomes one smooth step instead. Example: player 900 and
                                // camera 700 want 670, a 30-pixel jump over 20, so the camera
                                // moves 10 to 690.
                                if (FireGameCanvas.cameraY - (FireGameCanvas.playerY - 230) > this.cameraSpeed << 1 && FireGameCanvas.cameraY != 0 && cameraY > 0) {
                                    n8 = 1;
                                    break;
                                }
                                cameraY = FireGameCanvas.playerY - 230;
                                cameraX = FireGameCanvas.cameraX;
                                n8 = 0;
                            }
                            break;
                        }
                        // Horizontal maps keep an 80-pixel margin above the player.
                        if (FireGameCanvas.playerY - FireGameCanvas.cameraY < 80) {
                            cameraY = FireGameCanvas.playerY - 80;
                            cameraX = FireGameCanvas.cameraX;
                        }
                        break;
                    }
                    case 2: {
                        // Moving down on a horizontal map within 80 of the bottom edge places the
                        // player 128 below the view top.
                        if (GameCore.mapMode == 1 && Math.abs(FireGameCanvas.playerY - (FireGameCanvas.cameraY + 291)) < 80) {
                            cameraY = FireGameCanvas.playerY - 128;
                            cameraX = FireGameCanvas.cameraX;
                        }
                        break;
                    }
                    case 3: {
                        // Moving left on a vertical map keeps a 70-pixel margin.
                        if (GameCore.mapMode == 0 && FireGameCanvas.playerX - FireGameCanvas.cameraX < 70) {
                            cameraX = FireGameCanvas.playerX - 70;
                            cameraY = FireGameCanvas.cameraY;
                        }
                        break;
                    }
                    case 4: {
                        if (GameCore.mapMode == 0) {
                            // Moving right within 100 of the right edge places the player 140 from
                            // the left edge. Horizontal maps turn large jumps into smooth steps,
                            // as for moving up.
                            if (Math.abs(FireGameCanvas.playerX - (FireGameCanvas.cameraX + 240)) < 100) {
                                cameraX = FireGameCanvas.playerX - 140;
                                cameraY = FireGameCanvas.cameraY;
                            }
                            break;
                        }
                        if (Math.abs(FireGameCanvas.playerX - (FireGameCanvas.cameraX + 240)) < 100) {
                            if (FireGameCanvas.playerX - 140 - FireGameCanvas.cameraX > this.cameraSpeed << 1) {
                                n8 = 1;
                                break;
                            }
                            cameraX = FireGameCanvas.playerX - 140;
                            cameraY = FireGameCanvas.cameraY;
                            n8 = 0;
                        }
                        break;
                    }
                }
                // Clamp to the map with a 240 by 291 view.
                if (cameraX < 0) {
                    cameraX = 0;
                }
                else if (cameraX + 240 > GameCore.mapWidth) {
                    cameraX = GameCore.mapWidth - 240;
                }
                if (cameraY < 0) {
                    cameraY = 0;
                }
                else if (cameraY + 291 > GameCore.mapHeight) {
                    cameraY = GameCore.mapHeight - 291;
                }
                // When allEnginesAlive holds, the scroll axis is frozen: vertical maps update only
                // X and horizontal maps only Y. Otherwise a smooth step moves the camera by
                // cameraSpeed along the scroll axis directly, or the clamped candidate is
                // committed.
                if (!allEnginesAlive()) {
                    if (n8 != 0) {
                        if (GameCore.mapMode == 0) {
                            FireGameCanvas.cameraY -= this.cameraSpeed;
                        }
                        else {
                            FireGameCanvas.cameraX += this.cameraSpeed;
                        }
                    }
                    else {
                        FireGameCanvas.cameraY = cameraY;
                        FireGameCanvas.cameraX = cameraX;
                    }
                }
                else if (GameCore.mapMode == 0) {
                    FireGameCanvas.cameraX = cameraX;
                }
                else {
                    FireGameCanvas.cameraY = cameraY;
                }
            }
            n = 16;
            // The right edge is clamped again after any smooth step.
            if (FireGameCanvas.cameraX + 240 > GameCore.mapWidth) {
                FireGameCanvas.cameraX = GameCore.mapWidth - 240;
            }
            n = 17;
            if (FireGameCanvas.currentLevel == 0) {
                // firstLoad is dropped once level 0 scrolls past x 50.
                if (FireGameCanvas.firstLoad && FireGameCanvas.cameraX > 50) {
                    FireGameCanvas.firstLoad = false;
                }
            }
        }
        catch (Exception ex2) {
            System.out.println("update er : " + ex2 + " bug :" + n);
        }
    }
    
    /**
     * Returns the first live enemy whose hitTest, given the hitRadius for its monster type,
     * matches bounds, or null if none does.
     */
    public static Enemy2 findEnemyHit(final int[] bounds) {
        for (int i = 0; i < FireGameCanvas.enemies.length; ++i) {
            if (FireGameCanvas.enemies[i].isAlive() && FireGameCanvas.enemies[i].hitTest(bounds, 0, Monster.hitRadius[FireGameCanvas.enemies[i].monsterType])) {
                return FireGameCanvas.enemies[i];
            }
        }
        return null;
    }
    
    /**
     * Turrets of type 0 are tested with offset 0 and type 1 with 10; other types never match.
     */
    public static Spark findTurretHit(final int[] bounds) {
        for (int i = 0; i < FireGameCanvas.turrets.length; ++i) {
            if (FireGameCanvas.turrets[i].isAlive()) {
                switch (FireGameCanvas.turrets[i].type) {
                    case 0: {
                        if (FireGameCanvas.turrets[i].hitTest(bounds, 0, 0)) {
                            return FireGameCanvas.turrets[i];
                        }
                        break;
                    }
                    case 1: {
                        if (FireGameCanvas.turrets[i].hitTest(bounds, 0, 10)) {
                            return FireGameCanvas.turrets[i];
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the player only while it is alive.
     */
    public static Player2 findPlayerHit(final int[] bounds) {
        if (FireGameCanvas.player.isAlive() && FireGameCanvas.player.hitTest(bounds, 0, 10)) {
            return FireGameCanvas.player;
        }
        return null;
    }
    
    /**
     * Returns the first active explosion whose type-specific hitTest offsets match bounds. Types
     * without a case never match.
     */
    public static LaserSprite findExplosionHit(final int[] bounds) {
        for (int i = 0; i < FireGameCanvas.explosions.length; ++i) {
            if (FireGameCanvas.explosions[i].isActive()) {
                switch (FireGameCanvas.explosions[i].type) {
                    case 0: {
                        if (FireGameCanvas.explosions[i].hitTest(bounds, 0, 96 - FireGameCanvas.explosions[i].height - 8)) {
                            return FireGameCanvas.explosions[i];
                        }
                        break;
                    }
                    case 3:
                    case 8: {
                        if (FireGameCanvas.explosions[i].hitTest(bounds, 64 - FireGameCanvas.explosions[i].width, -8)) {
                            return FireGameCanvas.explosions[i];
                        }
                        break;
                    }
                    case 4:
                    case 7: {
                        if (FireGameCanvas.explosions[i].hitTest(bounds, (-96 + FireGameCanvas.explosions[i].width) / 2, -8)) {
                            return FireGameCanvas.explosions[i];
                        }
                        break;
                    }
                    case 9: {
                        if (FireGameCanvas.explosions[i].hitTest(bounds, (64 - FireGameCanvas.explosions[i].width) / 2, -8)) {
                            return FireGameCanvas.explosions[i];
                        }
                        break;
                    }
                    case 10: {
                        if (FireGameCanvas.explosions[i].hitTest(bounds, (-96 + FireGameCanvas.explosions[i].width) / 2, -8)) {
                            return FireGameCanvas.explosions[i];
                        }
                        break;
                    }
                    case 11: {
                        if (FireGameCanvas.explosions[i].hitTest(bounds, 0, 96 - FireGameCanvas.explosions[i].height - 8)) {
                            return FireGameCanvas.explosions[i];
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Debris counts only while its height is positive.
     */
    public static ActorState findDebrisHit(final int[] bounds) {
        for (int i = 0; i < FireGameCanvas.debris.length; ++i) {
            if (FireGameCanvas.debris[i].isActive() && FireGameCanvas.debris[i].height > 0 && FireGameCanvas.debris[i].hitTest(bounds, 0, -8)) {
                return FireGameCanvas.debris[i];
            }
        }
        return null;
    }
    
    /**
     * Only explosion types 2, 12 and 13 are tested; the first whose isHit accepts the point is
     * returned.
     */
    public static LaserSprite findExplosionAt(final int x, final int y) {
        for (int i = 0; i < FireGameCanvas.explosions.length; ++i) {
            if ((FireGameCanvas.explosions[i].type == 2 || FireGameCanvas.explosions[i].type == 12 || FireGameCanvas.explosions[i].type == 13) && FireGameCanvas.explosions[i].isHit(x, y)) {
                return FireGameCanvas.explosions[i];
            }
        }
        return null;
    }
    
    /**
     * Shifts the camera by the given step when the point (x, y) nears the view edge for the
     * direction: 1 within 160 of the top, 2 within 100 of the right, 3 within 120 of the bottom, 4
     * within 100 of the left. It then clamps the camera to the map.
     */
    public static void moveCamera(final int direction, final int x, final int y, final int stepX, final int stepY) {
        switch (direction) {
            case 1: {
                if (y - FireGameCanvas.cameraY < 160) {
                    FireGameCanvas.cameraY += stepY;
                }
                break;
            }
            case 2: {
                if (240 + FireGameCanvas.cameraX - x < 100) {
                    FireGameCanvas.cameraX += stepX;
                }
                break;
            }
            case 3: {
                if (291 + FireGameCanvas.cameraY - y < 120) {
                    FireGameCanvas.cameraY += stepY;
                }
                break;
            }
            case 4: {
                if (x - FireGameCanvas.cameraX < 100) {
                    FireGameCanvas.cameraX += stepX;
                }
                break;
            }
        }
        if (FireGameCanvas.cameraX <= 0) {
            FireGameCanvas.cameraX = 0;
        }
        else if (FireGameCanvas.cameraX + 240 >= GameCore.mapWidth) {
            FireGameCanvas.cameraX = GameCore.mapWidth - 240;
        }
        if (FireGameCanvas.cameraY <= 0) {
            FireGameCanvas.cameraY = 0;
        }
        else if (FireGameCanvas.cameraY + 291 >= GameCore.mapHeight) {
            FireGameCanvas.cameraY = GameCore.mapHeight - 291;
        }
    }
    
    /**
     * Bounds of the first explosion of type 4 with an active path, or null.
     */
    public static int[] getExplosionBounds() {
        for (int i = 0; i < FireGameCanvas.explosions.length; ++i) {
            if (FireGameCanvas.explosions[i].type == 4 && FireGameCanvas.explosions[i].pathActive) {
                return FireGameCanvas.explosions[i].getBounds();
            }
        }
        return null;
    }
    
    /**
     * Sets Player2's shared motion fields. moving set to true suspends key-driven camera scrolling
     * in updateGame.
     */
    public static void setPlatformMotion(final boolean moving, final int moveMode, final int offsetX, final int offsetY) {
        Player2.moving = moving;
        Player2.moveMode = moveMode;
        Player2.offsetX = offsetX;
        Player2.offsetY = offsetY;
    }
    
    /**
     * Returns the first creature not yet done whose hitTest with offset -8 matches bounds.
     */
    public static Flame findCreatureHit(final int[] bounds) {
        for (int i = 0; i < FireGameCanvas.creatures.length; ++i) {
            if (!FireGameCanvas.creatures[i].isDone() && FireGameCanvas.creatures[i].hitTest(bounds, 0, -8)) {
                return FireGameCanvas.creatures[i];
            }
        }
        return null;
    }
    
    /**
     * Draws one play frame: animated tiles and map, actors sorted by depth, shots and effects
     * above them, the aim-mode label, collected collision tiles, the HUD and the bomb effect.
     */
    private void drawWorld(final Graphics graphics) {
        try {
            FireGameCanvas.assets.drawAnimatedTiles(graphics);
            FireGameCanvas.assets.render(graphics);
            try {
                int n = 0;
                try {
                    // The draw list is rebuilt on every frame.
                    FireGameCanvas.drawCount = 0;
                    n = 1;
                    if (!FireGameCanvas.playerEntering && FireGameCanvas.player.isAlive() && FireGameCanvas.player.isOnScreen(FireGameCanvas.player.x - FireGameCanvas.cameraX, FireGameCanvas.player.y - FireGameCanvas.cameraY)) {
                        addDrawEntry(0, 0, FireGameCanvas.player.y);
                    }
                    n = 2;
                    for (int i = 0; i < FireGameCanvas.enemies.length; ++i) {
                        // Enemies below layer 4 are culled with isNear, the rest with isOnScreen.
                        if (FireGameCanvas.enemies[i].layer < 4) {
                            n = 3;
                            if (FireGameCanvas.enemies[i].isAlive() && FireGameCanvas.enemies[i].isNear(FireGameCanvas.enemies[i].x - FireGameCanvas.cameraX, FireGameCanvas.enemies[i].y - FireGameCanvas.cameraY)) {
                                addDrawEntry(i, 1, FireGameCanvas.enemies[i].y);
                            }
                        }
                        else {
                            n = 4;
                            if (FireGameCanvas.enemies[i].isAlive() && FireGameCanvas.enemies[i].isOnScreen(FireGameCanvas.enemies[i].x - FireGameCanvas.cameraX, FireGameCanvas.enemies[i].y - FireGameCanvas.cameraY)) {
                                addDrawEntry(i, 1, FireGameCanvas.enemies[i].y);
                            }
                        }
                    }
                    for (int j = 0; j < FireGameCanvas.turrets.length; ++j) {
                        n = 5;
                        if (FireGameCanvas.turrets[j].isAlive() && FireGameCanvas.turrets[j].isOnScreen(FireGameCanvas.turrets[j].x - FireGameCanvas.cameraX, FireGameCanvas.turrets[j].y - FireGameCanvas.cameraY)) {
                            if (FireGameCanvas.turrets[j].type == 0) {
                                addDrawEntry(j, 2, FireGameCanvas.turrets[j].y);
                            }
                            else if (FireGameCanvas.turrets[j].type == 1) {
                                // Type 1 turrets sort as if 80 pixels higher, so they are drawn
                                // before actors lower than that point.
                                addDrawEntry(j, 2, FireGameCanvas.turrets[j].y - 80);
                            }
                        }
                    }
                    for (int k = 0; k < FireGameCanvas.creatures.length; ++k) {
                        n = 6;
                        if (!FireGameCanvas.creatures[k].isDone() && FireGameCanvas.creatures[k].isOnScreen(FireGameCanvas.creatures[k].x - FireGameCanvas.cameraX, FireGameCanvas.creatures[k].y - FireGameCanvas.cameraY)) {
                            addDrawEntry(k, 4, FireGameCanvas.creatures[k].y);
                        }
                    }
                    for (int l = 0; l < FireGameCanvas.explosions.length; ++l) {
                        n = 7;
                        if (FireGameCanvas.explosions[l].isActive() && FireGameCanvas.explosions[l].isOnScreen(FireGameCanvas.explosions[l].x - FireGameCanvas.cameraX, FireGameCanvas.explosions[l].y - FireGameCanvas.cameraY)) {
                            // Explosions and debris sort by their top edge minus 15.
                            addDrawEntry(l, 5, FireGameCanvas.explosions[l].y - FireGameCanvas.explosions[l].height - 15);
                        }
                    }
                    for (int n2 = 0; n2 < FireGameCanvas.debris.length; ++n2) {
                        n = 8;
                        if (FireGameCanvas.debris[n2].isActive() && FireGameCanvas.debris[n2].isOnScreen(FireGameCanvas.debris[n2].x - FireGameCanvas.cameraX, FireGameCanvas.debris[n2].y - FireGameCanvas.cameraY)) {
                            addDrawEntry(n2, 6, FireGameCanvas.debris[n2].y - FireGameCanvas.debris[n2].height - 15);
                        }
                    }
                    n = 9;
                    if (!FireGameCanvas.playerEntering && Player2.points != null) {
                        for (int n3 = 0; n3 < Player2.pointCount; ++n3) {
                            // Kind 7 rows are the player's points, each sorted by its pair's y.
                            addDrawEntry(n3, 7, Player2.points[(n3 << 1) + 1]);
                        }
                    }
                    n = 10;
                    FireGameCanvas.sortCount = FireGameCanvas.drawCount;
                    n = 11;
                    // Sort draw entries by their depth value (index 2) with an in-place XOR swap.
                    for (int n4 = 0; n4 < FireGameCanvas.sortCount - 1; ++n4) {
                        // The order is ascending depth, so larger y is drawn later and appears in
                        // front. The exchange sort is quadratic over at most 85 rows.
                        for (int n5 = n4 + 1; n5 < FireGameCanvas.sortCount; ++n5) {
                            if (FireGameCanvas.drawOrder[n4][2] > FireGameCanvas.drawOrder[n5][2]) {
                                for (int n6 = 0; n6 < FireGameCanvas.drawOrder[n4].length; ++n6) {
                                    n = 12;
                                    FireGameCanvas.drawOrder[n4][n6] ^= FireGameCanvas.drawOrder[n5][n6];
                                    n = 13;
                                    FireGameCanvas.drawOrder[n5][n6] ^= FireGameCanvas.drawOrder[n4][n6];
                                    n = 14;
                                    FireGameCanvas.drawOrder[n4][n6] ^= FireGameCanvas.drawOrder[n5][n6];
                                }
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    System.out.println("TaxisUpdate err: " + ex + ",tolength :" + FireGameCanvas.sortCount + "   bug ===   " + n);
                }
                for (int n10 = 0; n10 < FireGameCanvas.sortCount; ++n10) {
                    switch (FireGameCanvas.drawOrder[n10][1]) {
                        case 0: {
                            try {
                                // The player is drawn unless actionState is 7. Outside boss fights
                                // it is also hidden during a revival or while Player2.hidden is
                                // set.
                                if (FireGameCanvas.player.isAlive() && FireGameCanvas.player.actionState != 7) {
                                    if (Monster.activeBoss == null) {
                                        if (!Monster.reviving && !Player2.hidden) {
                                            FireGameCanvas.player.draw(graphics);
                                        }
                                    }
                                    else {
                                        FireGameCanvas.player.draw(graphics);
                                    }
                                }
                            }
                            catch (Exception ex2) {
                                System.out.println("draw player " + ex2);
                            }
                            break;
                        }
                        case 1: {
                            FireGameCanvas.enemies[FireGameCanvas.drawOrder[n10][0]].draw(graphics);
                            break;
                        }
                        case 2: {
                            FireGameCanvas.turrets[FireGameCanvas.drawOrder[n10][0]].draw(graphics);
                            break;
                        }
                        case 4: {
                            if (FireGameCanvas.creatures[FireGameCanvas.drawOrder[n10][0]].type > 0 && FireGameCanvas.creatures[FireGameCanvas.drawOrder[n10][0]].type <= 3) {
                                if (FireGameCanvas.creatures[FireGameCanvas.drawOrder[n10][0]].visible) {
                                    FireGameCanvas.creatures[FireGameCanvas.drawOrder[n10][0]].draw(graphics);
                                }
                                break;
                            }
                            FireGameCanvas.creatures[FireGameCanvas.drawOrder[n10][0]].draw(graphics);
                            break;
                        }
                        case 5: {
                            FireGameCanvas.explosions[FireGameCanvas.drawOrder[n10][0]].draw(graphics);
                            break;
                        }
                        case 6: {
                            FireGameCanvas.debris[FireGameCanvas.drawOrder[n10][0]].draw(graphics);
                            break;
                        }
                        case 7: {
                            FireGameCanvas.player.drawSprite(graphics, FireGameCanvas.drawOrder[n10][0]);
                            break;
                        }
                    }
                }
                // Shots and effects are drawn after the sorted actors, so they always appear on
                // top.
                for (int n11 = 0; n11 < FireGameCanvas.bullets.length; ++n11) {
                    if (FireGameCanvas.bullets[n11].isAlive()) {
                        FireGameCanvas.bullets[n11].draw(graphics);
                    }
                }
                for (int n12 = 0; n12 < FireGameCanvas.enemyBullets.length; ++n12) {
                    if (FireGameCanvas.enemyBullets[n12].isAlive()) {
                        FireGameCanvas.enemyBullets[n12].draw(graphics);
                    }
                }
                for (int n13 = 0; n13 < FireGameCanvas.effects.length; ++n13) {
                    if (FireGameCanvas.effects[n13].isAlive()) {
                        FireGameCanvas.effects[n13].draw(graphics);
                    }
                }
            }
            catch (Exception ex3) {
                System.out.println("draw actor  " + ex3);
            }
            // The aim-mode label slides in from the right edge by up to 50 pixels, rests while
            // modeBannerCount passes 10, then slides out. The half of hudImages[5] drawn shows the
            // current mode.
            if (FireGameCanvas.modeBannerVisible) {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(16777215);
                if (FireGameCanvas.player.aimFollowsMove) {
                    GameCore.drawClippedImage(graphics, 0, 0, 50, 14, 240 - FireGameCanvas.modeBannerX, 270, GameCore.hudImages[5]);
                }
                else {
                    GameCore.drawClippedImage(graphics, 50, 0, 50, 14, 240 - FireGameCanvas.modeBannerX, 270, GameCore.hudImages[5]);
                }
                if (FireGameCanvas.modeBannerCount == 0) {
                    if (FireGameCanvas.modeBannerX >= 50) {
                        FireGameCanvas.modeBannerX = 50;
                    }
                    else {
                        FireGameCanvas.modeBannerX += 3;
                    }
                }
                else if (FireGameCanvas.modeBannerCount > 10) {
                    FireGameCanvas.modeBannerX -= 3;
                }
                if (FireGameCanvas.modeBannerX == 50) {
                    ++FireGameCanvas.modeBannerCount;
                }
                else if (FireGameCanvas.modeBannerX < 0) {
                    FireGameCanvas.modeBannerVisible = !FireGameCanvas.modeBannerVisible;
                }
            }
            drawTiles(graphics);
            drawHud(graphics);
            // The bomb effect is drawn last, only while a bomb is active.
            if (!FireGameCanvas.player.bombActive) {
                return;
            }
            FireGameCanvas.player.drawBomb();
        }
        catch (Exception ex4) {
            ex4.printStackTrace();
            System.out.println("Gamedraw err; " + ex4);
        }
    }
    
    /**
     * Collects map tiles around the player snapshot (a 20 by 30 area) and around every live
     * on-screen bullet of either kind, then draws what was collected.
     */
    private static void drawTiles(final Graphics graphics) {
        FireGameCanvas.assets.collectCollisionTiles(FireGameCanvas.playerX, FireGameCanvas.playerY, 20, 30);
        for (int i = 0; i < FireGameCanvas.bullets.length; ++i) {
            if (FireGameCanvas.bullets[i].isOnScreen(FireGameCanvas.bullets[i].x - FireGameCanvas.cameraX, FireGameCanvas.bullets[i].y - FireGameCanvas.cameraY) && FireGameCanvas.bullets[i].isAlive()) {
                FireGameCanvas.assets.collectCollisionTiles(FireGameCanvas.bullets[i].x, FireGameCanvas.bullets[i].y, FireGameCanvas.bullets[i].width, FireGameCanvas.bullets[i].height);
            }
        }
        for (int j = 0; j < FireGameCanvas.enemyBullets.length; ++j) {
            if (FireGameCanvas.enemyBullets[j].isOnScreen(FireGameCanvas.enemyBullets[j].x - FireGameCanvas.cameraX, FireGameCanvas.enemyBullets[j].y - FireGameCanvas.cameraY) && FireGameCanvas.enemyBullets[j].isAlive()) {
                FireGameCanvas.assets.collectCollisionTiles(FireGameCanvas.enemyBullets[j].x, FireGameCanvas.enemyBullets[j].y, FireGameCanvas.enemyBullets[j].width, FireGameCanvas.enemyBullets[j].height);
            }
        }
        FireGameCanvas.assets.drawCollisionTiles(graphics);
    }
    
    /**
     * Copies the player's position for the camera code and sets cameraSpeed to twice its step: 10
     * at step 5, 14 at step 7.
     */
    private void syncPlayerPos() {
        FireGameCanvas.playerX = FireGameCanvas.player.x;
        FireGameCanvas.playerY = FireGameCanvas.player.y;
        this.cameraSpeed = FireGameCanvas.player.stepLength << 1;
    }
    
    /**
     * Places a creature in the first done slot; returns false when all 30 are busy.
     */
    public static boolean spawnCreature(final byte type, final int x, final int y) {
        for (byte i = 0; i < FireGameCanvas.creatures.length; ++i) {
            if (FireGameCanvas.creatures[i].isDone()) {
                FireGameCanvas.creatures[i].reset(type, x, y);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Fires count shots from the parallel arrays xs, ys and dirs, each into the next free bullet.
     * A shot whose position is off screen is skipped but still counted. Returns true once count
     * shots are handled and false if the pool ran out first; the arrays need at least count
     * entries.
     */
    public static boolean spawnBullets(final int mode, final byte type, final int[] xs, final int[] ys, final byte[] dirs, final int count) {
        int shot = 0;
        for (int i = 0; i < FireGameCanvas.bullets.length; ++i) {
            if (!FireGameCanvas.bullets[i].isAlive()) {
                if (FireGameCanvas.player.isOnScreen(xs[shot] - FireGameCanvas.cameraX, ys[shot] - FireGameCanvas.cameraY)) {
                    FireGameCanvas.bullets[i].spawn(mode, type, xs[shot], ys[shot], dirs[shot]);
                }
                if (++shot >= count) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same as spawnBullets for enemy bullets, without the screen test.
     */
    public static boolean spawnEnemyBullets(final int mode, final byte type, final int[] xs, final int[] ys, final byte[] dirs, final int count) {
        int shot = 0;
        for (int i = 0; i < FireGameCanvas.enemyBullets.length; ++i) {
            if (!FireGameCanvas.enemyBullets[i].isAlive()) {
                FireGameCanvas.enemyBullets[i].spawn(mode, type, xs[shot], ys[shot], dirs[shot]);
                if (++shot >= count) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Initialises the first inactive explosion slot. Returns false when all 8 are active or when
     * init throws, which is logged.
     */
    private static boolean spawnExplosion(final int type, final int imageId, final int x, final int y, final int pathIndex, final int startDelay, final int width, final int height) {
        try {
            for (int i = 0; i < FireGameCanvas.explosions.length; ++i) {
                if (!FireGameCanvas.explosions[i].isActive()) {
                    FireGameCanvas.explosions[i].init(type, imageId, x, y, pathIndex, startDelay, width, height);
                    return true;
                }
            }
        }
        catch (Exception ex) {
            System.out.println("new put err: " + ex + " type :" + type);
        }
        return false;
    }
    
    /**
     * Same as spawnExplosion for the 38 debris slots.
     */
    private static boolean spawnDebris(final int type, final int imageId, final int x, final int y, final int width, final int height) {
        try {
            for (int i = 0; i < FireGameCanvas.debris.length; ++i) {
                if (!FireGameCanvas.debris[i].isActive()) {
                    FireGameCanvas.debris[i].initState(type, imageId, x, y, width, height);
                    return true;
                }
            }
        }
        catch (Exception ex) {
            System.out.println("newPdc er: " + ex + " type :" + type);
        }
        return false;
    }
    
    /**
     * Sets up the first free of the 40 effect slots; returns false when all are busy.
     */
    public static boolean spawnEffect(final byte effectId, final int x, final int y, final int damage, final int colorHint, final String label) {
        for (byte i = 0; i < FireGameCanvas.effects.length; ++i) {
            if (!FireGameCanvas.effects[i].isAlive()) {
                FireGameCanvas.effects[i].setup(effectId, x, y, damage, colorHint, label);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Resets the first dead of the 3 turret slots.
     */
    private static boolean spawnTurret(final byte type, final int x, final int y) {
        for (int i = 0; i < FireGameCanvas.turrets.length; ++i) {
            if (!FireGameCanvas.turrets[i].isAlive()) {
                FireGameCanvas.turrets[i].reset(x, y, type);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Spawns all debris listed for the base level at once. Each entry indexes putParams with an
     * offset of 30, read as {type, image, x, y, width, height}.
     */
    static void spawnLevelDebris() {
        if (FireGameCanvas.currentLevel > 15) {
            FireGameCanvas.baseLevel = (byte)(FireGameCanvas.currentLevel - 16);
        }
        else {
            FireGameCanvas.baseLevel = FireGameCanvas.currentLevel;
        }
        if (GameCore.putTable[1][FireGameCanvas.baseLevel] == null) {
            return;
        }
        try {
            if (GameCore.putTable[1][FireGameCanvas.baseLevel] != null) {
                for (int i = 0; i < GameCore.putTable[1][FireGameCanvas.baseLevel].length; ++i) {
                    if (GameCore.mapMode == 1) {
                        final int n = GameCore.putTable[1][FireGameCanvas.baseLevel][i] + 30;
                        spawnDebris(GameCore.putParams[n][0], GameCore.putParams[n][1], GameCore.putParams[n][2], GameCore.putParams[n][3], GameCore.putParams[n][4], GameCore.putParams[n][5]);
                    }
                    else {
                        final int n2 = GameCore.putTable[1][FireGameCanvas.baseLevel][i] + 30;
                        spawnDebris(GameCore.putParams[n2][0], GameCore.putParams[n2][1], GameCore.putParams[n2][2], GameCore.putParams[n2][3], GameCore.putParams[n2][4], GameCore.putParams[n2][5]);
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println(" CreateDC er : " + ex + " templevel :" + FireGameCanvas.baseLevel);
        }
    }
    
    /**
     * Spawns the base level's remaining putTable[0] entries in one call, resuming at putIndex.
     * putParams rows are {type, image, x, y, path, delay, width, height}. Entries beyond the 8
     * free slots are not placed but are still consumed.
     */
    static void spawnLevelExplosions() {
        if (FireGameCanvas.currentLevel > 15) {
            FireGameCanvas.baseLevel = (byte)(FireGameCanvas.currentLevel - 16);
        }
        else {
            FireGameCanvas.baseLevel = FireGameCanvas.currentLevel;
        }
        if (GameCore.putTable[0][FireGameCanvas.baseLevel] == null) {
            return;
        }
        try {
            while (FireGameCanvas.putIndex < GameCore.putTable[0][FireGameCanvas.baseLevel].length) {
                if (GameCore.mapMode == 1) {
                    final byte b = GameCore.putTable[0][FireGameCanvas.baseLevel][FireGameCanvas.putIndex];
                    spawnExplosion(GameCore.putParams[b][0], GameCore.putParams[b][1], GameCore.putParams[b][2], GameCore.putParams[b][3], GameCore.putParams[b][4], GameCore.putParams[b][5], GameCore.putParams[b][6], GameCore.putParams[b][7]);
                    ++FireGameCanvas.putIndex;
                }
                else {
                    final byte b2 = GameCore.putTable[0][FireGameCanvas.baseLevel][FireGameCanvas.putIndex];
                    spawnExplosion(GameCore.putParams[b2][0], GameCore.putParams[b2][1], GameCore.putParams[b2][2], GameCore.putParams[b2][3], GameCore.putParams[b2][4], GameCore.putParams[b2][5], GameCore.putParams[b2][6], GameCore.putParams[b2][7]);
                    ++FireGameCanvas.putIndex;
                }
            }
        }
        catch (Exception ex) {
            System.out.println("createPut  " + ex);
        }
    }
    
    /**
     * Draws a full-width bar along the top 8 rows for each live enemy of type 4 or below, with
     * black covering the lost share. Example: 300 of 600 HP blacks out x 120 to 240. With several
     * such enemies the last one drawn wins.
     */
    private static void drawHealthBars(final Graphics graphics) {
        for (int i = 0; i < FireGameCanvas.enemies.length; ++i) {
            if (FireGameCanvas.enemies[i].isAlive() && FireGameCanvas.enemies[i].type <= 4) {
                graphics.setClip(0, 0, 240, 8);
                graphics.drawImage(GameCore.hudImages[0], 0, 0, 20);
                graphics.setColor(0);
                final int n = FireGameCanvas.enemies[i].hp * 240 / Monster.maxHealth[FireGameCanvas.enemies[i].monsterType];
                graphics.fillRect(n, 0, 240 - n, 4);
            }
        }
    }
    
    /**
     * Advances logoIndex and draws that frame's groups. Example: the group {8, 8, 62, 73} draws
     * logoRects[7] from effectImages[7] at (94, 112), since the fixed offset is (32, 39). Groups
     * whose image is missing are skipped.
     */
    private void drawRollLogo(final Graphics graphics) {
        try {
            ++this.logoIndex;
            if (this.logoIndex > this.logoSequence.length - 1) {
                this.logoIndex = 0;
            }
            byte b;
            if ((b = this.logoSequence[this.logoIndex]) >= 0) {
                final short[] array = this.logoSprites[b];
                for (int i = 0; i < array.length / 4; ++i) {
                    final short n = array[(i << 2) + 1];
                    // The sign of the rect id is ignored.
                    final short[] array2 = this.logoRects[Math.abs(n) - 1];
                    final short n2 = array[(i << 2) + 2];
                    final short n3 = array[(i << 2) + 3];
                    final int n4 = array[i << 2] - 1;
                    if (GameCore.effectImages[n4] != null) {
                        GameCore.drawClippedImageAt(graphics, array2[0], array2[1], array2[2], array2[3], n2 + 32, n3 + 39, 0, GameCore.effectImages[n4], false);
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println("drawRollLogo er: " + ex);
        }
    }
    
    /**
     * Rewinds the per-stage cursors and timers, returns the camera to (0, 0) and phase to 0, and
     * releases menuImages[1].
     */
    private static void resetLevel() {
        FireGameCanvas.spawnIndex = 0;
        FireGameCanvas.putIndex = 0;
        FireGameCanvas.turretIndex = 0;
        FireGameCanvas.player.chargeCounter = 0;
        Player2.hidden = false;
        FireGameCanvas.cameraY = 0;
        FireGameCanvas.cameraX = 0;
        FireGameCanvas.phase = 0;
        FireGameCanvas.menuIndex = 0;
        FireGameCanvas.endTimer = 0;
        Player2.stageEnded = false;
        GameCore.menuImages[1] = null;
        System.gc();
    }
    
    /**
     * Deactivates pooled objects without freeing them, clears banner state and the saved weapon
     * level, and resets creature timers to 200 with visibility on.
     */
    private void resetEntities() {
        FireGameCanvas.bannerX = 0;
        FireGameCanvas.bannerCount = 0;
        FireGameCanvas.bannerVisible = true;
        this.textTyping = 0;
        FireGameCanvas.player.ready = false;
        Player2.savedWeaponLevel = 0;
        Player2.offsetY = 0;
        Player2.offsetX = 0;
        for (int i = 0; i < FireGameCanvas.explosions.length; ++i) {
            FireGameCanvas.explosions[i].alive = 0;
        }
        for (int j = 0; j < FireGameCanvas.debris.length; ++j) {
            FireGameCanvas.debris[j].alive = 0;
        }
        for (int k = 0; k < FireGameCanvas.creatures.length; ++k) {
            FireGameCanvas.creatures[k].alive = 0;
            FireGameCanvas.creatures[k].lifeTimer = 200;
            FireGameCanvas.creatures[k].visible = true;
        }
        for (int l = 0; l < FireGameCanvas.turrets.length; ++l) {
            FireGameCanvas.turrets[l].alive = 0;
        }
        for (int n = 0; n < FireGameCanvas.bullets.length; ++n) {
            FireGameCanvas.bullets[n].alive = 0;
        }
        for (int n2 = 0; n2 < FireGameCanvas.enemyBullets.length; ++n2) {
            FireGameCanvas.enemyBullets[n2].alive = 0;
        }
    }
    
    /**
     * Zeroes every item count and sets Monster.startPhase to 3.
     */
    private static void resetStats() {
        FireGameCanvas.player.ready = false;
        Player2.hpFilled = false;
        Monster.startPhase = 3;
        for (int i = 0; i < Monster.itemCounts.length; ++i) {
            Monster.itemCounts[i] = 0;
        }
    }
    
    /**
     * Nulls every pool slot; initGame must refill them before the next update or draw.
     */
    private static void clearEntities() {
        for (int i = 0; i < FireGameCanvas.enemies.length; ++i) {
            FireGameCanvas.enemies[i] = null;
        }
        for (int j = 0; j < FireGameCanvas.bullets.length; ++j) {
            FireGameCanvas.bullets[j] = null;
        }
        for (int k = 0; k < FireGameCanvas.enemyBullets.length; ++k) {
            FireGameCanvas.enemyBullets[k] = null;
        }
        for (int l = 0; l < FireGameCanvas.explosions.length; ++l) {
            FireGameCanvas.explosions[l] = null;
        }
        for (int n = 0; n < FireGameCanvas.debris.length; ++n) {
            FireGameCanvas.debris[n] = null;
        }
        for (int n2 = 0; n2 < FireGameCanvas.effects.length; ++n2) {
            FireGameCanvas.effects[n2] = null;
        }
        for (int n3 = 0; n3 < FireGameCanvas.creatures.length; ++n3) {
            FireGameCanvas.creatures[n3] = null;
        }
        for (int n4 = 0; n4 < FireGameCanvas.turrets.length; ++n4) {
            FireGameCanvas.turrets[n4] = null;
        }
        System.gc();
    }
    
    /**
     * Queues enemy table entries in order as they come in range. On horizontal maps an entry is in
     * range when its x is within 20 pixels past the right edge, or 100 on level 3; on vertical
     * maps when its y is at least cameraY - 10. The first entry still out of range ends the pass.
     */
    private void spawnEnemies() {
        try {
            if (FireGameCanvas.spawnIndex < GameCore.enemyTypes.length) {
                if (GameCore.mapMode == 1) {
                    if (FireGameCanvas.currentLevel == 3) {
                        do {
                            if (GameCore.enemyXs[FireGameCanvas.spawnIndex] > FireGameCanvas.cameraX + 240 + 100) {
                                return;
                            }
                            if (this.queueSpawn(FireGameCanvas.spawnIndex)) {
                                ++FireGameCanvas.spawnIndex;
                            }
                        } while (FireGameCanvas.spawnIndex < GameCore.enemyTypes.length);
                        return;
                    }
                    do {
                        if (GameCore.enemyXs[FireGameCanvas.spawnIndex] > FireGameCanvas.cameraX + 240 + 20) {
                            return;
                        }
                        if (this.queueSpawn(FireGameCanvas.spawnIndex)) {
                            ++FireGameCanvas.spawnIndex;
                        }
                    } while (FireGameCanvas.spawnIndex < GameCore.enemyTypes.length);
                    return;
                }
                if (GameCore.mapMode == 0) {
                    do {
                        if (GameCore.enemyYs[FireGameCanvas.spawnIndex] < FireGameCanvas.cameraY - 10) {
                            return;
                        }
                        if (this.queueSpawn(FireGameCanvas.spawnIndex)) {
                            ++FireGameCanvas.spawnIndex;
                        }
                    } while (FireGameCanvas.spawnIndex < GameCore.enemyTypes.length);
                }
            }
        }
        catch (Exception ex) {
            System.out.println("gameControl err: " + ex + ",enemy_count : " + FireGameCanvas.spawnIndex);
        }
    }
    
    /**
     * Fills the first free row of activeSlots and returns true; returns false when all 20 rows are
     * pending.
     */
    private boolean queueSpawn(final byte enemyIndex) {
        for (byte slot = 0; slot < FireGameCanvas.activeSlots.length; ++slot) {
            if (FireGameCanvas.activeSlots[slot][4] == 0) {
                FireGameCanvas.activeSlots[slot][1] = enemyIndex;
                FireGameCanvas.activeSlots[slot][0] = GameCore.enemySpawnKinds[enemyIndex];
                FireGameCanvas.activeSlots[slot][4] = 1;
                FireGameCanvas.activeSlots[slot][5] = GameCore.enemyDelays[enemyIndex];
                FireGameCanvas.activeSlots[slot][3] = 20;
                return true;
            }
        }
        return false;
    }
    
    /**
     * True only when enemy slots 0 to 4 are all alive and grounded; other slots are not checked.
     */
    private static boolean allEnginesAlive() {
        int n = 0;
        for (int i = 0; i < 5; ++i) {
            if (FireGameCanvas.enemies[i].isAlive() && FireGameCanvas.enemies[i].isGrounded()) {
                ++n;
            }
        }
        return n >= 5;
    }
    
    /**
     * Drains pending queue rows: kind 0 spawns at once and kind 1 moves to the delayed arrays at
     * the same index. Every 20 frames the lowest delayed entry is spawned, so three delayed
     * enemies appear 20 frames apart. Rows of any other kind stay pending.
     */
    private void updatePuts() {
        try {
            for (int i = 0; i < FireGameCanvas.activeSlots.length; ++i) {
                if (FireGameCanvas.activeSlots[i][4] != 0) {
                    switch (FireGameCanvas.activeSlots[i][0]) {
                        case 0: {
                            this.spawnEnemy(FireGameCanvas.activeSlots[i][1]);
                            FireGameCanvas.activeSlots[i][4] = 0;
                            break;
                        }
                        case 1: {
                            FireGameCanvas.putActive[i] = true;
                            FireGameCanvas.putEnemyIndexes[i] = FireGameCanvas.activeSlots[i][1];
                            FireGameCanvas.putType[i] = FireGameCanvas.activeSlots[i][0];
                            FireGameCanvas.putData[i] = FireGameCanvas.activeSlots[i][5];
                            FireGameCanvas.activeSlots[i][4] = 0;
                            break;
                        }
                    }
                }
            }
            if (++FireGameCanvas.frameCounter >= 20) {
                for (int j = 0; j < FireGameCanvas.putActive.length; ++j) {
                    if (FireGameCanvas.putActive[j]) {
                        this.spawnEnemy(FireGameCanvas.putEnemyIndexes[j]);
                        FireGameCanvas.putActive[j] = false;
                        FireGameCanvas.putEnemyIndexes[j] = 0;
                        FireGameCanvas.putType[j] = 0;
                        FireGameCanvas.putData[j] = 0;
                        break;
                    }
                }
                FireGameCanvas.frameCounter = 0;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("creater_update=  " + ex);
        }
    }
    
    /**
     * Initialises the first dead enemy slot from the table entry; when all 35 are alive the spawn
     * is dropped.
     */
    private void spawnEnemy(final byte enemyIndex) {
        byte slot = -1;
        for (byte i = 0; i < FireGameCanvas.enemies.length; ++i) {
            if (!FireGameCanvas.enemies[i].isAlive()) {
                slot = i;
                break;
            }
        }
        if (slot != -1) {
            final short n3 = GameCore.enemyXs[enemyIndex];
            final short n4 = GameCore.enemyYs[enemyIndex];
            FireGameCanvas.enemies[slot].init(GameCore.enemyTypes[enemyIndex], n3, n4, GameCore.enemyModes[enemyIndex], GameCore.enemyDelays[enemyIndex], GameCore.enemyFlags[enemyIndex]);
        }
    }
    
    /**
     * The first two held frames use step 5; the third and later use 7.
     */
    private static void updateMoveSpeed() {
        if (++FireGameCanvas.moveHoldCount > 2) {
            FireGameCanvas.player.stepLength = 7;
        }
        else {
            FireGameCanvas.player.stepLength = 5;
        }
    }
    
    /**
     * Asks the platform to open a fixed address, then ends the loop by setting state -1 and
     * stopping music.
     */
    private void openLink() {
        for (int i = 0; i < 2; ++i) {
            if (i == 0) {
                try {
                    GroundFire.instance.platformRequest("http://wap.portal.example/gamecms/go/jpgdcpId=YOUR_CP_ID&contentID=YOUR_CONTENT_ID");
                }
                catch (Exception ex) {
                    System.out.println("concentwap---error----------" + ex);
                }
            }
            else {
                FireGameCanvas.gameState = -1;
                if (FireGameCanvas.musicOn) {
                    FireGameCanvas.musicOn = false;
                    this.setMusic(false);
                }
            }
        }
    }
    
    /**
     * Fills the screen with black whose alpha is 255 minus the column, opaque at the left edge and
     * 16 at x 239, drawn with processAlpha in bands of 4 rows.
     */
    private static void drawTransition(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final int n5) {
        final int n6 = 240;
        final int n7 = 0;
        final int[] rows = new int[n6 << 2];
        for (int i = 0; i < n6; ++i) {
            // Shift binds tighter than |, so this is (255 - i) << 24 with colour 0; column 100,
            // for example, gives alpha 155.
            final int argb = n7 | 128 - (i - 127) << 24;
            rows[i] = argb;
            rows[i + n6] = argb;
            rows[i + (n6 << 1)] = argb;
            rows[i + n6 * 3] = argb;
        }
        for (int i = 0; i < 320; i += 4) {
            int n8;
            graphics.drawRGB(rows, 0, 240, 0, i, 240, (n8 = 320 - i) > 4 ? 4 : n8, true);
        }
    }
    
    static {
        // MIDP constants: FACE_PROPORTIONAL 64, STYLE_PLAIN 0, SIZE_SMALL 8.
        menuFont = Font.getFont(64, 0, 8);
        FireGameCanvas.spawnIndex = 0;
        FireGameCanvas.endTimer = 0;
        FireGameCanvas.slideX = 0;
        FireGameCanvas.slideY = 0;
        FireGameCanvas.slideTargetX = 50;
        FireGameCanvas.slideCount = 0;
        FireGameCanvas.slideTargetY = 50;
        FireGameCanvas.putIndex = 0;
        FireGameCanvas.turretIndex = 0;
        FireGameCanvas.moveHoldCount = 0;
        FireGameCanvas.unlockedChapter = 0;
        FireGameCanvas.assets = new GameCore();
        // Pool sizes; these slot counts bound every spawn.
        FireGameCanvas.enemies = new Enemy2[35];
        FireGameCanvas.bullets = new Enemy[60];
        FireGameCanvas.enemyBullets = new Enemy[60];
        FireGameCanvas.explosions = new LaserSprite[8];
        FireGameCanvas.debris = new ActorState[38];
        FireGameCanvas.effects = new FloatingText[40];
        FireGameCanvas.creatures = new Flame[30];
        FireGameCanvas.turrets = new Spark[3];
        FireGameCanvas.firstFrame = true;
        FireGameCanvas.firstLoad = true;
        FireGameCanvas.textLines = new String[60];
        FireGameCanvas.pageOffset = 0;
        FireGameCanvas.totalLines = -1;
        FireGameCanvas.charIndex = 0;
        // 20 queue rows, matching the 20 delayed-spawn arrays below.
        FireGameCanvas.activeSlots = new byte[20][6];
        FireGameCanvas.drawOrder = new int[85][3];
        // Every fourth entry is -1, so boss levels spawn no turrets from the tables.
        FireGameCanvas.turretRows = new byte[] { 0, 1, 2, -1, 3, 4, 5, -1, 6, 7, 8, -1, 9, 10, 11, -1 };
        FireGameCanvas.entryDone = false;
        FireGameCanvas.lastState = -1;
        FireGameCanvas.running = true;
        FireGameCanvas.paused = false;
        // Rows 13 to 20 feed the loading-screen animations.
        FireGameCanvas.spriteRects = new short[][] { { 0, 0, 240, 30, -120, -30 }, { 0, 30, 240, 43, -120, -43 }, { 0, 73, 240, 33, -120, -33 }, { 0, 106, 240, 30, -120, -30 }, { 0, 136, 240, 40, -120, -40 }, { 0, 176, 240, 43, -120, -43 }, { 0, 219, 240, 44, -120, -44 }, { 0, 0, 14, 59, -7, -59 }, { 14, 0, 14, 59, -6, -59 }, { 28, 0, 14, 62, -7, -62 }, { 42, 6, 11, 47, -5, -62 }, { 53, 6, 9, 39, -3, -62 }, { 62, 11, 7, 28, -3, -62 }, { 0, 0, 23, 24, -12, -24 }, { 24, 0, 24, 23, -12, -24 }, { 0, 26, 22, 20, -11, -22 }, { 23, 24, 25, 23, -13, -24 }, { 0, 0, 15, 24, -7, -23 }, { 15, 0, 16, 24, -7, -24 }, { 31, 0, 15, 24, -8, -24 }, { 46, 1, 15, 23, -7, -24 } };
        FireGameCanvas.hudOffset = 0;
        FireGameCanvas.loadStep = 1;
        // Twelve entries each; drawIntro holds index 11 as the end colour.
        FireGameCanvas.fadeInColors = new int[] { 6645093, 6645093, 6645093, 6645093, 10658466, 10658466, 10658466, 10658466, 16777215, 16777215, 16777215, 16777215 };
        FireGameCanvas.fadeOutColors = new int[] { 16777215, 16777215, 16777215, 16777215, 10658466, 10658466, 10658466, 10658466, 6645093, 6645093, 6645093, 6645093 };
        FireGameCanvas.baseLevel = 0;
        FireGameCanvas.aboutLines = new String[] { "\u793a\u4f8b\u8f6f\u4ef6\u5de5\u4f5c\u5ba4", "\u4e3a\u5929\u4f7f\u7075\u4fa0\u5e8f\u7ae0\u6e38\u620f\u7684\u8f6f\u4ef6", "\u8457\u4f5c\u6743\u4eba\u3002", "\u793a\u4f8b\u8f6f\u4ef6\u5de5\u4f5c\u5ba4", "\u5728\u4e2d\u56fd\u5927\u9646\u4ece\u4e8b\u672c\u6e38\u620f\u7684\u5546", "\u4e1a\u8fd0\u8425\u3002\u793a\u4f8b\u8f6f\u4ef6\u5de5\u4f5c\u5ba4", "\u540c\u65f6\u8d1f\u8d23\u5904\u7406\u672c\u6e38", "\u620f\u8fd0\u8425\u7684\u76f8\u5173\u5ba2\u6237\u670d\u52a1\u53ca\u6280", "\u672f\u652f\u6301\u3002", "\u5ba2\u670d\u7535\u8bdd\uff1a000-00000000 ", "\u4f20\u771f\uff1a000-00000000", "\u5ba2\u670d\u90ae\u7bb1\uff1a", "support@mail.example", "\u6e38\u620f\u7248\u672c\uff1a1.0" };
        // Indexed like activeSlots, so queue row i moves into entry i.
        FireGameCanvas.putActive = new boolean[20];
        FireGameCanvas.putEnemyIndexes = new byte[20];
        FireGameCanvas.putType = new byte[20];
        FireGameCanvas.putData = new byte[20];
    }
}
