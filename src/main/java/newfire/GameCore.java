/*
 * Declares the state of a Runnable game class. Almost every field is static, so images, map bytes,
 * lookup tables, camera coordinates and counters exist once for the class and are shared by all
 * instances and threads. Only helpText, levelNumber, collisionPointCount, collisionPoints and
 * isNewPoint belong to each instance.
 */
/*
 * Builds the game's fixed lookup data and its shared image and state slots, all as static fields
 * filled once by the static initializer when the class is first used. Per-resource tables share
 * one index space of 28: bannerFrames has 28 slots, clipRects holds a row of four-value frame
 * records per slot, and frameIndexTable holds lists of frame numbers per slot. Other tables hold
 * span boundaries, paired light and dark colour rows, Unicode-escaped texts with parallel price
 * and position rows, per-row flag bytes, a 40-step sine table, object records with index groups,
 * and parallel event rows. The only ordering rule for these is that every field is
 * ready once class initialization finishes, before any other code reads it.
 */
/*
 * Loads one level's tile map, enemy tables and images on a background thread, then draws the
 * scrolling tile map into a 240x320 back buffer and blits it to the canvas. start() launches
 * run(), which reads the map through initBuffers and readMap, loads the tileset and image sets,
 * and finally reads the enemy tables. Levels 16 to 31 reuse the data of level minus 16 but take a
 * recoloured tileset. Once loading ends, each frame calls render(), which works out the visible
 * tile range with updateVisibleRange, shifts the old buffer contents and fills only the newly
 * exposed strips through buildTiles and drawTile. All map, camera and image state is static and
 * read from FireGameCanvas's camera fields.
 */
/*
 * Loads the game's images into shared static slots and answers tile-map queries used to draw
 * animated tiles, gather collision tiles and test bullet and walking passability. It also supplies
 * a small fixed-point angle toolkit. The map is split into segments. findSegment turns a global
 * row into a segment index, or a column when mapMode is non-zero. sectionIds then picks that
 * segment's block of levelMaps, and the offset inside the segment indexes into it. Every map query
 * shares this lookup and the static map arrays, so the arrays must be filled before any drawing or
 * collision call. Loaders fill only null slots through loadImage, which yields null on failure,
 * and the unload methods null slots and call System.gc so memory is freed before the next set
 * loads.
 */
package newfire;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementing Runnable lets an instance be passed to a Thread, whose start method then calls run
 * on a separate thread.
 *
 * Every table is static, so all holders of a GameCore share one copy of the data. The static
 * block runs once, on the class's first active use, and the JVM holds other threads until it
 * finishes, so no reader sees a half-built table. Because the class is final, no subclass can add
 * initialization that runs in between.
 *
 * Almost all state is static and shared across instances; only the help text, the level number
 * and the collision point list belong to an instance.
 */
public final class GameCore implements Runnable {
   /**
    * One map-orientation byte per base level, indexed 0 to 15; run() stores the chosen entry in
    * mapMode. Nineteen one-byte flags. After initialization only entries 4 and 7 are 1 and the
    * other seventeen are 0. Any index from 0 to 18 is valid; reading entry 19 or above throws
    * ArrayIndexOutOfBoundsException.
    */
   private static byte[] levelMapModes;
   /**
    * 0 means each inner levelMaps array is a row indexed by column; any other value means each
    * inner array is a column indexed by row, so widths and heights swap.
    * With 0, segments run down the rows and columns are the innermost index; any other value
    * swaps the axes, so segments run along columns.
    */
   public static byte mapMode;
   /**
    * Pixel size of the map; shifting right by 5 gives the count of 32-pixel tiles used as bounds
    * in isBulletClear.
    */
   public static int mapWidth;
   public static int mapHeight;
   /**
    * Each public Image array below is sized here but holds only null entries after
    * initialization, so drawing from a slot before an Image is stored in it would pass null to
    * the graphics call. The sizes are fixed at allocation, and code that indexes past them
    * throws.
    */
   public static Image[] backgroundImages;
   public static Image[] effectImages;
   /**
    * Indexed by a tile code's absolute value to give the tileset cell that drawTile cuts out.
    */
   private static byte[] tileCells;
   /**
    * Entry g names the section of levelMaps that segment g takes its tiles from.
    */
   private static byte[] sectionIds;
   /**
    * Entry i is subtracted from a global row (or column) to get the line inside section i; entry
    * sectionIds.length gives the total line count used for map size and clamping.
    * Cumulative starts: entry g is the first global row of segment g (or column, when mapMode is
    * not 0), and entry sectionIds.length is the total, so it needs one more entry than
    * sectionIds.
    */
   private static byte[] itemBytes;
   /**
    * Indexed [section][line][cell]; sectionIds gives the order in which sections are laid out.
    * Indexed [section][local row][column] in mode 0; values from -127 to -81 count as collision
    * tiles and values above 80 as animated tiles.
    */
   private static byte[][][] levelMaps;
   /**
    * Indexed by tile value + 127; a flag of 1 makes drawMapCell skip the tile.
    */
   private static byte[] flags;
   /**
    * Each entry holds two tile codes drawn on top of each other for one layered map code.
    * Indexed by tile value + 127; column 1 holds an image id, drawn directly up to 80, while
    * larger ids pick animFrames[id - 81].
    */
   private static byte[][] layeredTiles;
   private static byte[][] animFrames;

   /**
    * Tile values that block; the map values are compared by absolute value.
    */
   private static short[] blockingTileIds;
   /**
    * Seventeen ascending values that start at 0 (index 0 keeps the default). Each pair of
    * neighbouring entries therefore bounds one of 16 spans; the first span runs from 0 to 462 and
    * the last from 5147 to 5299, a length of 152.
    */
   private static short[] mapOffsets;
   public static byte[] enemyTypes;
   public static short[] enemyXs;
   public static short[] enemyYs;
   public static short[] enemyModes;
   public static byte[] enemyDelays;
   public static byte[] enemyFlags;
   public static byte[] enemySpawnKinds;
   /**
    * Newline-separated help: left soft key opens the menu, right soft key closes it, arrow keys
    * walk, 7 opens the shop, 0 switches shooting mode, 5 fires automatically and # casts the
    * ultimate magic. A game description follows: three magics that can each be upgraded twice, and
    * four kinds of dropped gems that are traded in the shop.
    */
   String helpText = "帮助\n"
	               + "左软键－弹出菜单\n"
                   + "右软键-关闭菜单\n"
                   + "方向键－人物行走\n"
                   + "7键-开启商店\n"
                   + "0键－切换射击模式\n"
                   + "5键－自动开火\n"
                   + "#键－终极魔法：天崩地裂\n"
                   + "游戏介绍：\n"
                   +"这是一款爽快的射击游戏，玩家可以使用三种强力魔法轰杀潮水般涌进的敌人，每种魔法可以提升两次等级。游戏中的敌人会掉落四种不同属性的宝石，利用这些宝石可以在商店里换取一些强力装备，如果因为缺少某个种类的宝石而无法购买心仪的装备，可以自由选择已经打通的场景去刷宝石。";


   /**
    * Eight entries laid out as {-1, 0, 1, 0, 0, -1, 0, 1}. Reading entry d together with entry d
    * + 4 for d = 0 to 3 gives the pairs (-1,0), (0,-1), (1,0) and (0,1). In every pair exactly
    * one component is nonzero, with magnitude 1.
    */
   private static int[] outlineOffsets;
   /**
    * The names are used as they stand. The array's length sets the size of bannerFrames, so
    * adding or removing a name here changes that size too.
    */
   private static String[] imageNames;

   /**
    * The static block sizes this as one more than the number of names: 27 + 1 = 28. That equals
    * the 28 rows of clipRects and frameIndexTable, so one index reaches all three.
    */
   private static Image[] bannerFrames;
   /**
    * Each sprite group below gets its own fixed-size array of null slots. From here down the
    * sizes are 6, 6, 7, 3, 6, 7, 4, 2 and 3, set in the static block.
    */
   public static Image[] menuImages;
   public static Image[] levelSelectImages;
   public static Image[] hudImages;
   public static Image[] pauseMenuImages;
   public static Image[] shopImages;
   public static Image[] loadImages;
   public static Image[] panelImages;
   public static Image[] dialogImages;
   public static Image[] roundImages;
   public static Image stageSelectImage;
   public static Image moneyImage;
   public static Image rewardImage;
   public static Image selectImage;
   public static Image handImage;
   public static Image bloodNumberImage;
   public static Image energyNumberImage;
   public static Image storyImage;
   /**
    * Back buffer that keeps the last drawn view so that render() only repaints tiles newly scrolled
    * in.
    */
   private static Image bufferImage;
   /**
    * Half-width scratch image; render() copies the back buffer through it one 120-pixel half at a
    * time.
    */
   private static Image screenImage;
   private static Graphics bufferGraphics;
   private static Graphics screenGraphics;
   /**
    * Camera position at the previous render(); the difference to the current camera gives the
    * scroll amount.
    */
   static int viewX;
   static int viewY;
   /**
    * After updateVisibleRange, startCol is the first visible column, startRow the first visible
    * row, endCol the last column and endRow the last row.
    * drawAnimatedTiles walks columns from startCol up to endCol (exclusive) and rows from startRow
    * up to endRow.
    */
   private static int startCol;
   private static int endCol;
   private static int startRow;
   private static int endRow;
   public static boolean finished;
   int levelNumber = 0;
   /**
    * Number of (x, y) pairs queued in collisionPoints for drawCollisionTiles; 60 shorts hold at
    * most 30 pairs.
    */
   private byte collisionPointCount = 0;
   /**
    * Allocated with exactly 60 slots per instance, so any index into it must stay within 0 to 59.
    * Collision points stored as (x, y) pairs at 2k and 2k+1, so at most 30 points fit.
    */
   private short[] collisionPoints = new short[60];
   private boolean isNewPoint;
   /**
    * Shared by every caller, so draws from different parts of the game come from one sequence. It
    * is built with the no-argument constructor, so its sequence differs from run to run and no
    * run can be replayed from a fixed seed.
    */
   static Random random;

   /**
    * Indexed first by resource slot (0 to 27). Each row is a flat list read four shorts at a
    * time, so a row's length is always a multiple of four and frame k starts at element 4k.
    * Example: row 0 has 76 shorts, which is 19 frames.
    */
   public static short[][] clipRects;
   /**
    * Indexed by resource slot, then by sequence, then by step. Each step holds a small frame
    * number. The steps repeat values to hold a frame, so the number of steps in a sequence and
    * the number of distinct frames it shows differ.
    */
   public static byte[][][] frameIndexTable;
   /**
    * Horizontal and vertical pixel extents added to the camera position to find the far visible
    * edge; also used as the back-buffer clip.
    */
   private static int viewWidth;
   private static int viewHeight;
   /**
    * Tick that cycleCounter divides to choose animation frames; it is wrapped back to 0 once it
    * passes 1000.
    */
   public static int frameCounter;
   /**
    * Seventeen ascending values starting at 0, giving 16 spans, the same count as
    * mapOffsets. The spans vary in size: the first is 470 long, and the fourth is only 1310
    * - 1290 = 20.
    */
   private static short[] enemyOffsets;
   /**
    * Four int rows. Each row is paired by index with the altPaletteColors row of the same
    * position, and the paired rows have equal lengths (row 0 has 35 entries in both, row 2 has 54
    * in both). An index valid in one row is therefore valid in its partner.
    */
   private static int[][] basePaletteColors;
   /**
    * Row i here must keep the same length as row i of basePaletteColors, or code that indexes both
    * rows with one index would run past the shorter one.
    */
   private static int[][] altPaletteColors;
   /**
    * These static finals have no initializers, so Java requires each to be assigned exactly once
    * during class initialization.
    * Like every static final field here, it is assigned exactly once in the static block, which
    * the compiler enforces. Final only fixes which array the field refers to; the strings in its
    * rows can still be replaced at runtime.
    */
   static final String[][] menuTexts;
   /**
    * Two rows of shop strings: the first has four entries and the second has five. The second
    * row's length matches costTable.
    */
   static final String[][] shopItemNames;
   /**
    * Five prices stored as bytes, so each price is limited to the range -128 to 127. A price
    * above 127 would need a wider type.
    */
   static final byte[] costTable;
   /**
    * Four short message strings, kept apart from the item texts.
    */
   static final String[] statusMessages;
   /**
    * Thirty-six interface strings, indices 0 to 35. Code refers to them by position, so inserting
    * a string in the middle shifts every later index.
    */
   public static final String[] uiStrings;
   /**
    * Two rows of eleven shorts, paired by position.
    */
   public static short[][] blastOffsets;
   /**
    * Sixteen rows of 0/1 bytes with varied lengths, from 2 to 27.
    * Indexed [level][j]; a non-zero entry makes blockingTileIds[j] stop bullets in that level.
    */
   private static byte[][] levelBlockMask;
   /**
    * Holds 40 steps, so a phase must be reduced to 0 to 39 before indexing.
    * Angle table indexed by step 0..39; sinScaled divides products with it by 64, so entries act
    * as factors with 6 fractional bits.
    */
   private static byte[] sineTable;
   /**
    * Five rows of small codes from 1 to 7; the first row also uses -1.
    */
   public static final byte[][] dropLists;
   /**
    * A table of 156 short records. Rows 0 to 29 hold eight values each, and rows 30 to 155 hold
    * six.
    */
   public static final short[][] putParams;
   /**
    * Two tables of sixteen rows each, holding byte indices; rows that are never assigned stay
    * null.
    */
   public static final byte[][][] putTable;
   /**
    * These three fields are parallel: row i of turretTypes, turretXs and turretYs always has the
    * same length, so one (row, column) pair reads a flag and both coordinates together.
    */
   public static final byte[][] turretTypes;
   public static final int[][] turretXs;
   public static final int[][] turretYs;
    static {
        // The locals bytes, shorts, ints and byteRows are reused throughout the block. Each table
        // row is built by first creating a new array and then storing it, so storing it never
        // touches rows stored earlier. When editing, allocate a new array before filling it;
        // writing into the old reference would change a row that is already stored.
        byte[] bytes = new byte[19];
        // Only entries 4 and 7 are set, so the other seventeen keep the byte default of 0.
        bytes[4] = 1;
        bytes[7] = 1;
        levelMapModes = bytes;
        // These assignments write the same 0 an int field already starts with. They also run again
        // if this block is ever copied into a reset path, so leave them in place.
        mapWidth = 0;
        mapHeight = 0;
        // Fixed sizes of 4 and 8 slots, all null until Images are stored.
        backgroundImages = new Image[4];
        effectImages = new Image[8];
        // Index 0 is never assigned and so stays 0. That makes the first span start at zero, and
        // the values must keep strictly rising for each span to have a positive length.
        short[] shorts = new short[17];
        shorts[1] = 462;
        shorts[2] = 837;
        shorts[3] = 1250;
        shorts[4] = 1340;
        shorts[5] = 1710;
        shorts[6] = 2072;
        shorts[7] = 2424;
        shorts[8] = 2506;
        shorts[9] = 2968;
        shorts[10] = 3406;
        shorts[11] = 3785;
        shorts[12] = 3894;
        shorts[13] = 4279;
        shorts[14] = 4732;
        shorts[15] = 5147;
        shorts[16] = 5299;
        mapOffsets = shorts;
        // Indices 1, 3, 4 and 6 stay at the int default of 0, and those zeros are what give each
        // (d, d+4) pair its single nonzero component.
        int[] ints = new int[8];
        ints[0] = -1;
        ints[2] = 1;
        ints[5] = -1;
        ints[7] = 1;
        outlineOffsets = ints;
        // imageNames is assigned inside the size expression, so the name array already exists
        // when bannerFrames is created. The name array has 27 entries, and adding 1 gives 28
        // image slots.
        bannerFrames = new Image[(imageNames = new String[]{"R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7", "R8", "R9", "R10", "R11",
                "R12", "R13", "R14", "R15", "R16", "R17", "R18", "R19", "R20", "R21", "R22", "R23", "R25", "R26", "R27"}).length
                + 1];
        // Each sprite group gets a separate array, so filling one group never changes another
        // group's size or slots.
        menuImages = new Image[6];
        levelSelectImages = new Image[6];
        hudImages = new Image[7];
        pauseMenuImages = new Image[3];
        shopImages = new Image[6];
        loadImages = new Image[7];
        panelImages = new Image[4];
        dialogImages = new Image[2];
        roundImages = new Image[3];
        // A single shared generator is created here once for the whole game.
        random = new Random();
        // one row of four values per frame, for each resource image
        short[][] clipTable = new short[28][];
        // Frame records in this row sit side by side. Each first value is the previous first value
        // plus the previous third value: 0, 23 (0+23), 47 (23+24), 72 (47+25), 96 (72+24). Then a
        // new band starts at first value 0 with second value 23, and the pattern repeats. 76
        // shorts make 19 frames.
        shorts = new short[76];
        shorts[2] = 23;
        shorts[3] = 22;
        shorts[4] = 23;
        shorts[6] = 24;
        shorts[7] = 23;
        shorts[8] = 47;
        shorts[10] = 25;
        shorts[11] = 22;
        shorts[12] = 72;
        shorts[14] = 24;
        shorts[15] = 25;
        shorts[16] = 96;
        shorts[18] = 28;
        shorts[19] = 30;
        shorts[21] = 23;
        shorts[22] = 24;
        shorts[23] = 25;
        shorts[24] = 24;
        shorts[25] = 23;
        shorts[26] = 25;
        shorts[27] = 25;
        shorts[28] = 49;
        shorts[29] = 23;
        shorts[30] = 22;
        shorts[31] = 23;
        shorts[32] = 71;
        shorts[33] = 26;
        shorts[34] = 21;
        shorts[35] = 23;
        shorts[36] = 96;
        shorts[37] = 30;
        shorts[38] = 28;
        shorts[39] = 31;
        shorts[41] = 48;
        shorts[42] = 20;
        shorts[43] = 24;
        shorts[44] = 20;
        shorts[45] = 48;
        shorts[46] = 26;
        shorts[47] = 30;
        shorts[48] = 46;
        shorts[49] = 48;
        shorts[50] = 24;
        shorts[51] = 31;
        shorts[52] = 70;
        shorts[53] = 49;
        shorts[54] = 26;
        shorts[55] = 29;
        shorts[56] = 96;
        shorts[57] = 62;
        shorts[58] = 27;
        shorts[59] = 30;
        shorts[61] = 79;
        shorts[62] = 20;
        shorts[63] = 20;
        shorts[64] = 20;
        shorts[65] = 79;
        shorts[66] = 18;
        shorts[67] = 21;
        shorts[68] = 38;
        shorts[69] = 79;
        shorts[70] = 18;
        shorts[71] = 18;
        shorts[72] = 56;
        shorts[73] = 79;
        shorts[74] = 9;
        shorts[75] = 18;
        clipTable[0] = shorts;
        // 104 shorts make 26 frames. Unlike row 0, this row does not start at zero. Frames 6 to 9,
        // starting at element 24, are (0,0,28,14), (28,0,28,14), (56,0,28,14) and (84,0,28,14), so
        // each first value is 28 past the last.
        shorts = new short[104];
        shorts[0] = 32;
        shorts[1] = 30;
        shorts[2] = 24;
        shorts[3] = 16;
        shorts[4] = 100;
        shorts[5] = 35;
        shorts[6] = 10;
        shorts[7] = 10;
        shorts[8] = 120;
        shorts[9] = 20;
        shorts[10] = 16;
        shorts[11] = 24;
        shorts[12] = 16;
        shorts[13] = 30;
        shorts[14] = 16;
        shorts[15] = 16;
        shorts[16] = 88;
        shorts[17] = 32;
        shorts[18] = 12;
        shorts[19] = 12;
        shorts[20] = 94;
        shorts[21] = 15;
        shorts[22] = 13;
        shorts[23] = 13;
        shorts[26] = 28;
        shorts[27] = 14;
        shorts[28] = 28;
        shorts[30] = 28;
        shorts[31] = 14;
        shorts[32] = 56;
        shorts[34] = 28;
        shorts[35] = 14;
        shorts[36] = 84;
        shorts[38] = 28;
        shorts[39] = 14;
        shorts[40] = 112;
        shorts[42] = 9;
        shorts[43] = 9;
        shorts[44] = 129;
        shorts[46] = 9;
        shorts[47] = 9;
        shorts[48] = 110;
        shorts[49] = 31;
        shorts[50] = 9;
        shorts[51] = 9;
        shorts[52] = 32;
        shorts[53] = 14;
        shorts[54] = 15;
        shorts[55] = 15;
        shorts[56] = 47;
        shorts[57] = 14;
        shorts[58] = 15;
        shorts[59] = 15;
        shorts[60] = 62;
        shorts[61] = 14;
        shorts[62] = 15;
        shorts[63] = 15;
        shorts[65] = 30;
        shorts[66] = 16;
        shorts[67] = 15;
        shorts[68] = 56;
        shorts[69] = 30;
        shorts[70] = 16;
        shorts[71] = 15;
        shorts[72] = 72;
        shorts[73] = 30;
        shorts[74] = 16;
        shorts[75] = 15;
        shorts[76] = 77;
        shorts[77] = 14;
        shorts[78] = 16;
        shorts[79] = 15;
        shorts[80] = 121;
        shorts[82] = 8;
        shorts[83] = 8;
        shorts[84] = 114;
        shorts[85] = 9;
        shorts[86] = 10;
        shorts[87] = 10;
        shorts[88] = 126;
        shorts[89] = 9;
        shorts[90] = 10;
        shorts[91] = 10;
        shorts[92] = 108;
        shorts[93] = 20;
        shorts[94] = 10;
        shorts[95] = 10;
        shorts[97] = 14;
        shorts[98] = 16;
        shorts[99] = 16;
        shorts[100] = 16;
        shorts[101] = 14;
        shorts[102] = 16;
        shorts[103] = 16;
        clipTable[1] = shorts;
        // 24 shorts make 6 frames. Rows 23 and 24 are built later with exactly these values but as
        // separate arrays, so changing this row leaves those two unchanged.
        shorts = new short[24];
        shorts[1] = 29;
        shorts[2] = 16;
        shorts[3] = 31;
        shorts[4] = 16;
        shorts[5] = 16;
        shorts[6] = 21;
        shorts[7] = 44;
        shorts[8] = 37;
        shorts[9] = 12;
        shorts[10] = 24;
        shorts[11] = 48;
        shorts[12] = 61;
        shorts[13] = 8;
        shorts[14] = 26;
        shorts[15] = 52;
        shorts[16] = 87;
        shorts[17] = 3;
        shorts[18] = 28;
        shorts[19] = 57;
        shorts[20] = 115;
        shorts[22] = 30;
        shorts[23] = 60;
        clipTable[2] = shorts;
        // 20 shorts make 5 frames. Elements 0 and 1 keep their default 0, so the first frame
        // record begins (0, 0, 43, 43).
        shorts = new short[20];
        shorts[2] = 43;
        shorts[3] = 43;
        shorts[5] = 43;
        shorts[6] = 42;
        shorts[7] = 44;
        shorts[8] = 43;
        shorts[10] = 22;
        shorts[11] = 73;
        shorts[12] = 43;
        shorts[13] = 73;
        shorts[14] = 16;
        shorts[15] = 12;
        shorts[16] = 65;
        shorts[18] = 30;
        shorts[19] = 60;
        clipTable[3] = shorts;
        shorts = new short[36];
        shorts[2] = 23;
        shorts[3] = 49;
        shorts[5] = 49;
        shorts[6] = 22;
        shorts[7] = 24;
        shorts[8] = 23;
        shorts[10] = 32;
        shorts[11] = 21;
        shorts[12] = 23;
        shorts[13] = 21;
        shorts[14] = 31;
        shorts[15] = 20;
        shorts[16] = 23;
        shorts[17] = 41;
        shorts[18] = 30;
        shorts[19] = 18;
        shorts[20] = 22;
        shorts[21] = 59;
        shorts[22] = 14;
        shorts[23] = 11;
        shorts[24] = 55;
        shorts[26] = 26;
        shorts[27] = 22;
        shorts[28] = 54;
        shorts[29] = 22;
        shorts[30] = 25;
        shorts[31] = 19;
        shorts[32] = 52;
        shorts[33] = 41;
        shorts[34] = 25;
        shorts[35] = 19;
        clipTable[4] = shorts;
        // 88 shorts make 22 frames. Several frames share a first value, for example 134 at
        // elements 36, 40, 44 and 48, and are told apart by their second value.
        shorts = new short[88];
        shorts[2] = 47;
        shorts[3] = 30;
        shorts[5] = 30;
        shorts[6] = 47;
        shorts[7] = 30;
        shorts[9] = 60;
        shorts[10] = 48;
        shorts[11] = 26;
        shorts[12] = 47;
        shorts[14] = 34;
        shorts[15] = 30;
        shorts[16] = 47;
        shorts[17] = 30;
        shorts[18] = 34;
        shorts[19] = 27;
        shorts[20] = 48;
        shorts[21] = 57;
        shorts[22] = 28;
        shorts[23] = 16;
        shorts[24] = 48;
        shorts[25] = 73;
        shorts[26] = 28;
        shorts[27] = 14;
        shorts[28] = 81;
        shorts[30] = 53;
        shorts[31] = 45;
        shorts[32] = 81;
        shorts[33] = 45;
        shorts[34] = 52;
        shorts[35] = 44;
        shorts[36] = 134;
        shorts[38] = 29;
        shorts[39] = 15;
        shorts[40] = 134;
        shorts[41] = 15;
        shorts[42] = 29;
        shorts[43] = 14;
        shorts[44] = 134;
        shorts[45] = 29;
        shorts[46] = 26;
        shorts[47] = 14;
        shorts[48] = 134;
        shorts[49] = 43;
        shorts[50] = 12;
        shorts[51] = 39;
        shorts[52] = 146;
        shorts[53] = 43;
        shorts[54] = 16;
        shorts[55] = 41;
        shorts[56] = 163;
        shorts[58] = 14;
        shorts[59] = 16;
        shorts[60] = 163;
        shorts[61] = 15;
        shorts[62] = 14;
        shorts[63] = 18;
        shorts[64] = 162;
        shorts[65] = 33;
        shorts[66] = 16;
        shorts[67] = 13;
        shorts[68] = 162;
        shorts[69] = 46;
        shorts[70] = 15;
        shorts[71] = 16;
        shorts[72] = 168;
        shorts[73] = 63;
        shorts[74] = 9;
        shorts[75] = 22;
        shorts[76] = 180;
        shorts[78] = 10;
        shorts[79] = 22;
        shorts[80] = 180;
        shorts[81] = 23;
        shorts[82] = 9;
        shorts[83] = 22;
        shorts[84] = 180;
        shorts[85] = 47;
        shorts[86] = 8;
        shorts[87] = 31;
        clipTable[5] = shorts;
        shorts = new short[44];
        shorts[2] = 39;
        shorts[3] = 37;
        shorts[5] = 37;
        shorts[6] = 38;
        shorts[7] = 20;
        shorts[8] = 39;
        shorts[10] = 25;
        shorts[11] = 29;
        shorts[12] = 39;
        shorts[13] = 29;
        shorts[14] = 25;
        shorts[15] = 29;
        shorts[16] = 64;
        shorts[18] = 38;
        shorts[19] = 21;
        shorts[20] = 65;
        shorts[21] = 21;
        shorts[22] = 35;
        shorts[23] = 20;
        shorts[24] = 64;
        shorts[25] = 41;
        shorts[26] = 36;
        shorts[27] = 20;
        shorts[28] = 102;
        shorts[30] = 17;
        shorts[31] = 16;
        shorts[32] = 100;
        shorts[33] = 21;
        shorts[34] = 8;
        shorts[35] = 33;
        shorts[36] = 108;
        shorts[37] = 16;
        shorts[38] = 14;
        shorts[39] = 17;
        shorts[40] = 108;
        shorts[41] = 33;
        shorts[42] = 15;
        shorts[43] = 16;
        clipTable[6] = shorts;
        // 84 shorts make 21 frames, the largest count among rows 2 to 9.
        shorts = new short[84];
        shorts[2] = 34;
        shorts[3] = 18;
        shorts[4] = 34;
        shorts[6] = 32;
        shorts[7] = 16;
        shorts[9] = 18;
        shorts[10] = 12;
        shorts[11] = 21;
        shorts[12] = 13;
        shorts[13] = 18;
        shorts[14] = 22;
        shorts[15] = 23;
        shorts[16] = 35;
        shorts[17] = 16;
        shorts[18] = 22;
        shorts[19] = 23;
        shorts[20] = 57;
        shorts[21] = 16;
        shorts[22] = 10;
        shorts[23] = 11;
        shorts[24] = 56;
        shorts[25] = 28;
        shorts[26] = 12;
        shorts[27] = 10;
        shorts[29] = 41;
        shorts[30] = 12;
        shorts[31] = 23;
        shorts[32] = 13;
        shorts[33] = 41;
        shorts[34] = 22;
        shorts[35] = 22;
        shorts[36] = 35;
        shorts[37] = 39;
        shorts[38] = 20;
        shorts[39] = 13;
        shorts[40] = 35;
        shorts[41] = 52;
        shorts[42] = 18;
        shorts[43] = 9;
        shorts[44] = 57;
        shorts[45] = 38;
        shorts[46] = 13;
        shorts[47] = 25;
        shorts[49] = 64;
        shorts[50] = 37;
        shorts[51] = 14;
        shorts[52] = 37;
        shorts[53] = 61;
        shorts[54] = 20;
        shorts[55] = 19;
        shorts[56] = 57;
        shorts[57] = 63;
        shorts[58] = 12;
        shorts[59] = 18;
        shorts[61] = 78;
        shorts[62] = 20;
        shorts[63] = 17;
        shorts[64] = 20;
        shorts[65] = 80;
        shorts[66] = 19;
        shorts[67] = 18;
        shorts[68] = 39;
        shorts[69] = 81;
        shorts[70] = 27;
        shorts[71] = 13;
        shorts[72] = 19;
        shorts[73] = 98;
        shorts[74] = 20;
        shorts[75] = 11;
        shorts[76] = 40;
        shorts[77] = 94;
        shorts[78] = 24;
        shorts[79] = 8;
        shorts[81] = 95;
        shorts[82] = 19;
        shorts[83] = 18;
        clipTable[7] = shorts;
        shorts = new short[52];
        shorts[2] = 26;
        shorts[3] = 21;
        shorts[4] = 26;
        shorts[6] = 18;
        shorts[7] = 11;
        shorts[8] = 26;
        shorts[9] = 11;
        shorts[10] = 18;
        shorts[11] = 9;
        shorts[12] = 44;
        shorts[14] = 13;
        shorts[15] = 11;
        shorts[16] = 44;
        shorts[17] = 11;
        shorts[18] = 16;
        shorts[19] = 10;
        shorts[20] = 57;
        shorts[22] = 17;
        shorts[23] = 11;
        shorts[25] = 21;
        shorts[26] = 25;
        shorts[27] = 24;
        shorts[28] = 25;
        shorts[29] = 21;
        shorts[30] = 25;
        shorts[31] = 24;
        shorts[32] = 50;
        shorts[33] = 21;
        shorts[34] = 22;
        shorts[35] = 13;
        shorts[36] = 50;
        shorts[37] = 34;
        shorts[38] = 21;
        shorts[39] = 13;
        shorts[41] = 45;
        shorts[42] = 23;
        shorts[43] = 21;
        shorts[44] = 23;
        shorts[45] = 45;
        shorts[46] = 25;
        shorts[47] = 24;
        shorts[48] = 48;
        shorts[49] = 47;
        shorts[50] = 29;
        shorts[51] = 21;
        clipTable[8] = shorts;
        // 92 shorts make 23 frames. Unlike the earlier rows, many of these records have 7 as their
        // third or fourth value.
        shorts = new short[92];
        shorts[2] = 7;
        shorts[3] = 96;
        shorts[4] = 7;
        shorts[5] = 64;
        shorts[6] = 64;
        shorts[7] = 7;
        shorts[8] = 36;
        shorts[9] = 88;
        shorts[10] = 5;
        shorts[11] = 6;
        shorts[12] = 23;
        shorts[13] = 85;
        shorts[14] = 11;
        shorts[15] = 11;
        shorts[16] = 7;
        shorts[17] = 86;
        shorts[18] = 14;
        shorts[19] = 10;
        shorts[20] = 7;
        shorts[21] = 48;
        shorts[22] = 39;
        shorts[23] = 16;
        shorts[24] = 7;
        shorts[25] = 32;
        shorts[26] = 48;
        shorts[27] = 16;
        shorts[28] = 8;
        shorts[29] = 16;
        shorts[30] = 63;
        shorts[31] = 16;
        shorts[32] = 7;
        shorts[34] = 64;
        shorts[35] = 16;
        shorts[36] = 8;
        shorts[37] = 71;
        shorts[38] = 15;
        shorts[39] = 15;
        shorts[40] = 23;
        shorts[41] = 71;
        shorts[42] = 15;
        shorts[43] = 11;
        shorts[44] = 38;
        shorts[45] = 71;
        shorts[46] = 15;
        shorts[47] = 11;
        shorts[48] = 43;
        shorts[49] = 82;
        shorts[50] = 7;
        shorts[51] = 14;
        shorts[52] = 51;
        shorts[53] = 84;
        shorts[54] = 7;
        shorts[55] = 12;
        shorts[56] = 60;
        shorts[57] = 89;
        shorts[58] = 7;
        shorts[59] = 5;
        shorts[61] = 78;
        shorts[62] = 7;
        shorts[63] = 18;
        shorts[65] = 64;
        shorts[66] = 7;
        shorts[67] = 32;
        shorts[69] = 48;
        shorts[70] = 7;
        shorts[71] = 48;
        shorts[73] = 32;
        shorts[74] = 7;
        shorts[75] = 64;
        shorts[77] = 16;
        shorts[78] = 7;
        shorts[79] = 80;
        shorts[80] = 55;
        shorts[81] = 64;
        shorts[82] = 16;
        shorts[83] = 7;
        shorts[84] = 39;
        shorts[85] = 64;
        shorts[86] = 32;
        shorts[87] = 7;
        shorts[88] = 23;
        shorts[89] = 64;
        shorts[90] = 48;
        shorts[91] = 7;
        clipTable[9] = shorts;
        // 124 shorts make 31 frames. Frame k always starts at element 4k, so frame 30 starts at
        // element 120.
        shorts = new short[124];
        shorts[2] = 18;
        shorts[3] = 13;
        shorts[5] = 13;
        shorts[6] = 18;
        shorts[7] = 32;
        shorts[9] = 45;
        shorts[10] = 18;
        shorts[11] = 20;
        shorts[12] = 18;
        shorts[14] = 19;
        shorts[15] = 30;
        shorts[16] = 18;
        shorts[17] = 30;
        shorts[18] = 19;
        shorts[19] = 15;
        shorts[20] = 18;
        shorts[21] = 45;
        shorts[22] = 18;
        shorts[23] = 21;
        shorts[24] = 37;
        shorts[26] = 18;
        shorts[27] = 26;
        shorts[28] = 37;
        shorts[29] = 26;
        shorts[30] = 18;
        shorts[31] = 19;
        shorts[32] = 37;
        shorts[33] = 45;
        shorts[34] = 18;
        shorts[35] = 21;
        shorts[36] = 55;
        shorts[38] = 18;
        shorts[39] = 30;
        shorts[40] = 55;
        shorts[41] = 30;
        shorts[42] = 18;
        shorts[43] = 29;
        shorts[44] = 55;
        shorts[45] = 59;
        shorts[46] = 19;
        shorts[47] = 8;
        shorts[48] = 73;
        shorts[50] = 18;
        shorts[51] = 21;
        shorts[52] = 74;
        shorts[53] = 21;
        shorts[54] = 18;
        shorts[55] = 24;
        shorts[56] = 74;
        shorts[57] = 45;
        shorts[58] = 18;
        shorts[59] = 23;
        shorts[60] = 92;
        shorts[62] = 18;
        shorts[63] = 26;
        shorts[64] = 92;
        shorts[65] = 26;
        shorts[66] = 18;
        shorts[67] = 18;
        shorts[68] = 92;
        shorts[69] = 44;
        shorts[70] = 17;
        shorts[71] = 18;
        shorts[72] = 93;
        shorts[73] = 62;
        shorts[74] = 15;
        shorts[75] = 8;
        shorts[76] = 110;
        shorts[78] = 20;
        shorts[79] = 15;
        shorts[80] = 110;
        shorts[81] = 15;
        shorts[82] = 16;
        shorts[83] = 13;
        shorts[84] = 110;
        shorts[85] = 28;
        shorts[86] = 8;
        shorts[87] = 10;
        shorts[88] = 110;
        shorts[89] = 38;
        shorts[90] = 10;
        shorts[91] = 13;
        shorts[92] = 110;
        shorts[93] = 51;
        shorts[94] = 10;
        shorts[95] = 9;
        shorts[96] = 110;
        shorts[97] = 28;
        shorts[98] = 8;
        shorts[99] = 8;
        shorts[100] = 120;
        shorts[101] = 38;
        shorts[102] = 9;
        shorts[103] = 12;
        shorts[104] = 120;
        shorts[105] = 50;
        shorts[106] = 9;
        shorts[107] = 8;
        shorts[108] = 126;
        shorts[109] = 15;
        shorts[110] = 4;
        shorts[111] = 16;
        shorts[112] = 108;
        shorts[113] = 61;
        shorts[114] = 18;
        shorts[115] = 13;
        shorts[117] = 66;
        shorts[118] = 6;
        shorts[119] = 9;
        shorts[120] = 9;
        shorts[121] = 67;
        shorts[122] = 7;
        shorts[123] = 4;
        clipTable[10] = shorts;
        shorts = new short[116];
        shorts[2] = 10;
        shorts[3] = 15;
        shorts[4] = 10;
        shorts[6] = 12;
        shorts[7] = 15;
        shorts[8] = 22;
        shorts[10] = 10;
        shorts[11] = 15;
        shorts[12] = 32;
        shorts[14] = 29;
        shorts[15] = 19;
        shorts[16] = 61;
        shorts[18] = 21;
        shorts[19] = 19;
        shorts[20] = 82;
        shorts[22] = 35;
        shorts[23] = 13;
        shorts[24] = 94;
        shorts[25] = 13;
        shorts[26] = 21;
        shorts[27] = 26;
        shorts[29] = 15;
        shorts[30] = 9;
        shorts[31] = 15;
        shorts[32] = 9;
        shorts[33] = 15;
        shorts[34] = 10;
        shorts[35] = 15;
        shorts[36] = 19;
        shorts[37] = 15;
        shorts[38] = 9;
        shorts[39] = 15;
        shorts[40] = 28;
        shorts[41] = 19;
        shorts[42] = 21;
        shorts[43] = 21;
        shorts[44] = 49;
        shorts[45] = 19;
        shorts[46] = 24;
        shorts[47] = 21;
        shorts[48] = 73;
        shorts[49] = 19;
        shorts[50] = 21;
        shorts[51] = 21;
        shorts[53] = 30;
        shorts[54] = 6;
        shorts[55] = 28;
        shorts[56] = 6;
        shorts[57] = 30;
        shorts[58] = 7;
        shorts[59] = 30;
        shorts[60] = 13;
        shorts[61] = 30;
        shorts[62] = 6;
        shorts[63] = 28;
        shorts[64] = 19;
        shorts[65] = 30;
        shorts[66] = 7;
        shorts[67] = 9;
        shorts[68] = 19;
        shorts[69] = 39;
        shorts[70] = 4;
        shorts[71] = 7;
        shorts[72] = 23;
        shorts[73] = 39;
        shorts[74] = 5;
        shorts[75] = 6;
        shorts[76] = 30;
        shorts[77] = 40;
        shorts[78] = 21;
        shorts[79] = 25;
        shorts[80] = 51;
        shorts[81] = 40;
        shorts[82] = 18;
        shorts[83] = 25;
        shorts[84] = 69;
        shorts[85] = 40;
        shorts[86] = 22;
        shorts[87] = 21;
        shorts[88] = 91;
        shorts[89] = 40;
        shorts[90] = 24;
        shorts[91] = 21;
        shorts[92] = 19;
        shorts[93] = 46;
        shorts[94] = 5;
        shorts[95] = 7;
        shorts[96] = 24;
        shorts[97] = 46;
        shorts[98] = 6;
        shorts[99] = 7;
        shorts[100] = 19;
        shorts[101] = 53;
        shorts[102] = 6;
        shorts[103] = 6;
        shorts[105] = 60;
        shorts[106] = 24;
        shorts[107] = 12;
        shorts[108] = 24;
        shorts[109] = 65;
        shorts[110] = 19;
        shorts[111] = 5;
        shorts[112] = 43;
        shorts[113] = 65;
        shorts[114] = 17;
        shorts[115] = 9;
        clipTable[11] = shorts;
        shorts = new short[96];
        shorts[2] = 34;
        shorts[3] = 22;
        shorts[4] = 34;
        shorts[6] = 34;
        shorts[7] = 22;
        shorts[8] = 68;
        shorts[10] = 34;
        shorts[11] = 22;
        shorts[12] = 102;
        shorts[14] = 34;
        shorts[15] = 22;
        shorts[16] = 136;
        shorts[18] = 32;
        shorts[19] = 20;
        shorts[20] = 136;
        shorts[21] = 20;
        shorts[22] = 28;
        shorts[23] = 9;
        shorts[25] = 22;
        shorts[26] = 30;
        shorts[27] = 27;
        shorts[28] = 30;
        shorts[29] = 22;
        shorts[30] = 30;
        shorts[31] = 27;
        shorts[32] = 60;
        shorts[33] = 22;
        shorts[34] = 30;
        shorts[35] = 27;
        shorts[36] = 90;
        shorts[37] = 22;
        shorts[38] = 34;
        shorts[39] = 7;
        shorts[40] = 90;
        shorts[41] = 29;
        shorts[42] = 34;
        shorts[43] = 19;
        shorts[44] = 124;
        shorts[45] = 29;
        shorts[46] = 35;
        shorts[47] = 19;
        shorts[48] = 90;
        shorts[49] = 48;
        shorts[50] = 34;
        shorts[51] = 20;
        shorts[53] = 49;
        shorts[54] = 34;
        shorts[55] = 22;
        shorts[56] = 34;
        shorts[57] = 49;
        shorts[58] = 30;
        shorts[59] = 23;
        shorts[60] = 64;
        shorts[61] = 49;
        shorts[62] = 24;
        shorts[63] = 17;
        shorts[64] = 124;
        shorts[65] = 49;
        shorts[66] = 28;
        shorts[67] = 30;
        shorts[68] = 64;
        shorts[69] = 68;
        shorts[70] = 28;
        shorts[71] = 28;
        shorts[72] = 92;
        shorts[73] = 68;
        shorts[74] = 29;
        shorts[75] = 26;
        shorts[77] = 71;
        shorts[78] = 30;
        shorts[79] = 14;
        shorts[80] = 30;
        shorts[81] = 72;
        shorts[82] = 34;
        shorts[83] = 14;
        shorts[84] = 121;
        shorts[85] = 79;
        shorts[86] = 30;
        shorts[87] = 20;
        shorts[89] = 86;
        shorts[90] = 34;
        shorts[91] = 10;
        shorts[92] = 34;
        shorts[93] = 86;
        shorts[94] = 28;
        shorts[95] = 15;
        clipTable[12] = shorts;
        shorts = new short[64];
        shorts[2] = 27;
        shorts[3] = 20;
        shorts[4] = 27;
        shorts[6] = 30;
        shorts[7] = 20;
        shorts[8] = 57;
        shorts[10] = 26;
        shorts[11] = 20;
        shorts[12] = 83;
        shorts[14] = 28;
        shorts[15] = 20;
        shorts[17] = 20;
        shorts[18] = 27;
        shorts[19] = 21;
        shorts[20] = 27;
        shorts[21] = 20;
        shorts[22] = 27;
        shorts[23] = 21;
        shorts[24] = 54;
        shorts[25] = 20;
        shorts[26] = 27;
        shorts[27] = 21;
        shorts[28] = 81;
        shorts[29] = 20;
        shorts[30] = 27;
        shorts[31] = 20;
        shorts[32] = 81;
        shorts[33] = 40;
        shorts[34] = 27;
        shorts[35] = 22;
        shorts[37] = 41;
        shorts[38] = 26;
        shorts[39] = 19;
        shorts[40] = 26;
        shorts[41] = 41;
        shorts[42] = 28;
        shorts[43] = 19;
        shorts[44] = 54;
        shorts[45] = 41;
        shorts[46] = 27;
        shorts[47] = 19;
        shorts[49] = 60;
        shorts[50] = 6;
        shorts[51] = 6;
        shorts[52] = 6;
        shorts[53] = 60;
        shorts[54] = 6;
        shorts[55] = 6;
        shorts[56] = 12;
        shorts[57] = 60;
        shorts[58] = 3;
        shorts[59] = 5;
        shorts[60] = 15;
        shorts[61] = 60;
        shorts[62] = 3;
        shorts[63] = 5;
        clipTable[13] = shorts;
        shorts = new short[16];
        shorts[2] = 31;
        shorts[3] = 59;
        shorts[4] = 31;
        shorts[6] = 32;
        shorts[7] = 60;
        shorts[8] = 63;
        shorts[10] = 32;
        shorts[11] = 60;
        shorts[12] = 95;
        shorts[14] = 32;
        shorts[15] = 60;
        clipTable[14] = shorts;
        shorts = new short[16];
        shorts[2] = 44;
        shorts[3] = 50;
        shorts[4] = 44;
        shorts[6] = 44;
        shorts[7] = 52;
        shorts[9] = 52;
        shorts[10] = 44;
        shorts[11] = 52;
        shorts[12] = 44;
        shorts[13] = 52;
        shorts[14] = 43;
        shorts[15] = 52;
        clipTable[15] = shorts;
        shorts = new short[32];
        shorts[2] = 15;
        shorts[3] = 12;
        shorts[4] = 15;
        shorts[6] = 15;
        shorts[7] = 12;
        shorts[8] = 30;
        shorts[10] = 15;
        shorts[11] = 12;
        shorts[12] = 45;
        shorts[14] = 15;
        shorts[15] = 12;
        shorts[17] = 12;
        shorts[18] = 17;
        shorts[19] = 17;
        shorts[20] = 20;
        shorts[21] = 12;
        shorts[22] = 17;
        shorts[23] = 17;
        shorts[24] = 40;
        shorts[25] = 12;
        shorts[26] = 9;
        shorts[27] = 17;
        shorts[28] = 53;
        shorts[29] = 12;
        shorts[30] = 3;
        shorts[31] = 17;
        clipTable[16] = shorts;
        shorts = new short[20];
        shorts[2] = 8;
        shorts[3] = 5;
        shorts[4] = 8;
        shorts[6] = 8;
        shorts[7] = 5;
        shorts[8] = 16;
        shorts[10] = 8;
        shorts[11] = 5;
        shorts[12] = 24;
        shorts[14] = 8;
        shorts[15] = 5;
        shorts[16] = 32;
        shorts[18] = 8;
        shorts[19] = 5;
        clipTable[17] = shorts;
        // Rows 18, 19 and 20 each hold a single frame, (0, 0, 64, 64), and frameIndexTable gives
        // each of these slots one sequence holding only frame 0.
        shorts = new short[4];
        shorts[2] = 64;
        shorts[3] = 64;
        clipTable[18] = shorts;
        shorts = new short[4];
        shorts[2] = 64;
        shorts[3] = 64;
        clipTable[19] = shorts;
        shorts = new short[4];
        shorts[2] = 64;
        shorts[3] = 64;
        clipTable[20] = shorts;
        // Four frames. The first is (1, 1, 18, 18). The next three share a second value of 0 and
        // step their first value by 20: 20, 40, 60.
        shorts = new short[16];
        shorts[0] = 1;
        shorts[1] = 1;
        shorts[2] = 18;
        shorts[3] = 18;
        shorts[4] = 20;
        shorts[6] = 20;
        shorts[7] = 20;
        shorts[8] = 40;
        shorts[10] = 20;
        shorts[11] = 20;
        shorts[12] = 60;
        shorts[14] = 20;
        shorts[15] = 20;
        clipTable[21] = shorts;
        shorts = new short[32];
        shorts[2] = 14;
        shorts[3] = 16;
        shorts[4] = 14;
        shorts[6] = 26;
        shorts[7] = 28;
        shorts[8] = 40;
        shorts[10] = 32;
        shorts[11] = 32;
        shorts[12] = 72;
        shorts[14] = 32;
        shorts[15] = 32;
        shorts[16] = 104;
        shorts[17] = 1;
        shorts[18] = 32;
        shorts[19] = 29;
        shorts[20] = 136;
        shorts[21] = 2;
        shorts[22] = 26;
        shorts[23] = 28;
        shorts[24] = 162;
        shorts[25] = 3;
        shorts[26] = 25;
        shorts[27] = 26;
        shorts[29] = 17;
        shorts[30] = 14;
        shorts[31] = 15;
        clipTable[22] = shorts;
        // Rows 23 and 24 repeat row 2's 24 values as two separate arrays.
        shorts = new short[24];
        shorts[1] = 29;
        shorts[2] = 16;
        shorts[3] = 31;
        shorts[4] = 16;
        shorts[5] = 16;
        shorts[6] = 21;
        shorts[7] = 44;
        shorts[8] = 37;
        shorts[9] = 12;
        shorts[10] = 24;
        shorts[11] = 48;
        shorts[12] = 61;
        shorts[13] = 8;
        shorts[14] = 26;
        shorts[15] = 52;
        shorts[16] = 87;
        shorts[17] = 3;
        shorts[18] = 28;
        shorts[19] = 57;
        shorts[20] = 115;
        shorts[22] = 30;
        shorts[23] = 60;
        clipTable[23] = shorts;
        shorts = new short[24];
        shorts[1] = 29;
        shorts[2] = 16;
        shorts[3] = 31;
        shorts[4] = 16;
        shorts[5] = 16;
        shorts[6] = 21;
        shorts[7] = 44;
        shorts[8] = 37;
        shorts[9] = 12;
        shorts[10] = 24;
        shorts[11] = 48;
        shorts[12] = 61;
        shorts[13] = 8;
        shorts[14] = 26;
        shorts[15] = 52;
        shorts[16] = 87;
        shorts[17] = 3;
        shorts[18] = 28;
        shorts[19] = 57;
        shorts[20] = 115;
        shorts[22] = 30;
        shorts[23] = 60;
        clipTable[24] = shorts;
        // 1280 shorts make 320 frames, laid out in bands. Each band's second value is the previous
        // band's second value plus its fourth value: the first band uses 0 with fourth value 8,
        // the next starts at 8 with 13, and the next at 8 + 13 = 21 with 14. A few taller frames,
        // such as (376, 32, 14, 29), break that pattern.
        shorts = new short[1280];
        shorts[2] = 46;
        shorts[3] = 8;
        shorts[4] = 46;
        shorts[6] = 36;
        shorts[7] = 8;
        shorts[8] = 82;
        shorts[10] = 13;
        shorts[11] = 8;
        shorts[12] = 95;
        shorts[14] = 19;
        shorts[15] = 8;
        shorts[16] = 114;
        shorts[18] = 10;
        shorts[19] = 8;
        shorts[20] = 124;
        shorts[22] = 58;
        shorts[23] = 8;
        shorts[24] = 182;
        shorts[26] = 18;
        shorts[27] = 8;
        shorts[28] = 200;
        shorts[30] = 12;
        shorts[31] = 8;
        shorts[32] = 212;
        shorts[34] = 17;
        shorts[35] = 8;
        shorts[36] = 229;
        shorts[38] = 20;
        shorts[39] = 8;
        shorts[40] = 249;
        shorts[42] = 37;
        shorts[43] = 8;
        shorts[44] = 286;
        shorts[46] = 2;
        shorts[47] = 8;
        shorts[48] = 288;
        shorts[50] = 38;
        shorts[51] = 8;
        shorts[52] = 326;
        shorts[54] = 13;
        shorts[55] = 8;
        shorts[56] = 339;
        shorts[58] = 11;
        shorts[59] = 8;
        shorts[60] = 350;
        shorts[62] = 16;
        shorts[63] = 8;
        shorts[64] = 366;
        shorts[66] = 39;
        shorts[67] = 8;
        shorts[68] = 405;
        shorts[70] = 10;
        shorts[71] = 8;
        shorts[72] = 415;
        shorts[74] = 27;
        shorts[75] = 8;
        shorts[76] = 442;
        shorts[78] = 14;
        shorts[79] = 8;
        shorts[81] = 8;
        shorts[82] = 18;
        shorts[83] = 13;
        shorts[84] = 18;
        shorts[85] = 8;
        shorts[86] = 11;
        shorts[87] = 13;
        shorts[88] = 29;
        shorts[89] = 8;
        shorts[90] = 19;
        shorts[91] = 13;
        shorts[92] = 48;
        shorts[93] = 8;
        shorts[94] = 19;
        shorts[95] = 13;
        shorts[96] = 67;
        shorts[97] = 8;
        shorts[98] = 17;
        shorts[99] = 13;
        shorts[100] = 84;
        shorts[101] = 8;
        shorts[102] = 18;
        shorts[103] = 13;
        shorts[104] = 102;
        shorts[105] = 8;
        shorts[106] = 24;
        shorts[107] = 13;
        shorts[108] = 126;
        shorts[109] = 8;
        shorts[110] = 26;
        shorts[111] = 13;
        shorts[112] = 152;
        shorts[113] = 8;
        shorts[114] = 19;
        shorts[115] = 13;
        shorts[116] = 171;
        shorts[117] = 8;
        shorts[118] = 5;
        shorts[119] = 13;
        shorts[120] = 176;
        shorts[121] = 8;
        shorts[122] = 8;
        shorts[123] = 13;
        shorts[124] = 184;
        shorts[125] = 8;
        shorts[126] = 8;
        shorts[127] = 13;
        shorts[128] = 192;
        shorts[129] = 8;
        shorts[130] = 30;
        shorts[131] = 13;
        shorts[132] = 222;
        shorts[133] = 8;
        shorts[134] = 10;
        shorts[135] = 13;
        shorts[136] = 232;
        shorts[137] = 8;
        shorts[138] = 17;
        shorts[139] = 13;
        shorts[140] = 249;
        shorts[141] = 8;
        shorts[142] = 5;
        shorts[143] = 13;
        shorts[144] = 254;
        shorts[145] = 8;
        shorts[146] = 5;
        shorts[147] = 13;
        shorts[148] = 259;
        shorts[149] = 8;
        shorts[150] = 8;
        shorts[151] = 13;
        shorts[152] = 267;
        shorts[153] = 8;
        shorts[154] = 12;
        shorts[155] = 13;
        shorts[156] = 279;
        shorts[157] = 8;
        shorts[158] = 13;
        shorts[159] = 13;
        shorts[160] = 292;
        shorts[161] = 8;
        shorts[162] = 10;
        shorts[163] = 13;
        shorts[164] = 302;
        shorts[165] = 8;
        shorts[166] = 5;
        shorts[167] = 13;
        shorts[168] = 307;
        shorts[169] = 8;
        shorts[170] = 25;
        shorts[171] = 13;
        shorts[172] = 332;
        shorts[173] = 8;
        shorts[174] = 25;
        shorts[175] = 13;
        shorts[176] = 357;
        shorts[177] = 8;
        shorts[178] = 9;
        shorts[179] = 26;
        shorts[180] = 366;
        shorts[181] = 8;
        shorts[182] = 24;
        shorts[183] = 24;
        shorts[184] = 390;
        shorts[185] = 8;
        shorts[186] = 66;
        shorts[187] = 35;
        shorts[189] = 21;
        shorts[190] = 16;
        shorts[191] = 14;
        shorts[192] = 16;
        shorts[193] = 21;
        shorts[194] = 24;
        shorts[195] = 14;
        shorts[196] = 40;
        shorts[197] = 21;
        shorts[198] = 12;
        shorts[199] = 14;
        shorts[200] = 52;
        shorts[201] = 21;
        shorts[202] = 5;
        shorts[203] = 14;
        shorts[204] = 57;
        shorts[205] = 21;
        shorts[206] = 22;
        shorts[207] = 14;
        shorts[208] = 79;
        shorts[209] = 21;
        shorts[210] = 7;
        shorts[211] = 14;
        shorts[212] = 86;
        shorts[213] = 21;
        shorts[214] = 11;
        shorts[215] = 14;
        shorts[216] = 97;
        shorts[217] = 21;
        shorts[218] = 11;
        shorts[219] = 14;
        shorts[220] = 108;
        shorts[221] = 21;
        shorts[222] = 11;
        shorts[223] = 14;
        shorts[224] = 119;
        shorts[225] = 21;
        shorts[226] = 9;
        shorts[227] = 14;
        shorts[228] = 128;
        shorts[229] = 21;
        shorts[230] = 13;
        shorts[231] = 14;
        shorts[232] = 141;
        shorts[233] = 21;
        shorts[234] = 16;
        shorts[235] = 14;
        shorts[236] = 157;
        shorts[237] = 21;
        shorts[238] = 42;
        shorts[239] = 14;
        shorts[240] = 199;
        shorts[241] = 21;
        shorts[242] = 16;
        shorts[243] = 14;
        shorts[244] = 215;
        shorts[245] = 21;
        shorts[246] = 11;
        shorts[247] = 14;
        shorts[248] = 226;
        shorts[249] = 21;
        shorts[250] = 12;
        shorts[251] = 14;
        shorts[252] = 238;
        shorts[253] = 21;
        shorts[254] = 13;
        shorts[255] = 14;
        shorts[256] = 251;
        shorts[257] = 21;
        shorts[258] = 13;
        shorts[259] = 14;
        shorts[260] = 264;
        shorts[261] = 21;
        shorts[262] = 2;
        shorts[263] = 14;
        shorts[264] = 266;
        shorts[265] = 21;
        shorts[266] = 6;
        shorts[267] = 14;
        shorts[268] = 272;
        shorts[269] = 21;
        shorts[270] = 22;
        shorts[271] = 14;
        shorts[272] = 294;
        shorts[273] = 21;
        shorts[274] = 10;
        shorts[275] = 14;
        shorts[276] = 304;
        shorts[277] = 21;
        shorts[278] = 23;
        shorts[279] = 14;
        shorts[280] = 327;
        shorts[281] = 21;
        shorts[282] = 13;
        shorts[283] = 14;
        shorts[284] = 340;
        shorts[285] = 21;
        shorts[286] = 13;
        shorts[287] = 14;
        shorts[288] = 376;
        shorts[289] = 32;
        shorts[290] = 14;
        shorts[291] = 29;
        shorts[292] = 353;
        shorts[293] = 34;
        shorts[294] = 10;
        shorts[295] = 25;
        shorts[296] = 363;
        shorts[297] = 34;
        shorts[298] = 13;
        shorts[299] = 26;
        shorts[301] = 35;
        shorts[302] = 11;
        shorts[303] = 11;
        shorts[304] = 11;
        shorts[305] = 35;
        shorts[306] = 14;
        shorts[307] = 11;
        shorts[308] = 25;
        shorts[309] = 35;
        shorts[310] = 7;
        shorts[311] = 11;
        shorts[312] = 32;
        shorts[313] = 35;
        shorts[314] = 13;
        shorts[315] = 11;
        shorts[316] = 45;
        shorts[317] = 35;
        shorts[318] = 12;
        shorts[319] = 11;
        shorts[320] = 57;
        shorts[321] = 35;
        shorts[322] = 10;
        shorts[323] = 11;
        shorts[324] = 67;
        shorts[325] = 35;
        shorts[326] = 39;
        shorts[327] = 11;
        shorts[328] = 106;
        shorts[329] = 35;
        shorts[330] = 16;
        shorts[331] = 11;
        shorts[332] = 122;
        shorts[333] = 35;
        shorts[334] = 3;
        shorts[335] = 11;
        shorts[336] = 125;
        shorts[337] = 35;
        shorts[338] = 46;
        shorts[339] = 11;
        shorts[340] = 171;
        shorts[341] = 35;
        shorts[342] = 34;
        shorts[343] = 11;
        shorts[344] = 205;
        shorts[345] = 35;
        shorts[346] = 20;
        shorts[347] = 11;
        shorts[348] = 225;
        shorts[349] = 35;
        shorts[350] = 10;
        shorts[351] = 11;
        shorts[352] = 235;
        shorts[353] = 35;
        shorts[354] = 31;
        shorts[355] = 11;
        shorts[356] = 266;
        shorts[357] = 35;
        shorts[358] = 10;
        shorts[359] = 11;
        shorts[360] = 276;
        shorts[361] = 35;
        shorts[362] = 6;
        shorts[363] = 11;
        shorts[364] = 282;
        shorts[365] = 35;
        shorts[366] = 20;
        shorts[367] = 11;
        shorts[368] = 302;
        shorts[369] = 35;
        shorts[370] = 12;
        shorts[371] = 11;
        shorts[372] = 314;
        shorts[373] = 35;
        shorts[374] = 10;
        shorts[375] = 11;
        shorts[376] = 328;
        shorts[377] = 35;
        shorts[378] = 24;
        shorts[379] = 72;
        shorts[380] = 390;
        shorts[381] = 43;
        shorts[382] = 66;
        shorts[383] = 47;
        shorts[385] = 46;
        shorts[386] = 23;
        shorts[387] = 7;
        shorts[388] = 23;
        shorts[389] = 46;
        shorts[390] = 44;
        shorts[391] = 7;
        shorts[392] = 67;
        shorts[393] = 46;
        shorts[394] = 18;
        shorts[395] = 7;
        shorts[396] = 85;
        shorts[397] = 46;
        shorts[398] = 23;
        shorts[399] = 7;
        shorts[400] = 108;
        shorts[401] = 46;
        shorts[402] = 7;
        shorts[403] = 7;
        shorts[404] = 115;
        shorts[405] = 46;
        shorts[406] = 11;
        shorts[407] = 7;
        shorts[408] = 126;
        shorts[409] = 46;
        shorts[410] = 10;
        shorts[411] = 7;
        shorts[412] = 136;
        shorts[413] = 46;
        shorts[414] = 16;
        shorts[415] = 7;
        shorts[416] = 152;
        shorts[417] = 46;
        shorts[418] = 15;
        shorts[419] = 7;
        shorts[420] = 167;
        shorts[421] = 46;
        shorts[422] = 14;
        shorts[423] = 7;
        shorts[424] = 181;
        shorts[425] = 46;
        shorts[426] = 9;
        shorts[427] = 7;
        shorts[428] = 190;
        shorts[429] = 46;
        shorts[430] = 15;
        shorts[431] = 7;
        shorts[432] = 205;
        shorts[433] = 46;
        shorts[434] = 13;
        shorts[435] = 7;
        shorts[436] = 218;
        shorts[437] = 46;
        shorts[438] = 19;
        shorts[439] = 7;
        shorts[440] = 237;
        shorts[441] = 46;
        shorts[442] = 17;
        shorts[443] = 7;
        shorts[444] = 254;
        shorts[445] = 46;
        shorts[446] = 18;
        shorts[447] = 7;
        shorts[448] = 272;
        shorts[449] = 46;
        shorts[450] = 24;
        shorts[451] = 7;
        shorts[452] = 300;
        shorts[453] = 46;
        shorts[454] = 8;
        shorts[455] = 25;
        shorts[456] = 308;
        shorts[457] = 46;
        shorts[458] = 12;
        shorts[459] = 25;
        shorts[460] = 320;
        shorts[461] = 46;
        shorts[462] = 7;
        shorts[463] = 26;
        shorts[465] = 53;
        shorts[466] = 12;
        shorts[467] = 9;
        shorts[468] = 12;
        shorts[469] = 53;
        shorts[470] = 34;
        shorts[471] = 9;
        shorts[472] = 46;
        shorts[473] = 53;
        shorts[474] = 11;
        shorts[475] = 9;
        shorts[476] = 57;
        shorts[477] = 53;
        shorts[478] = 16;
        shorts[479] = 9;
        shorts[480] = 73;
        shorts[481] = 53;
        shorts[482] = 8;
        shorts[483] = 9;
        shorts[484] = 81;
        shorts[485] = 53;
        shorts[486] = 11;
        shorts[487] = 9;
        shorts[488] = 92;
        shorts[489] = 53;
        shorts[490] = 8;
        shorts[491] = 9;
        shorts[492] = 100;
        shorts[493] = 53;
        shorts[494] = 18;
        shorts[495] = 9;
        shorts[496] = 118;
        shorts[497] = 53;
        shorts[498] = 9;
        shorts[499] = 9;
        shorts[500] = 127;
        shorts[501] = 53;
        shorts[502] = 7;
        shorts[503] = 9;
        shorts[504] = 134;
        shorts[505] = 53;
        shorts[506] = 17;
        shorts[507] = 9;
        shorts[508] = 151;
        shorts[509] = 53;
        shorts[510] = 15;
        shorts[511] = 9;
        shorts[512] = 166;
        shorts[513] = 53;
        shorts[514] = 20;
        shorts[515] = 9;
        shorts[516] = 186;
        shorts[517] = 53;
        shorts[518] = 16;
        shorts[519] = 9;
        shorts[520] = 202;
        shorts[521] = 53;
        shorts[522] = 8;
        shorts[523] = 9;
        shorts[524] = 210;
        shorts[525] = 53;
        shorts[526] = 11;
        shorts[527] = 9;
        shorts[528] = 221;
        shorts[529] = 53;
        shorts[530] = 24;
        shorts[531] = 9;
        shorts[532] = 245;
        shorts[533] = 53;
        shorts[534] = 10;
        shorts[535] = 9;
        shorts[536] = 255;
        shorts[537] = 53;
        shorts[538] = 9;
        shorts[539] = 9;
        shorts[540] = 264;
        shorts[541] = 53;
        shorts[542] = 12;
        shorts[543] = 9;
        shorts[544] = 276;
        shorts[545] = 53;
        shorts[546] = 15;
        shorts[547] = 9;
        shorts[548] = 353;
        shorts[549] = 59;
        shorts[550] = 10;
        shorts[551] = 31;
        shorts[552] = 378;
        shorts[553] = 61;
        shorts[554] = 12;
        shorts[555] = 24;
        shorts[557] = 62;
        shorts[558] = 31;
        shorts[559] = 16;
        shorts[560] = 31;
        shorts[561] = 62;
        shorts[562] = 15;
        shorts[563] = 16;
        shorts[564] = 46;
        shorts[565] = 62;
        shorts[566] = 9;
        shorts[567] = 16;
        shorts[568] = 55;
        shorts[569] = 62;
        shorts[570] = 10;
        shorts[571] = 16;
        shorts[572] = 65;
        shorts[573] = 62;
        shorts[574] = 19;
        shorts[575] = 16;
        shorts[576] = 84;
        shorts[577] = 62;
        shorts[578] = 11;
        shorts[579] = 16;
        shorts[580] = 95;
        shorts[581] = 62;
        shorts[582] = 12;
        shorts[583] = 16;
        shorts[584] = 107;
        shorts[585] = 62;
        shorts[586] = 12;
        shorts[587] = 16;
        shorts[588] = 119;
        shorts[589] = 62;
        shorts[590] = 22;
        shorts[591] = 16;
        shorts[592] = 141;
        shorts[593] = 62;
        shorts[594] = 37;
        shorts[595] = 16;
        shorts[596] = 178;
        shorts[597] = 62;
        shorts[598] = 41;
        shorts[599] = 16;
        shorts[600] = 219;
        shorts[601] = 62;
        shorts[602] = 19;
        shorts[603] = 16;
        shorts[604] = 238;
        shorts[605] = 62;
        shorts[606] = 25;
        shorts[607] = 16;
        shorts[608] = 263;
        shorts[609] = 62;
        shorts[610] = 11;
        shorts[611] = 16;
        shorts[612] = 274;
        shorts[613] = 62;
        shorts[614] = 13;
        shorts[615] = 35;
        shorts[616] = 287;
        shorts[617] = 62;
        shorts[618] = 13;
        shorts[619] = 33;
        shorts[620] = 300;
        shorts[621] = 71;
        shorts[622] = 11;
        shorts[623] = 27;
        shorts[624] = 315;
        shorts[625] = 72;
        shorts[626] = 12;
        shorts[627] = 27;
        shorts[629] = 78;
        shorts[630] = 17;
        shorts[631] = 19;
        shorts[632] = 17;
        shorts[633] = 78;
        shorts[634] = 22;
        shorts[635] = 19;
        shorts[636] = 39;
        shorts[637] = 78;
        shorts[638] = 21;
        shorts[639] = 19;
        shorts[640] = 60;
        shorts[641] = 78;
        shorts[642] = 19;
        shorts[643] = 19;
        shorts[644] = 79;
        shorts[645] = 78;
        shorts[646] = 17;
        shorts[647] = 19;
        shorts[648] = 96;
        shorts[649] = 78;
        shorts[650] = 9;
        shorts[651] = 19;
        shorts[652] = 105;
        shorts[653] = 78;
        shorts[654] = 12;
        shorts[655] = 19;
        shorts[656] = 117;
        shorts[657] = 78;
        shorts[658] = 8;
        shorts[659] = 19;
        shorts[660] = 125;
        shorts[661] = 78;
        shorts[662] = 6;
        shorts[663] = 19;
        shorts[664] = 131;
        shorts[665] = 78;
        shorts[666] = 26;
        shorts[667] = 19;
        shorts[668] = 157;
        shorts[669] = 78;
        shorts[670] = 40;
        shorts[671] = 19;
        shorts[672] = 197;
        shorts[673] = 78;
        shorts[674] = 28;
        shorts[675] = 19;
        shorts[676] = 225;
        shorts[677] = 78;
        shorts[678] = 12;
        shorts[679] = 19;
        shorts[680] = 237;
        shorts[681] = 78;
        shorts[682] = 18;
        shorts[683] = 19;
        shorts[684] = 255;
        shorts[685] = 78;
        shorts[686] = 11;
        shorts[687] = 36;
        shorts[688] = 266;
        shorts[689] = 78;
        shorts[690] = 8;
        shorts[691] = 32;
        shorts[692] = 352;
        shorts[693] = 90;
        shorts[694] = 47;
        shorts[695] = 70;
        shorts[696] = 399;
        shorts[697] = 90;
        shorts[698] = 57;
        shorts[699] = 66;
        shorts[701] = 97;
        shorts[702] = 14;
        shorts[703] = 12;
        shorts[704] = 14;
        shorts[705] = 97;
        shorts[706] = 20;
        shorts[707] = 12;
        shorts[708] = 34;
        shorts[709] = 97;
        shorts[710] = 9;
        shorts[711] = 12;
        shorts[712] = 43;
        shorts[713] = 97;
        shorts[714] = 12;
        shorts[715] = 12;
        shorts[716] = 55;
        shorts[717] = 97;
        shorts[718] = 33;
        shorts[719] = 12;
        shorts[720] = 88;
        shorts[721] = 97;
        shorts[722] = 4;
        shorts[723] = 12;
        shorts[724] = 92;
        shorts[725] = 97;
        shorts[726] = 10;
        shorts[727] = 12;
        shorts[728] = 102;
        shorts[729] = 97;
        shorts[730] = 22;
        shorts[731] = 12;
        shorts[732] = 124;
        shorts[733] = 97;
        shorts[734] = 22;
        shorts[735] = 12;
        shorts[736] = 146;
        shorts[737] = 97;
        shorts[738] = 8;
        shorts[739] = 12;
        shorts[740] = 154;
        shorts[741] = 97;
        shorts[742] = 38;
        shorts[743] = 12;
        shorts[744] = 192;
        shorts[745] = 97;
        shorts[746] = 17;
        shorts[747] = 12;
        shorts[748] = 209;
        shorts[749] = 97;
        shorts[750] = 12;
        shorts[751] = 12;
        shorts[752] = 221;
        shorts[753] = 97;
        shorts[754] = 1;
        shorts[755] = 12;
        shorts[756] = 222;
        shorts[757] = 97;
        shorts[758] = 24;
        shorts[759] = 12;
        shorts[760] = 247;
        shorts[761] = 97;
        shorts[762] = 8;
        shorts[763] = 21;
        shorts[764] = 274;
        shorts[765] = 99;
        shorts[766] = 53;
        shorts[767] = 32;
        shorts[768] = 330;
        shorts[769] = 107;
        shorts[770] = 11;
        shorts[771] = 38;
        shorts[772] = 341;
        shorts[773] = 107;
        shorts[774] = 11;
        shorts[775] = 42;
        shorts[777] = 109;
        shorts[778] = 24;
        shorts[779] = 10;
        shorts[780] = 24;
        shorts[781] = 109;
        shorts[782] = 12;
        shorts[783] = 10;
        shorts[784] = 36;
        shorts[785] = 109;
        shorts[786] = 10;
        shorts[787] = 10;
        shorts[788] = 46;
        shorts[789] = 109;
        shorts[790] = 10;
        shorts[791] = 10;
        shorts[792] = 56;
        shorts[793] = 109;
        shorts[794] = 6;
        shorts[795] = 10;
        shorts[796] = 62;
        shorts[797] = 109;
        shorts[798] = 9;
        shorts[799] = 10;
        shorts[800] = 71;
        shorts[801] = 109;
        shorts[802] = 15;
        shorts[803] = 10;
        shorts[804] = 86;
        shorts[805] = 109;
        shorts[806] = 15;
        shorts[807] = 10;
        shorts[808] = 101;
        shorts[809] = 109;
        shorts[810] = 9;
        shorts[811] = 10;
        shorts[812] = 110;
        shorts[813] = 109;
        shorts[814] = 20;
        shorts[815] = 10;
        shorts[816] = 130;
        shorts[817] = 109;
        shorts[818] = 9;
        shorts[819] = 10;
        shorts[820] = 139;
        shorts[821] = 109;
        shorts[822] = 24;
        shorts[823] = 10;
        shorts[824] = 163;
        shorts[825] = 109;
        shorts[826] = 11;
        shorts[827] = 10;
        shorts[828] = 174;
        shorts[829] = 109;
        shorts[830] = 42;
        shorts[831] = 10;
        shorts[832] = 216;
        shorts[833] = 109;
        shorts[834] = 8;
        shorts[835] = 10;
        shorts[836] = 224;
        shorts[837] = 109;
        shorts[838] = 18;
        shorts[839] = 10;
        shorts[841] = 119;
        shorts[842] = 18;
        shorts[843] = 15;
        shorts[844] = 18;
        shorts[845] = 119;
        shorts[846] = 23;
        shorts[847] = 15;
        shorts[848] = 41;
        shorts[849] = 119;
        shorts[850] = 25;
        shorts[851] = 15;
        shorts[852] = 66;
        shorts[853] = 119;
        shorts[854] = 10;
        shorts[855] = 15;
        shorts[856] = 76;
        shorts[857] = 119;
        shorts[858] = 14;
        shorts[859] = 15;
        shorts[860] = 90;
        shorts[861] = 119;
        shorts[862] = 15;
        shorts[863] = 15;
        shorts[864] = 105;
        shorts[865] = 119;
        shorts[866] = 10;
        shorts[867] = 15;
        shorts[868] = 115;
        shorts[869] = 119;
        shorts[870] = 14;
        shorts[871] = 15;
        shorts[872] = 129;
        shorts[873] = 119;
        shorts[874] = 13;
        shorts[875] = 15;
        shorts[876] = 142;
        shorts[877] = 119;
        shorts[878] = 14;
        shorts[879] = 15;
        shorts[880] = 156;
        shorts[881] = 119;
        shorts[882] = 20;
        shorts[883] = 15;
        shorts[884] = 176;
        shorts[885] = 119;
        shorts[886] = 17;
        shorts[887] = 15;
        shorts[888] = 193;
        shorts[889] = 119;
        shorts[890] = 12;
        shorts[891] = 15;
        shorts[892] = 205;
        shorts[893] = 119;
        shorts[894] = 23;
        shorts[895] = 15;
        shorts[896] = 228;
        shorts[897] = 119;
        shorts[898] = 14;
        shorts[899] = 15;
        shorts[900] = 242;
        shorts[901] = 119;
        shorts[902] = 26;
        shorts[903] = 26;
        shorts[905] = 134;
        shorts[906] = 8;
        shorts[907] = 18;
        shorts[908] = 8;
        shorts[909] = 134;
        shorts[910] = 15;
        shorts[911] = 18;
        shorts[912] = 23;
        shorts[913] = 134;
        shorts[914] = 7;
        shorts[915] = 18;
        shorts[916] = 30;
        shorts[917] = 134;
        shorts[918] = 11;
        shorts[919] = 18;
        shorts[920] = 41;
        shorts[921] = 134;
        shorts[922] = 13;
        shorts[923] = 18;
        shorts[924] = 54;
        shorts[925] = 134;
        shorts[926] = 6;
        shorts[927] = 18;
        shorts[928] = 60;
        shorts[929] = 134;
        shorts[930] = 19;
        shorts[931] = 18;
        shorts[932] = 79;
        shorts[933] = 134;
        shorts[934] = 12;
        shorts[935] = 18;
        shorts[936] = 91;
        shorts[937] = 134;
        shorts[938] = 18;
        shorts[939] = 18;
        shorts[940] = 109;
        shorts[941] = 134;
        shorts[942] = 14;
        shorts[943] = 18;
        shorts[944] = 123;
        shorts[945] = 134;
        shorts[946] = 35;
        shorts[947] = 18;
        shorts[948] = 158;
        shorts[949] = 134;
        shorts[950] = 5;
        shorts[951] = 18;
        shorts[952] = 163;
        shorts[953] = 134;
        shorts[954] = 10;
        shorts[955] = 18;
        shorts[956] = 173;
        shorts[957] = 134;
        shorts[958] = 11;
        shorts[959] = 18;
        shorts[960] = 184;
        shorts[961] = 134;
        shorts[962] = 17;
        shorts[963] = 18;
        shorts[964] = 201;
        shorts[965] = 134;
        shorts[966] = 18;
        shorts[967] = 14;
        shorts[968] = 305;
        shorts[969] = 145;
        shorts[970] = 25;
        shorts[971] = 26;
        shorts[972] = 210;
        shorts[973] = 148;
        shorts[974] = 22;
        shorts[975] = 23;
        shorts[976] = 232;
        shorts[977] = 148;
        shorts[978] = 20;
        shorts[979] = 23;
        shorts[980] = 252;
        shorts[981] = 148;
        shorts[982] = 22;
        shorts[983] = 23;
        shorts[984] = 274;
        shorts[985] = 148;
        shorts[986] = 19;
        shorts[987] = 23;
        shorts[988] = 293;
        shorts[989] = 148;
        shorts[990] = 12;
        shorts[991] = 23;
        shorts[993] = 152;
        shorts[994] = 24;
        shorts[995] = 21;
        shorts[996] = 24;
        shorts[997] = 152;
        shorts[998] = 13;
        shorts[999] = 21;
        shorts[1000] = 37;
        shorts[1001] = 152;
        shorts[1002] = 7;
        shorts[1003] = 21;
        shorts[1004] = 44;
        shorts[1005] = 152;
        shorts[1006] = 25;
        shorts[1007] = 21;
        shorts[1008] = 69;
        shorts[1009] = 152;
        shorts[1010] = 41;
        shorts[1011] = 21;
        shorts[1012] = 110;
        shorts[1013] = 152;
        shorts[1014] = 12;
        shorts[1015] = 21;
        shorts[1016] = 122;
        shorts[1017] = 152;
        shorts[1018] = 15;
        shorts[1019] = 21;
        shorts[1020] = 137;
        shorts[1021] = 152;
        shorts[1022] = 18;
        shorts[1023] = 21;
        shorts[1024] = 155;
        shorts[1025] = 152;
        shorts[1026] = 14;
        shorts[1027] = 21;
        shorts[1028] = 169;
        shorts[1029] = 152;
        shorts[1030] = 15;
        shorts[1031] = 21;
        shorts[1032] = 184;
        shorts[1033] = 152;
        shorts[1034] = 26;
        shorts[1035] = 18;
        shorts[1036] = 402;
        shorts[1037] = 169;
        shorts[1038] = 13;
        shorts[1039] = 52;
        shorts[1040] = 188;
        shorts[1041] = 171;
        shorts[1042] = 23;
        shorts[1043] = 28;
        shorts[1044] = 211;
        shorts[1045] = 171;
        shorts[1046] = 12;
        shorts[1047] = 28;
        shorts[1048] = 223;
        shorts[1049] = 171;
        shorts[1050] = 18;
        shorts[1051] = 28;
        shorts[1052] = 241;
        shorts[1053] = 171;
        shorts[1054] = 23;
        shorts[1055] = 28;
        shorts[1056] = 264;
        shorts[1057] = 171;
        shorts[1058] = 16;
        shorts[1059] = 28;
        shorts[1060] = 280;
        shorts[1061] = 171;
        shorts[1062] = 34;
        shorts[1063] = 28;
        shorts[1064] = 371;
        shorts[1065] = 172;
        shorts[1066] = 17;
        shorts[1067] = 49;
        shorts[1068] = 388;
        shorts[1069] = 172;
        shorts[1070] = 14;
        shorts[1071] = 49;
        shorts[1072] = 415;
        shorts[1073] = 172;
        shorts[1074] = 41;
        shorts[1075] = 49;
        shorts[1077] = 173;
        shorts[1078] = 9;
        shorts[1079] = 6;
        shorts[1080] = 9;
        shorts[1081] = 173;
        shorts[1082] = 17;
        shorts[1083] = 6;
        shorts[1084] = 26;
        shorts[1085] = 173;
        shorts[1086] = 23;
        shorts[1087] = 6;
        shorts[1088] = 49;
        shorts[1089] = 173;
        shorts[1090] = 23;
        shorts[1091] = 6;
        shorts[1092] = 72;
        shorts[1093] = 173;
        shorts[1094] = 45;
        shorts[1095] = 6;
        shorts[1096] = 117;
        shorts[1097] = 173;
        shorts[1098] = 23;
        shorts[1099] = 6;
        shorts[1100] = 140;
        shorts[1101] = 173;
        shorts[1102] = 11;
        shorts[1103] = 6;
        shorts[1104] = 151;
        shorts[1105] = 173;
        shorts[1106] = 18;
        shorts[1107] = 6;
        shorts[1108] = 169;
        shorts[1109] = 173;
        shorts[1110] = 19;
        shorts[1111] = 6;
        shorts[1112] = 354;
        shorts[1113] = 175;
        shorts[1114] = 17;
        shorts[1115] = 46;
        shorts[1116] = 330;
        shorts[1117] = 176;
        shorts[1118] = 13;
        shorts[1119] = 45;
        shorts[1121] = 179;
        shorts[1122] = 14;
        shorts[1123] = 20;
        shorts[1124] = 14;
        shorts[1125] = 179;
        shorts[1126] = 15;
        shorts[1127] = 20;
        shorts[1128] = 29;
        shorts[1129] = 179;
        shorts[1130] = 20;
        shorts[1131] = 20;
        shorts[1132] = 49;
        shorts[1133] = 179;
        shorts[1134] = 15;
        shorts[1135] = 20;
        shorts[1136] = 64;
        shorts[1137] = 179;
        shorts[1138] = 11;
        shorts[1139] = 20;
        shorts[1140] = 75;
        shorts[1141] = 179;
        shorts[1142] = 16;
        shorts[1143] = 20;
        shorts[1144] = 91;
        shorts[1145] = 179;
        shorts[1146] = 8;
        shorts[1147] = 20;
        shorts[1148] = 99;
        shorts[1149] = 179;
        shorts[1150] = 40;
        shorts[1151] = 20;
        shorts[1152] = 139;
        shorts[1153] = 179;
        shorts[1154] = 20;
        shorts[1155] = 20;
        shorts[1156] = 159;
        shorts[1157] = 179;
        shorts[1158] = 22;
        shorts[1159] = 20;
        shorts[1160] = 181;
        shorts[1161] = 179;
        shorts[1162] = 6;
        shorts[1163] = 17;
        shorts[1164] = 316;
        shorts[1165] = 184;
        shorts[1166] = 6;
        shorts[1167] = 37;
        shorts[1168] = 343;
        shorts[1169] = 186;
        shorts[1170] = 11;
        shorts[1171] = 35;
        shorts[1172] = 322;
        shorts[1173] = 190;
        shorts[1174] = 8;
        shorts[1175] = 31;
        shorts[1177] = 199;
        shorts[1178] = 12;
        shorts[1179] = 17;
        shorts[1180] = 12;
        shorts[1181] = 199;
        shorts[1182] = 23;
        shorts[1183] = 17;
        shorts[1184] = 35;
        shorts[1185] = 199;
        shorts[1186] = 11;
        shorts[1187] = 17;
        shorts[1188] = 46;
        shorts[1189] = 199;
        shorts[1190] = 13;
        shorts[1191] = 17;
        shorts[1192] = 59;
        shorts[1193] = 199;
        shorts[1194] = 12;
        shorts[1195] = 17;
        shorts[1196] = 71;
        shorts[1197] = 199;
        shorts[1198] = 11;
        shorts[1199] = 17;
        shorts[1200] = 82;
        shorts[1201] = 199;
        shorts[1202] = 13;
        shorts[1203] = 17;
        shorts[1204] = 95;
        shorts[1205] = 199;
        shorts[1206] = 10;
        shorts[1207] = 17;
        shorts[1208] = 105;
        shorts[1209] = 199;
        shorts[1210] = 20;
        shorts[1211] = 17;
        shorts[1212] = 125;
        shorts[1213] = 199;
        shorts[1214] = 15;
        shorts[1215] = 17;
        shorts[1216] = 140;
        shorts[1217] = 199;
        shorts[1218] = 16;
        shorts[1219] = 17;
        shorts[1220] = 156;
        shorts[1221] = 199;
        shorts[1222] = 13;
        shorts[1223] = 22;
        shorts[1224] = 169;
        shorts[1225] = 199;
        shorts[1226] = 20;
        shorts[1227] = 22;
        shorts[1228] = 189;
        shorts[1229] = 199;
        shorts[1230] = 17;
        shorts[1231] = 22;
        shorts[1232] = 206;
        shorts[1233] = 199;
        shorts[1234] = 14;
        shorts[1235] = 22;
        shorts[1236] = 220;
        shorts[1237] = 199;
        shorts[1238] = 21;
        shorts[1239] = 22;
        shorts[1240] = 241;
        shorts[1241] = 199;
        shorts[1242] = 20;
        shorts[1243] = 22;
        shorts[1244] = 261;
        shorts[1245] = 199;
        shorts[1246] = 16;
        shorts[1247] = 22;
        shorts[1248] = 277;
        shorts[1249] = 199;
        shorts[1250] = 14;
        shorts[1251] = 22;
        shorts[1252] = 291;
        shorts[1253] = 199;
        shorts[1254] = 24;
        shorts[1255] = 22;
        shorts[1257] = 216;
        shorts[1258] = 19;
        shorts[1259] = 5;
        shorts[1260] = 19;
        shorts[1261] = 216;
        shorts[1262] = 24;
        shorts[1263] = 5;
        shorts[1264] = 43;
        shorts[1265] = 216;
        shorts[1266] = 34;
        shorts[1267] = 5;
        shorts[1268] = 77;
        shorts[1269] = 216;
        shorts[1270] = 31;
        shorts[1271] = 5;
        shorts[1272] = 108;
        shorts[1273] = 216;
        shorts[1274] = 10;
        shorts[1275] = 4;
        shorts[1276] = 118;
        shorts[1277] = 216;
        shorts[1278] = 7;
        shorts[1279] = 4;
        clipTable[25] = shorts;
        // Rows 26 and 27 each hold four frames of 16 shorts.
        shorts = new short[16];
        shorts[2] = 32;
        shorts[3] = 32;
        shorts[4] = 32;
        shorts[6] = 32;
        shorts[7] = 32;
        shorts[9] = 32;
        shorts[10] = 29;
        shorts[11] = 29;
        shorts[12] = 43;
        shorts[13] = 41;
        shorts[14] = 10;
        shorts[15] = 10;
        clipTable[26] = shorts;
        shorts = new short[16];
        shorts[2] = 32;
        shorts[3] = 32;
        shorts[4] = 32;
        shorts[5] = 3;
        shorts[6] = 27;
        shorts[7] = 27;
        shorts[8] = 1;
        shorts[9] = 32;
        shorts[10] = 30;
        shorts[11] = 28;
        shorts[12] = 40;
        shorts[13] = 41;
        shorts[14] = 10;
        shorts[15] = 10;
        clipTable[27] = shorts;
        // Stored after all 28 rows are filled, so no reader of clipRects sees a null row.
        clipRects = clipTable;
        // Like clipTable, this has 28 slots. Each slot holds one or more sequences of steps.
        byte[][][] animTable = new byte[28][][];
        byte[][] byteRows = new byte[6][];
        // The rows come in pairs. The first row repeats one frame (1,1,1,1), and the second walks
        // 0, 1, 2, 1, which loops back to 0 around the held frame. The same shape repeats with
        // {4,4,4,4}/{3,4,5,4} and {7,7,7,7}/{6,7,8,7}.
        byteRows[0] = new byte[]{1, 1, 1, 1};
        bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 1;
        byteRows[1] = bytes;
        byteRows[2] = new byte[]{4, 4, 4, 4};
        byteRows[3] = new byte[]{3, 4, 5, 4};
        byteRows[4] = new byte[]{7, 7, 7, 7};
        byteRows[5] = new byte[]{6, 7, 8, 7};
        animTable[0] = byteRows;
        // Ten sequences with two to four steps each, numbered upward from 0 to 28 in order across
        // the rows.
        byteRows = new byte[10][];
        bytes = new byte[2];
        bytes[1] = 1;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{2, 3};
        byteRows[2] = new byte[]{4, 5, 6};
        byteRows[3] = new byte[]{7, 8, 9, 10};
        byteRows[4] = new byte[]{11, 12, 13};
        byteRows[5] = new byte[]{14, 15, 16};
        byteRows[6] = new byte[]{17, 18, 19, 20};
        byteRows[7] = new byte[]{21, 22, 23, 24};
        byteRows[8] = new byte[]{25, 26};
        byteRows[9] = new byte[]{27, 28};
        animTable[1] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[6];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        byteRows[0] = bytes;
        animTable[2] = byteRows;
        byteRows = new byte[1][];
        // Each frame is held for three steps, tracing 0, 1, 2, 1 over 12 steps. The last step
        // returns to frame 1, which flows back into the opening 0 when the sequence loops.
        bytes = new byte[12];
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 2;
        bytes[7] = 2;
        bytes[8] = 2;
        bytes[9] = 1;
        bytes[10] = 1;
        bytes[11] = 1;
        byteRows[0] = bytes;
        animTable[3] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[8];
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[4] = 2;
        bytes[5] = 2;
        bytes[6] = 3;
        bytes[7] = 3;
        byteRows[0] = bytes;
        animTable[4] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[12];
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 2;
        bytes[7] = 2;
        bytes[8] = 2;
        bytes[9] = 3;
        bytes[10] = 3;
        bytes[11] = 3;
        byteRows[0] = bytes;
        animTable[5] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        byteRows[0] = bytes;
        animTable[6] = byteRows;
        // Sequences alternate between a base frame and variants. Row 2, {4,4,4,5,5,5,4,4,4,6,6,6},
        // returns to frame 4 between frames 5 and 6.
        byteRows = new byte[6][];
        bytes = new byte[12];
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[9] = 2;
        bytes[10] = 2;
        bytes[11] = 2;
        byteRows[0] = bytes;
        bytes = new byte[6];
        bytes[3] = 3;
        bytes[4] = 3;
        bytes[5] = 3;
        byteRows[1] = bytes;
        byteRows[2] = new byte[]{4, 4, 4, 5, 5, 5, 4, 4, 4, 6, 6, 6};
        byteRows[3] = new byte[]{4, 4, 4, 7, 7, 7};
        byteRows[4] = new byte[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11};
        byteRows[5] = new byte[]{9, 9, 9, 12, 12, 12};
        animTable[7] = byteRows;
        byteRows = new byte[9][];
        bytes = new byte[12];
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[9] = 2;
        bytes[10] = 2;
        bytes[11] = 2;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{3, 3, 3, 4, 4, 4};
        byteRows[2] = new byte[]{5, 5, 5, 6, 6, 6, 5, 5, 5, 7, 7, 7};
        byteRows[3] = new byte[]{8, 8, 8, 9, 9, 9};
        byteRows[4] = new byte[]{10, 10, 10, 11, 11, 11, 10, 10, 10, 12, 12, 12};
        byteRows[5] = new byte[]{13, 13, 13, 14, 14, 14};
        byteRows[6] = new byte[]{5, 5, 5};
        byteRows[7] = new byte[3];
        byteRows[8] = new byte[]{10, 10, 10};
        animTable[8] = byteRows;
        // Row 0 has 17 steps: the pair 1, 2 follows each 0 three times, then 3 and 4, then 5, 6
        // three times.
        byteRows = new byte[10][];
        bytes = new byte[17];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[4] = 1;
        bytes[5] = 2;
        bytes[7] = 1;
        bytes[8] = 2;
        bytes[9] = 3;
        bytes[10] = 4;
        bytes[11] = 5;
        bytes[12] = 6;
        bytes[13] = 5;
        bytes[14] = 6;
        bytes[15] = 5;
        bytes[16] = 6;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{7, 7, 7, 8, 8, 8, 9, 9, 9, 8, 8, 8};
        byteRows[2] = new byte[]{10, 10, 10, 11, 11, 11, 12, 12, 12, 11, 11, 11};
        // Walks 13 up to 18 and back down to 14, with each frame held for two steps, making 20
        // steps. Because it ends on 14, looping returns to 13 with no repeated end frame. Row 4
        // visits 13 to 18 once each.
        byteRows[3] = new byte[]{13, 13, 14, 14, 15, 15, 16, 16, 17, 17, 18, 18, 17, 17, 16, 16, 15, 15, 14, 14};
        byteRows[4] = new byte[]{13, 14, 15, 16, 17, 18};
        byteRows[5] = new byte[]{19, 19, 19, 20, 20, 20, 21, 21, 21, 22, 22, 22, 21, 21, 21, 20, 20, 20, 19, 19, 19};
        byteRows[6] = new byte[]{23, 23, 23, 24, 24, 24, 25, 25, 25, 26, 26, 26, 25, 25, 25, 24, 24, 24, 23, 23, 23};
        byteRows[7] = new byte[]{19, 19, 20, 20, 21, 21, 22, 22};
        byteRows[8] = new byte[]{27, 28, 29, 27, 28, 29, 27, 28, 29, 30, 31, 32, 33, 32, 33, 32, 33};
        byteRows[9] = new byte[]{23, 23, 24, 24, 25, 25, 26, 26};
        animTable[9] = byteRows;
        byteRows = new byte[9][];
        bytes = new byte[6];
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{2, 2, 2, 3, 3, 3};
        byteRows[2] = new byte[]{4, 4, 4, 5, 5, 5};
        byteRows[3] = new byte[]{6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10};
        byteRows[4] = new byte[]{11, 11, 11, 12, 12, 12, 13, 13, 13, 14, 14, 14, 15, 15, 15};
        byteRows[5] = new byte[]{16, 16, 16, 17, 17, 17, 18, 18, 18, 19, 19, 19, 20, 20, 20};
        byteRows[6] = new byte[]{21, 21, 21, 22, 22, 22, 23, 23, 23};
        byteRows[7] = new byte[]{24, 24, 24, 25, 25, 25, 26, 26, 26};
        byteRows[8] = new byte[]{27, 27, 27, 28, 28, 28, 29, 29, 29};
        animTable[10] = byteRows;
        // Each frame is held for five steps across 20-step rows. Row 0 shows 0, 1, 0, 2, so frame
        // 0 appears between the two variants.
        byteRows = new byte[6][];
        bytes = new byte[20];
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        bytes[15] = 2;
        bytes[16] = 2;
        bytes[17] = 2;
        bytes[18] = 2;
        bytes[19] = 2;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 5, 5, 5, 5, 5};
        byteRows[2] = new byte[]{6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 8, 8, 8, 8, 8};
        bytes = new byte[20];
        bytes[5] = 9;
        bytes[6] = 9;
        bytes[7] = 9;
        bytes[8] = 9;
        bytes[9] = 9;
        bytes[10] = 10;
        bytes[11] = 10;
        bytes[12] = 10;
        bytes[13] = 10;
        bytes[14] = 10;
        bytes[15] = 9;
        bytes[16] = 9;
        bytes[17] = 9;
        bytes[18] = 9;
        bytes[19] = 9;
        byteRows[3] = bytes;
        byteRows[4] = new byte[]{3, 3, 3, 3, 3, 11, 11, 11, 11, 11, 12, 12, 12, 12, 12, 11, 11, 11, 11, 11};
        byteRows[5] = new byte[]{6, 6, 6, 6, 6, 13, 13, 13, 13, 13, 14, 14, 14, 14, 14, 13, 13, 13, 13, 13};
        animTable[11] = byteRows;
        byteRows = new byte[9][];
        bytes = new byte[20];
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        bytes[10] = 2;
        bytes[11] = 2;
        bytes[12] = 2;
        bytes[13] = 2;
        bytes[14] = 2;
        bytes[15] = 1;
        bytes[16] = 1;
        bytes[17] = 1;
        bytes[18] = 1;
        bytes[19] = 1;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4};
        byteRows[2] = new byte[]{6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 7, 7, 7, 7, 7};
        byteRows[3] = new byte[]{9, 9, 9, 9, 9, 10, 10, 10, 10, 10, 9, 9, 9, 9, 9, 11, 11, 11, 11, 11};
        byteRows[4] = new byte[]{12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 12, 12, 12, 12, 12, 14, 14, 14, 14, 14};
        byteRows[5] = new byte[]{15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 15, 15, 15, 15, 15, 17, 17, 17, 17, 17};
        // Row 6 is 20 zeros and rows 7 and 8 are 20 threes and 20 sixes, so these sequences hold
        // one frame for all 20 steps.
        byteRows[6] = new byte[20];
        byteRows[7] = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        byteRows[8] = new byte[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        animTable[12] = byteRows;
        byteRows = new byte[5][];
        // Row 0 has 17 steps while rows 1 to 4 have 16, so one full pass over row 0 takes one more
        // step than the others.
        bytes = new byte[17];
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[13] = 2;
        bytes[14] = 2;
        bytes[15] = 2;
        bytes[16] = 2;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 3, 3, 5, 5, 5, 5};
        byteRows[2] = new byte[]{6, 6, 6, 6, 7, 7, 7, 7, 6, 6, 6, 6, 8, 8, 8, 8};
        byteRows[3] = new byte[]{9, 9, 9, 9, 10, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 12};
        byteRows[4] = new byte[]{13, 13, 13, 13, 14, 14, 14, 14, 15, 15, 15, 15, 16, 16, 16, 16};
        animTable[13] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[8];
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[4] = 2;
        bytes[5] = 2;
        bytes[6] = 3;
        bytes[7] = 3;
        byteRows[0] = bytes;
        animTable[14] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        byteRows[0] = bytes;
        animTable[15] = byteRows;
        byteRows = new byte[3][];
        bytes = new byte[6];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{6, 7, 8, 9, 10, 11};
        byteRows[2] = new byte[]{12, 13, 14, 15, 16, 17};
        animTable[16] = byteRows;
        byteRows = new byte[4][];
        bytes = new byte[6];
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        byteRows[0] = bytes;
        byteRows[1] = new byte[]{4, 4, 4, 5, 5, 5};
        byteRows[2] = new byte[]{4, 4, 4, 5, 5, 5};
        byteRows[3] = new byte[]{6, 6, 6, 7, 7, 7};
        animTable[17] = byteRows;
        // A single step showing frame 0, to match the single-frame rows 18 to 20 of clipRects.
        animTable[18] = new byte[][]{new byte[1]};
        animTable[19] = new byte[][]{new byte[1]};
        animTable[20] = new byte[][]{new byte[1]};
        byteRows = new byte[1][];
        bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        byteRows[0] = bytes;
        animTable[21] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[8];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        bytes[6] = 6;
        bytes[7] = 7;
        byteRows[0] = bytes;
        animTable[22] = byteRows;
        byteRows = new byte[1][];
        // 26 steps: 0 up to 10, then 4, 5, 6 again, then 11 up to 22.
        bytes = new byte[26];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        bytes[6] = 6;
        bytes[7] = 7;
        bytes[8] = 8;
        bytes[9] = 9;
        bytes[10] = 10;
        bytes[11] = 4;
        bytes[12] = 5;
        bytes[13] = 6;
        bytes[14] = 11;
        bytes[15] = 12;
        bytes[16] = 13;
        bytes[17] = 14;
        bytes[18] = 15;
        bytes[19] = 16;
        bytes[20] = 17;
        bytes[21] = 18;
        bytes[22] = 19;
        bytes[23] = 20;
        bytes[24] = 21;
        bytes[25] = 22;
        byteRows[0] = bytes;
        animTable[23] = byteRows;
        // These eight steps are the same as the last eight of slot 23's sequence (15 to 22).
        animTable[24] = new byte[][]{{15, 16, 17, 18, 19, 20, 21, 22}};
        byteRows = new byte[1][];
        // 21 steps rising 0 to 10 and falling back to 1, then a single 11. When the sequence
        // loops, 11 is followed directly by 0.
        bytes = new byte[21];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        bytes[6] = 6;
        bytes[7] = 7;
        bytes[8] = 8;
        bytes[9] = 9;
        bytes[10] = 10;
        bytes[11] = 9;
        bytes[12] = 8;
        bytes[13] = 7;
        bytes[14] = 6;
        bytes[15] = 5;
        bytes[16] = 4;
        bytes[17] = 3;
        bytes[18] = 2;
        bytes[19] = 1;
        bytes[20] = 11;
        byteRows[0] = bytes;
        animTable[25] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        byteRows[0] = bytes;
        animTable[26] = byteRows;
        byteRows = new byte[1][];
        bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        byteRows[0] = bytes;
        animTable[27] = byteRows;
        // Assigned only after all 28 slots are filled.
        frameIndexTable = animTable;
        // Index 0 stays 0 by default. The spans alternate between large and small; the fourth,
        // eighth, twelfth and sixteenth spans are each 20 long.
        shorts = new short[17];
        shorts[1] = 470;
        shorts[2] = 870;
        shorts[3] = 1290;
        shorts[4] = 1310;
        shorts[5] = 1910;
        shorts[6] = 2470;
        shorts[7] = 3030;
        shorts[8] = 3050;
        shorts[9] = 3520;
        shorts[10] = 4010;
        shorts[11] = 4370;
        shorts[12] = 4390;
        shorts[13] = 4900;
        shorts[14] = 5400;
        shorts[15] = 5891;
        shorts[16] = 5911;
        enemyOffsets = shorts;
        bytes = new byte[18];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        bytes[6] = 6;
        bytes[7] = 7;
        bytes[8] = 8;
        bytes[9] = 9;
        bytes[10] = 10;
        bytes[11] = 11;
        bytes[12] = 12;
        bytes[13] = 13;
        bytes[14] = 14;
        bytes[15] = 15;
        bytes[16] = 14;
        bytes[17] = 15;
        // Four rows of int values. Rows 0 and 2 hold 35 and 54 values. A row may repeat a value,
        // for example 10246680 appears twice in row 0.
        basePaletteColors = new int[][]{{4875057, 7046201, 8695073, 5390897, 7562033, 10257482, 13546859, 14597442, 13534249, 10246680,
                15198158, 16775011, 15176737, 2699569, 10280456, 3754545, 7026977, 6544929, 2726969, 14614329, 551737,
                3752497, 2703921, 4872745, 3225922, 4344386, 5399353, 10246680, 2716515, 2205060, 33907, 1589842,
                5949101, 2166841, 3771482},
                {4473679, 4276058, 5921370, 3618372, 2960440, 5326118, 4729636, 8614464, 11244104, 12823134, 6509607,
                8350250, 14139516, 5328484, 4736591, 6579300, 5592154, 5197647, 6117997, 6513508, 6315876, 7171396,
                6973301, 6579017, 5921342, 5791332, 7171437, 7105645, 6579053, 7697781, 7238005, 5986906, 12961221,
                8750469, 8224125, 9737364, 8026493, 6644093, 8091532, 12369084, 9211020, 14342874, 10197915, 5066319,
                2763306, 7631733, 11316396, 5713233, 6114622, 6238023, 6712181, 6177342, 4474477, 6246252, 5060697,
                6247497, 4008538, 4342340, 4345178, 4473924, 5197358, 5789530, 6640192, 4144708, 14863499, 16508062,
                15915927, 4997408, 6246177, 7495724, 9402941, 11046984, 11968085, 4989453, 8482876, 14664300, 13020256,
                6908013, 4988997, 5456433, 3687480, 5788485, 4932654, 4473912, 6052452, 6971748, 8089680, 9931102,
                6247215, 7498854, 7430971, 7958355, 8551792, 9338185, 6774858, 10392954, 5656135, 5198938},
                {11369265, 13542705, 8671793, 14597475, 15724436, 14603899, 12434795, 10855787, 10855795, 10861939,
                9210979, 8684634, 10263667, 6521971, 5929835, 7574660, 1581345, 4870722, 7568227, 12434811, 9735267,
                3221850, 3228217, 6515530, 3752580, 13553300, 12434795, 13553300, 10861939, 8684634, 10855795, 10263667,
                9210979, 9739379, 8686691, 8094810, 7046243, 7572587, 8690811, 7574660, 6521971, 5929835, 4881275,
                4354931, 5934220, 2714483, 4359308, 3240827, 2712427, 2185827, 3765115, 10855787, 15724436, 14603899},
                {6505001, 4335921, 13546818, 8084009, 11373625, 9728817, 6505001, 4335921, 14603891, 3219753, 2693153,
                7572504, 5401368, 3228193, 3744074, 4862323, 9745730, 6507065, 7559737, 8088402, 4862257, 5388593,
                3744049, 2693169, 8680274, 7559754, 5388610, 7033418, 5915202, 9208939, 1581336, 8092457, 7566121,
                2173208, 2697496, 4342296, 4339992, 3748129, 4868632, 4342305, 5392929, 5921313, 5919265, 5392920,
                2699544, 3223841, 2697505, 5923633, 5394993, 5921321, 5923658, 7037729, 6513441, 7568202, 8094802,
                8092482, 4348440, 3230232, 2699561, 4875024, 3756560, 3225905, 2701617, 4870730, 6513465, 4344369,
                3754562, 2175256, 2703896, 7039785, 7039801, 8094777, 2701592, 9210946, 9215058, 6515530, 5403458,
                5929777, 3758633, 3756593, 2705961, 5403458}};
        // Built row for row against basePaletteColors. Any value added to one row needs a matching
        // value at the same position in the partner row to keep the lengths equal.
        altPaletteColors = new int[][]{{1583434, 1591898, 2712427, 3744074, 5910883, 7555674, 9200441, 8088402, 6507123, 5386595,
                5946797, 10263593, 10838841, 1054769, 2720867, 536898, 3744074, 1084589, 1071772, 1625748, 2173291,
                1059129, 2168873, 536898, 1054769, 1059129, 536898, 5386595, 1059179, 547484, 1587604, 1054802, 1606812,
                1054769, 1587604},
                {4994869, 5778983, 5000280, 4271143, 3480095, 5777178, 4987425, 9918517, 13263925, 14582604, 7288090,
                9912602, 15638639, 6563657, 4990793, 5000292, 5387608, 3487052, 7288162, 6370660, 5718372, 7298101,
                7091577, 6448193, 5658677, 5003364, 5789807, 4997487, 7297624, 5789817, 5792889, 858712, 3490258,
                3483534, 1710723, 3483552, 3480195, 8591997, 6953623, 3487178, 3480215, 4279524, 1714089, 1713996,
                855335, 2559353, 4273595, 5068839, 6567221, 6574631, 2572665, 6567229, 7106369, 5009228, 3823669,
                6570305, 2578483, 858689, 1717592, 855361, 4148263, 4007768, 7288117, 3676737, 16102275, 16770217,
                16632471, 4994330, 6570266, 7952423, 10514229, 12291649, 13277004, 5767181, 9331765, 15645540, 14198872,
                2887023, 4082714, 5777191, 3490101, 5786689, 4994343, 4276533, 5792856, 7297089, 8613708, 11109208,
                6570279, 7955556, 7952437, 8610892, 9337199, 10514241, 7294017, 11767417, 5783873, 4279384},
                {7564098, 5919281, 4337953, 10261603, 14081725, 12437173, 10268069, 9213084, 9215132, 8688796, 4883588,
                4881275, 4879219, 3758699, 3761019, 3765132, 2168865, 6507032, 9200425, 14595427, 11895849, 3217523,
                4337944, 7033426, 4338060, 12437173, 10268069, 12437173, 2706027, 2706027, 8688796, 4879219, 4883588,
                3761019, 4350827, 4885644, 3765132, 3758699, 4879236, 3234419, 3232355, 3238788, 2706027, 2706010,
                2712443, 2179683, 2185835, 2179666, 1061194, 1063258, 1067619, 7566228, 14081725, 12437173},
                {4605510, 3487029, 8947848, 5395026, 7566195, 6447714, 4605510, 3487029, 11053224, 2697513, 2105376,
                5395026, 4276545, 3223857, 3487029, 5395026, 8092539, 5131854, 5658198, 6710886, 4013373, 4276545,
                2960685, 2368548, 7039851, 6184542, 4539717, 5921370, 5131854, 8092539, 1842204, 5395026, 5131854,
                2105376, 2105376, 2960685, 2960685, 2960685, 3223857, 3223857, 3750201, 4013373, 4013373, 3487029,
                2368548, 2697513, 2434341, 4868682, 4276545, 4276545, 5658198, 4605510, 4342338, 6447714, 7039851,
                6184542, 3750201, 3223857, 2960685, 3750201, 3223857, 3487029, 3223857, 5131854, 5131854, 4013373,
                4276545, 2368548, 2960685, 4868682, 5395026, 6184542, 2631720, 6776679, 7829367, 5921370, 5921370,
                5658198, 4276545, 4276545, 3750201, 5921370}};
        // Rows hold 7, 4, 7, 0, 1, 8 and 3 strings. Row 3 is an empty array rather than null, so a
        // loop over it simply runs zero times. Row 4 is one long string. The Unicode escapes keep
        // the source file valid in any encoding.
        menuTexts = new String[][]{{"\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u66f4\u591a\u6e38\u620f",
                "\u6e38\u620f\u8bbe\u7f6e", "\u5e2e\u52a9\u5185\u5bb9", "\u5173\u4e8e\u4fe1\u606f",
                "\u9000\u51fa\u6e38\u620f"},
                {"\u7ee7\u7eed\u6e38\u620f", "\u97f3\u4e50\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9",
                "\u9000\u51fa\u6e38\u620f"},
                {"\u5de6\u8f6f\u952e\uff0d\u5f39\u51fa\u83dc\u5355", "\u53f3\u8f6f\u952e\uff0d\u5173\u95ed\u83dc\u5355",
                "\u65b9\u5411\u952e\uff0d\u4eba\u7269\u884c\u8d70", "7\u952e\uff0d\u5f00\u542f\u5546\u5e97",
                "0\u952e\uff0d\u5207\u6362\u5f00\u706b\u6a21\u5f0f", "5\u952e\uff0d\u5f00\u706b",
                "#\u952e\uff0d\u5927\u62db"}, new String[0],
                {"\u90aa\u6076\u7684\u5deb\u5e08\u52fe\u7ed3\u4e86\u66b4\u623e\u7684\u796d\u53f8\u4f01\u56fe\u5f81\u670d\u4e16\u754c\uff0c\u4ed6\u4eec\u91ca\u653e\u51fa\u4e86\u53ef\u6015\u7684\u5de8\u517d\u5bf9\u5404\u4e2a\u5730\u65b9\u8fdb\u884c\u7834\u574f\uff0c\u5927\u9b54\u6cd5\u5e08\u5b89\u4e1c\u5c3c\u633a\u8eab\u800c\u51fa\uff0c\u53ea\u8eab\u524d\u5f80\u90a3\u4e9b\u6076\u9b54\u8086\u8650\u7684\u5730\u65b9"},
                {"\u4f60\u62ef\u6551\u4e86\u8fd9\u4e2a\u4e16\u754c", "\u4f46\u8fd9\u5e76\u4e0d\u91cd\u8981",
                "\u91cd\u8981\u7684\u662f\u4f60\u73a9\u5f97\u723d\u5417", "\u5982\u679c\u4e0d\u723d\u7684\u8bdd",
                "\u5c31\u8fdb\u53bb\u7ee7\u7eed\u53d1\u6cc4", "\u76f4\u5230\u89c9\u5f97\u723d\u5feb\u4e3a\u6b62",
                "\u6211\u4eec\u4e5f\u4f1a\u52aa\u529b\u521b\u9020", "\u66f4\u52a0\u723d\u5feb\u7684\u4e16\u754c"},
                {"5\u952e\u53d1\u5c04\u9b54\u6cd5", "0\u952e\u5207\u6362\u5c04\u51fb\u6a21\u5f0f",
                "9\u952e\u4f7f\u7528\u7ec8\u6781\u9b54\u6cd5"}};
        // The first row has four entries and the second has five; the second row's entries line up
        // by index with costTable.
        shopItemNames = new String[][]{{"\u751f\u547d\u9879\u94fe", "\u738b\u8005\u5934\u9970", "\u6062\u590d\u836f\u6c34",
                "\u9b54\u529b\u624b\u5957"},
                {"\u63d0\u9ad8\u6700\u5927\u751f\u547d\u4e0a\u9650", "\u63d0\u5347\u6b66\u5668\u5230\u9876\u7ea7",
                "\u6062\u590d\u56db\u5206\u4e4b\u4e00\u751f\u547d", "\u589e\u52a0\u4e00\u4e2a\u9b54\u6cd5\u7206\u5f39",
                "\u589e\u52a0\u4e00\u6761\u751f\u547d"}};
        // Four items cost 15 and the fifth costs 30. All five fit in a byte.
        costTable = new byte[]{15, 15, 15, 15, 30};
        // Four strings, indices 0 to 3.
        statusMessages = new String[]{"\u94b1\u5e01\u4e0d\u8db3", "\u8d2d\u4e70\u6210\u529f", "\u751f\u547d\u5df2\u7ecf\u6700\u5927",
                "\u9b54\u6cd5\u7206\u5f39\u5df2\u6ee1"};
        // Some entries contain literal spaces and square brackets between escaped characters, so
        // their display width depends on those ASCII parts too. Four entries end with '+'.
        uiStrings = new String[]{"\u662f\u5426\u5f00\u542f\u97f3\u4e50\uff1f", "\u662f", "\u5426", "\u97f3\u4e50    [     ]",
                "\u8bbe\u7f6e", "\u8fd4\u56de", "\u97f3\u4e50 [ \u5f00 ]", "\u97f3\u4e50 [ \u5173 ]",
                "\u786e\u5b9a\u9000\u51fa\u6e38\u620f\uff1f", "\u5e2e\u52a9", "\u4efb\u52a1\u5931\u8d25",
                "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u7ed3\u5c40", "\u8c22\u8c22\u6e38\u620f",
                "\u6309\u4efb\u610f\u952e\u8fdb\u5165", "\u5173\u4e8e", "\u751f\u547d\u503c",
                "\u6b66\u5668\u7c7b\u578b", "\u6b66\u5668\u7b49\u7ea7", "\u80fd\u91cf\u503c", "\u5206\u6570",
                "5\u952e\uff1a\u5f00\u542f\u84c4\u529b\u88c5\u7f6e",
                "0\u952e\uff1a\u5207\u6362\u5f00\u706b\u6a21\u5f0f",
                "#\u952e\uff1a\u5207\u6362\u6b66\u5668\u7c7b\u578b", "\u8fdb\u5165", "\u53d8\u8eab",
                "\u706b\u7403\u672f", "\u6708\u7259\u5f39", "\u9b54\u6cd5\u5149\u73af", "\u7fe1\u7fe0+",
                "\u739b\u7459+", "\u6c34\u6676+", "\u5b9d\u77f3+", "\u7ee7\u7eed", "\u8df3\u8fc7", "\u8d2d\u4e70"};
        // Row 0's values run from 29 to 201 and row 1's from 40 to 296. Column k of both rows is
        // read as one pair.
        blastOffsets = new short[][]{{55, 149, 31, 177, 114, 45, 119, 201, 29, 127, 200},
                {49, 40, 114, 112, 151, 216, 212, 197, 296, 275, 275}};
        // Sixteen rows with lengths 27, 10, 16, 2, 23, 9, 23, 4, 23, 14, 24, 9, 12, 24, 15 and 10.
        // Only 1 is written; every other entry keeps the default 0. Rows 1, 3 and 11 are all
        // zeros.
        byteRows = new byte[16][];
        bytes = new byte[27];
        bytes[2] = 1;
        bytes[6] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        bytes[10] = 1;
        bytes[11] = 1;
        bytes[13] = 1;
        bytes[14] = 1;
        bytes[15] = 1;
        bytes[16] = 1;
        bytes[17] = 1;
        bytes[19] = 1;
        bytes[20] = 1;
        bytes[22] = 1;
        bytes[23] = 1;
        bytes[24] = 1;
        bytes[25] = 1;
        bytes[26] = 1;
        byteRows[0] = bytes;
        byteRows[1] = new byte[10];
        bytes = new byte[16];
        bytes[1] = 1;
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[9] = 1;
        bytes[10] = 1;
        byteRows[2] = bytes;
        byteRows[3] = new byte[2];
        bytes = new byte[23];
        bytes[0] = 1;
        bytes[3] = 1;
        bytes[6] = 1;
        bytes[9] = 1;
        bytes[12] = 1;
        bytes[15] = 1;
        bytes[18] = 1;
        byteRows[4] = bytes;
        bytes = new byte[9];
        bytes[0] = 1;
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        byteRows[5] = bytes;
        bytes = new byte[23];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        bytes[10] = 1;
        bytes[11] = 1;
        byteRows[6] = bytes;
        bytes = new byte[4];
        bytes[0] = 1;
        bytes[1] = 1;
        byteRows[7] = bytes;
        bytes = new byte[23];
        bytes[14] = 1;
        bytes[15] = 1;
        bytes[16] = 1;
        bytes[17] = 1;
        bytes[18] = 1;
        bytes[20] = 1;
        bytes[21] = 1;
        bytes[22] = 1;
        byteRows[8] = bytes;
        bytes = new byte[14];
        bytes[12] = 1;
        bytes[13] = 1;
        byteRows[9] = bytes;
        bytes = new byte[24];
        bytes[17] = 1;
        bytes[18] = 1;
        bytes[19] = 1;
        bytes[20] = 1;
        bytes[21] = 1;
        byteRows[10] = bytes;
        byteRows[11] = new byte[9];
        bytes = new byte[12];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        bytes[11] = 1;
        byteRows[12] = bytes;
        bytes = new byte[24];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[13] = 1;
        bytes[14] = 1;
        bytes[15] = 1;
        bytes[16] = 1;
        bytes[17] = 1;
        bytes[19] = 1;
        bytes[20] = 1;
        bytes[22] = 1;
        bytes[23] = 1;
        byteRows[13] = bytes;
        bytes = new byte[15];
        bytes[0] = 1;
        bytes[1] = 1;
        bytes[3] = 1;
        bytes[4] = 1;
        bytes[5] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        bytes[11] = 1;
        bytes[13] = 1;
        bytes[14] = 1;
        byteRows[14] = bytes;
        bytes = new byte[10];
        bytes[1] = 1;
        bytes[6] = 1;
        bytes[7] = 1;
        bytes[8] = 1;
        bytes[9] = 1;
        byteRows[15] = bytes;
        levelBlockMask = byteRows;
        // one full period of a sine wave scaled to 64
        bytes = new byte[40];
        // The table starts at -64, passes 0 at index 10, peaks at 64 at index 20, and returns to 0
        // at index 30. So entry i equals 64·sin(2π(i−10)/40), rounded. For i = 5 that is
        // 64·sin(−π/4) ≈ −45.25, giving −45.
        bytes[0] = -64;
        bytes[1] = -63;
        bytes[2] = -61;
        bytes[3] = -57;
        bytes[4] = -52;
        bytes[5] = -45;
        bytes[6] = -37;
        bytes[7] = -29;
        bytes[8] = -20;
        bytes[9] = -10;
        // Indices 10 and 30 are never written, so they hold the zero crossings through the byte
        // default.
        bytes[11] = 10;
        bytes[12] = 20;
        bytes[13] = 29;
        bytes[14] = 37;
        bytes[15] = 45;
        bytes[16] = 52;
        bytes[17] = 57;
        bytes[18] = 61;
        bytes[19] = 63;
        bytes[20] = 64;
        bytes[21] = 63;
        bytes[22] = 61;
        bytes[23] = 57;
        bytes[24] = 52;
        bytes[25] = 45;
        bytes[26] = 37;
        bytes[27] = 29;
        bytes[28] = 20;
        bytes[29] = 10;
        bytes[31] = -10;
        bytes[32] = -20;
        bytes[33] = -29;
        bytes[34] = -37;
        bytes[35] = -45;
        bytes[36] = -52;
        bytes[37] = -57;
        bytes[38] = -61;
        bytes[39] = -63;
        sineTable = bytes;
        // Rows hold 12, 16, 18, 20 and 3 entries. Code stepping through them must bound itself by
        // each row's own length.
        dropLists = new byte[][]{{4, 1, -1, -1, -1, 2, -1, 5, -1, 3, -1, -1}, {1, 4, 7, 4, 7, 5, 3, 5, 4, 2, 6, 6, 6, 5, 5, 7},
                {3, 4, 2, 4, 7, 4, 7, 5, 4, 6, 1, 6, 3, 3, 4, 5, 6, 7},
                {3, 5, 4, 4, 4, 2, 5, 5, 6, 4, 7, 1, 7, 6, 6, 6, 7, 7, 5, 5}, {1, 2, 3}};
        short[][][] slotXs = {{{7, 23, 39, 55}, {7, 23, 39, 55}},
                {{140, 159, 177, 195, 212}, {140, 159, 177, 195, 212}, {140, 159, 177, 195, 212}},
                {{52, 80, 108}, {52, 80, 108}}, {{10, 33, 61, 89, 117}, {10, 33, 61, 89, 117}},
                {{101, 120, 139, 158}, {101, 120, 139, 158}, {101, 120, 139, 158}},
                {{23, 48, 73, 95}, {23, 48, 73, 95}, {23, 48, 73, 95}}};
        short[][][] slotYs = {{{570, 570, 570, 570}, {602, 602, 602, 602}},
                {{436, 436, 436, 436, 436}, {409, 409, 409, 409, 409}, {379, 379, 379, 379, 379}},
                {{890, 890, 890}, {942, 942, 942}}, {{1007, 1007, 1007, 1007, 1007}, {1040, 1040, 1040, 1040, 1040}},
                {{750, 750, 750, 750}, {721, 721, 721, 721}, {692, 692, 692, 692}},
                {{634, 634, 634, 634}, {606, 606, 606, 606}, {576, 576, 576, 576}}};
        int[][] slotValues = new int[16][];
        ints = new int[2];
        ints[0] = 1;
        slotValues[0] = ints;
        slotValues[1] = new int[2];
        ints = new int[4];
        ints[0] = 1;
        ints[1] = 3;
        slotValues[2] = ints;
        slotValues[4] = new int[]{5, 5, 3, 3, 1, 1};
        slotValues[5] = new int[3];
        slotValues[6] = new int[1];
        slotValues[10] = new int[2];
        slotValues[12] = new int[]{4, 3, 2, 1};
        slotValues[13] = new int[2];
        slotValues[14] = new int[2];
        byte[][] slotFlags = new byte[16][];
        slotFlags[0] = new byte[]{-1, -1};
        bytes = new byte[2];
        bytes[1] = 1;
        slotFlags[1] = bytes;
        slotFlags[2] = new byte[]{-1, -1, -1, -1};
        slotFlags[4] = new byte[]{-1, -1, -1, -1, -1, -1};
        slotFlags[5] = new byte[]{-1, -1, -1};
        slotFlags[6] = new byte[]{2};
        slotFlags[10] = new byte[]{-1, 3};
        slotFlags[12] = new byte[]{-1, -1, -1, -1};
        slotFlags[13] = new byte[]{-1, -1};
        slotFlags[14] = new byte[]{-1, -1};
        // 156 rows. Rows 0 to 29 have eight shorts and rows 30 to 155 have six, so code reading
        // elements 6 or 7 must stay within rows 0 to 29.
        short[][] objectTable = new short[156][];
        shorts = new short[8];
        // Rows 0 to 25 share this shape: element 1 is 9, element 4 is -1, element 5 is 1, and
        // elements 6 and 7 stay 0. Elements 0, 2 and 3 vary.
        shorts[0] = 8;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 896;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[0] = shorts;
        shorts = new short[8];
        shorts[0] = 8;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 891;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[1] = shorts;
        shorts = new short[8];
        shorts[0] = 8;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 841;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[2] = shorts;
        shorts = new short[8];
        shorts[0] = 8;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 834;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[3] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 147;
        shorts[3] = 898;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[4] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 147;
        shorts[3] = 891;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[5] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 147;
        shorts[3] = 841;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[6] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 147;
        shorts[3] = 834;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[7] = shorts;
        shorts = new short[8];
        // Rows 8 to 13 leave element 0 at the default 0. Their element 2 rises from 1328 to 1648
        // while element 3 stays 160.
        shorts[1] = 9;
        shorts[2] = 1328;
        shorts[3] = 160;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[8] = shorts;
        shorts = new short[8];
        shorts[1] = 9;
        shorts[2] = 1392;
        shorts[3] = 160;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[9] = shorts;
        shorts = new short[8];
        shorts[1] = 9;
        shorts[2] = 1456;
        shorts[3] = 160;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[10] = shorts;
        shorts = new short[8];
        shorts[1] = 9;
        shorts[2] = 1520;
        shorts[3] = 160;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[11] = shorts;
        shorts = new short[8];
        shorts[1] = 9;
        shorts[2] = 1586;
        shorts[3] = 160;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[12] = shorts;
        shorts = new short[8];
        shorts[1] = 9;
        shorts[2] = 1648;
        shorts[3] = 160;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[13] = shorts;
        shorts = new short[8];
        shorts[0] = 8;
        shorts[1] = 9;
        shorts[2] = 224;
        shorts[3] = 1001;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[14] = shorts;
        shorts = new short[8];
        shorts[0] = 8;
        shorts[1] = 9;
        shorts[2] = 224;
        shorts[3] = 990;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[15] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 15;
        shorts[3] = 841;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[16] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 15;
        shorts[3] = 830;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[17] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 112;
        shorts[3] = 681;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[18] = shorts;
        shorts = new short[8];
        shorts[0] = 7;
        shorts[1] = 9;
        shorts[2] = 112;
        shorts[3] = 670;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[19] = shorts;
        shorts = new short[8];
        shorts[0] = 9;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 850;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[20] = shorts;
        shorts = new short[8];
        shorts[0] = 9;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 802;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[21] = shorts;
        shorts = new short[8];
        shorts[0] = 9;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 754;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[22] = shorts;
        shorts = new short[8];
        shorts[0] = 9;
        shorts[1] = 9;
        shorts[2] = 96;
        shorts[3] = 706;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[23] = shorts;
        shorts = new short[8];
        shorts[0] = 3;
        shorts[1] = 9;
        shorts[2] = 64;
        shorts[3] = 784;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[24] = shorts;
        shorts = new short[8];
        shorts[0] = 4;
        shorts[1] = 9;
        shorts[2] = 192;
        shorts[3] = 784;
        shorts[4] = -1;
        shorts[5] = 1;
        objectTable[25] = shorts;
        // Rows 26 to 29 differ from the rows before them: element 4 counts 0, 1, 2, 3 across the
        // four rows, element 5 is 0, and elements 6 and 7 are 50 or 58. Element 1 is 18, 20 or 19
        // instead of 9.
        shorts = new short[8];
        shorts[0] = 2;
        shorts[1] = 18;
        shorts[2] = 32;
        shorts[3] = 955;
        shorts[6] = 50;
        shorts[7] = 50;
        objectTable[26] = shorts;
        shorts = new short[8];
        shorts[0] = 2;
        shorts[1] = 18;
        shorts[2] = 224;
        shorts[3] = 955;
        shorts[4] = 1;
        shorts[6] = 50;
        shorts[7] = 50;
        objectTable[27] = shorts;
        shorts = new short[8];
        shorts[0] = 12;
        shorts[1] = 20;
        shorts[2] = 128;
        shorts[3] = 803;
        shorts[4] = 2;
        shorts[6] = 58;
        shorts[7] = 58;
        objectTable[28] = shorts;
        shorts = new short[8];
        shorts[0] = 13;
        shorts[1] = 19;
        shorts[2] = 96;
        shorts[3] = 827;
        shorts[4] = 3;
        shorts[6] = 58;
        shorts[7] = 58;
        objectTable[29] = shorts;
        // From here every row has six shorts, with element 1 equal to 9. In rows 30 to 37, element
        // 2 steps by 16 from 8 to 120 at a shared element 3 of 592.
        objectTable[30] = new short[]{1, 9, 8, 592, 10, 10};
        objectTable[31] = new short[]{1, 9, 24, 592, 10, 10};
        objectTable[32] = new short[]{1, 9, 40, 592, 10, 10};
        objectTable[33] = new short[]{1, 9, 56, 592, 10, 10};
        objectTable[34] = new short[]{1, 9, 72, 592, 10, 10};
        objectTable[35] = new short[]{1, 9, 88, 592, 10, 10};
        objectTable[36] = new short[]{1, 9, 104, 592, 10, 10};
        objectTable[37] = new short[]{1, 9, 120, 592, 10, 10};
        objectTable[38] = new short[]{1, 9, 8, 624, 10, 10};
        shorts = new short[6];
        shorts[0] = 1;
        shorts[1] = 9;
        shorts[2] = 24;
        shorts[3] = 624;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[39] = shorts;
        objectTable[40] = new short[]{1, 9, 40, 624, 10, 10};
        objectTable[41] = new short[]{1, 9, 56, 624, 10, 10};
        objectTable[42] = new short[]{1, 9, 72, 624, 10, 10};
        objectTable[43] = new short[]{1, 9, 88, 624, 10, 10};
        objectTable[44] = new short[]{1, 9, 104, 624, 10, 10};
        objectTable[45] = new short[]{1, 9, 120, 624, 10, 10};
        objectTable[46] = new short[]{1, 9, 136, 624, 10, 10};
        objectTable[47] = new short[]{1, 9, 152, 624, 10, 10};
        objectTable[48] = new short[]{1, 9, 36, 416, 10, 10};
        objectTable[49] = new short[]{1, 9, 52, 416, 10, 10};
        objectTable[50] = new short[]{1, 9, 68, 416, 10, 10};
        objectTable[51] = new short[]{1, 9, 84, 416, 10, 10};
        objectTable[52] = new short[]{1, 9, 100, 416, 10, 10};
        objectTable[53] = new short[]{1, 9, 116, 416, 10, 10};
        objectTable[54] = new short[]{1, 9, 132, 416, 10, 10};
        objectTable[55] = new short[]{1, 9, 148, 416, 10, 10};
        objectTable[56] = new short[]{1, 9, 164, 416, 10, 10};
        objectTable[57] = new short[]{1, 9, 180, 416, 10, 10};
        objectTable[58] = new short[]{1, 9, 196, 416, 10, 10};
        objectTable[59] = new short[]{1, 9, 212, 416, 10, 10};
        objectTable[60] = new short[]{1, 9, 100, 384, 10, 10};
        objectTable[61] = new short[]{1, 9, 116, 384, 10, 10};
        objectTable[62] = new short[]{1, 9, 132, 384, 10, 10};
        objectTable[63] = new short[]{1, 9, 148, 384, 10, 10};
        objectTable[64] = new short[]{1, 9, 164, 384, 10, 10};
        objectTable[65] = new short[]{1, 9, 180, 384, 10, 10};
        objectTable[66] = new short[]{1, 9, 196, 384, 10, 10};
        objectTable[67] = new short[]{1, 9, 212, 384, 10, 10};
        // Rows 68 to 93 keep element 0 at 0 and come in pairs that share element 2, with element 3
        // of 944/984 or 695/730.
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 144;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[68] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 144;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[69] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 121;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[70] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 121;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[71] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 98;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[72] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 98;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[73] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 74;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[74] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 74;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[75] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 50;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[76] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 50;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[77] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 28;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[78] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 28;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[79] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 8;
        shorts[3] = 944;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[80] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 8;
        shorts[3] = 984;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[81] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 120;
        shorts[3] = 695;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[82] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 120;
        shorts[3] = 730;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[83] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 144;
        shorts[3] = 695;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[84] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 144;
        shorts[3] = 730;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[85] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 168;
        shorts[3] = 695;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[86] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 168;
        shorts[3] = 730;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[87] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 192;
        shorts[3] = 695;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[88] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 192;
        shorts[3] = 730;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[89] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 215;
        shorts[3] = 695;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[90] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 215;
        shorts[3] = 730;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[91] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 240;
        shorts[3] = 695;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[92] = shorts;
        shorts = new short[6];
        shorts[1] = 9;
        shorts[2] = 240;
        shorts[3] = 730;
        shorts[4] = 10;
        shorts[5] = 10;
        objectTable[93] = shorts;
        // Rows 94 to 123 step element 2 by 16 from 65 to 193 against element 3 values of 697, 725,
        // 752, and 784 for some columns.
        objectTable[94] = new short[]{1, 9, 65, 697, 10, 10};
        objectTable[95] = new short[]{1, 9, 65, 725, 10, 10};
        objectTable[96] = new short[]{1, 9, 65, 752, 10, 10};
        objectTable[97] = new short[]{1, 9, 81, 697, 10, 10};
        objectTable[98] = new short[]{1, 9, 81, 725, 10, 10};
        objectTable[99] = new short[]{1, 9, 81, 752, 10, 10};
        objectTable[100] = new short[]{1, 9, 97, 697, 10, 10};
        objectTable[101] = new short[]{1, 9, 97, 725, 10, 10};
        objectTable[102] = new short[]{1, 9, 97, 752, 10, 10};
        objectTable[103] = new short[]{1, 9, 113, 697, 10, 10};
        objectTable[104] = new short[]{1, 9, 113, 725, 10, 10};
        objectTable[105] = new short[]{1, 9, 113, 752, 10, 10};
        objectTable[106] = new short[]{1, 9, 113, 784, 10, 10};
        objectTable[107] = new short[]{1, 9, 129, 697, 10, 10};
        objectTable[108] = new short[]{1, 9, 129, 725, 10, 10};
        objectTable[109] = new short[]{1, 9, 129, 752, 10, 10};
        objectTable[110] = new short[]{1, 9, 129, 784, 10, 10};
        objectTable[111] = new short[]{1, 9, 145, 697, 10, 10};
        objectTable[112] = new short[]{1, 9, 145, 725, 10, 10};
        objectTable[113] = new short[]{1, 9, 145, 752, 10, 10};
        objectTable[114] = new short[]{1, 9, 145, 784, 10, 10};
        objectTable[115] = new short[]{1, 9, 161, 697, 10, 10};
        objectTable[116] = new short[]{1, 9, 161, 725, 10, 10};
        objectTable[117] = new short[]{1, 9, 161, 752, 10, 10};
        objectTable[118] = new short[]{1, 9, 177, 697, 10, 10};
        objectTable[119] = new short[]{1, 9, 177, 725, 10, 10};
        objectTable[120] = new short[]{1, 9, 177, 752, 10, 10};
        objectTable[121] = new short[]{1, 9, 193, 697, 10, 10};
        objectTable[122] = new short[]{1, 9, 193, 725, 10, 10};
        objectTable[123] = new short[]{1, 9, 193, 752, 10, 10};
        // Rows 124 to 155 form an 8 × 4 grid: element 2 steps by 16 from 6 to 118, and element 3
        // steps by 16 from 587 to 635, making 32 rows.
        objectTable[124] = new short[]{1, 9, 6, 587, 10, 10};
        objectTable[125] = new short[]{1, 9, 6, 603, 10, 10};
        objectTable[126] = new short[]{1, 9, 6, 619, 10, 10};
        objectTable[127] = new short[]{1, 9, 6, 635, 10, 10};
        objectTable[128] = new short[]{1, 9, 22, 587, 10, 10};
        objectTable[129] = new short[]{1, 9, 22, 603, 10, 10};
        objectTable[130] = new short[]{1, 9, 22, 619, 10, 10};
        objectTable[131] = new short[]{1, 9, 22, 635, 10, 10};
        objectTable[132] = new short[]{1, 9, 38, 587, 10, 10};
        objectTable[133] = new short[]{1, 9, 38, 603, 10, 10};
        objectTable[134] = new short[]{1, 9, 38, 619, 10, 10};
        objectTable[135] = new short[]{1, 9, 38, 635, 10, 10};
        objectTable[136] = new short[]{1, 9, 54, 587, 10, 10};
        objectTable[137] = new short[]{1, 9, 54, 603, 10, 10};
        objectTable[138] = new short[]{1, 9, 54, 619, 10, 10};
        objectTable[139] = new short[]{1, 9, 54, 635, 10, 10};
        objectTable[140] = new short[]{1, 9, 70, 587, 10, 10};
        objectTable[141] = new short[]{1, 9, 70, 603, 10, 10};
        objectTable[142] = new short[]{1, 9, 70, 619, 10, 10};
        objectTable[143] = new short[]{1, 9, 70, 635, 10, 10};
        objectTable[144] = new short[]{1, 9, 86, 587, 10, 10};
        objectTable[145] = new short[]{1, 9, 86, 603, 10, 10};
        objectTable[146] = new short[]{1, 9, 86, 619, 10, 10};
        objectTable[147] = new short[]{1, 9, 86, 635, 10, 10};
        objectTable[148] = new short[]{1, 9, 102, 587, 10, 10};
        objectTable[149] = new short[]{1, 9, 102, 603, 10, 10};
        objectTable[150] = new short[]{1, 9, 102, 619, 10, 10};
        objectTable[151] = new short[]{1, 9, 102, 635, 10, 10};
        objectTable[152] = new short[]{1, 9, 118, 587, 10, 10};
        objectTable[153] = new short[]{1, 9, 118, 603, 10, 10};
        objectTable[154] = new short[]{1, 9, 118, 619, 10, 10};
        objectTable[155] = new short[]{1, 9, 118, 635, 10, 10};
        putParams = objectTable;
        // Two tables, each with sixteen rows. Rows never assigned stay null, so a reader must
        // check a row for null before taking its length.
        byte[][][] groupTable = new byte[2][][];
        byteRows = new byte[16][];
        // Table 0's rows list each of 0 to 29 exactly once, as many values as there are
        // eight-value object rows.
        byteRows[1] = new byte[]{26, 27};
        bytes = new byte[8];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        bytes[6] = 6;
        bytes[7] = 7;
        byteRows[2] = bytes;
        byteRows[4] = new byte[]{8, 9, 10, 11, 12, 13};
        byteRows[5] = new byte[]{14, 15, 16, 17, 18, 19};
        byteRows[6] = new byte[]{28};
        byteRows[10] = new byte[]{29};
        byteRows[12] = new byte[]{20, 21, 22, 23};
        byteRows[13] = new byte[]{24, 25};
        groupTable[0] = byteRows;
        byteRows = new byte[16][];
        // Table 1 lists each of 0 to 125 exactly once, in rows of 38, 14, 12, 30 and 32 entries;
        // 126 is also the count of six-value rows, 30 to 155. Adding 30 to row 14's entries gives
        // 124 to 155, the 32-row grid. Byte entries stop at 127, so this layout cannot list more
        // than 128 distinct indices.
        bytes = new byte[38];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        bytes[4] = 4;
        bytes[5] = 5;
        bytes[6] = 6;
        bytes[7] = 7;
        bytes[8] = 8;
        bytes[9] = 9;
        bytes[10] = 10;
        bytes[11] = 11;
        bytes[12] = 12;
        bytes[13] = 13;
        bytes[14] = 14;
        bytes[15] = 15;
        bytes[16] = 16;
        bytes[17] = 17;
        bytes[18] = 18;
        bytes[19] = 19;
        bytes[20] = 20;
        bytes[21] = 21;
        bytes[22] = 22;
        bytes[23] = 23;
        bytes[24] = 24;
        bytes[25] = 25;
        bytes[26] = 26;
        bytes[27] = 27;
        bytes[28] = 28;
        bytes[29] = 29;
        bytes[30] = 30;
        bytes[31] = 31;
        bytes[32] = 32;
        bytes[33] = 33;
        bytes[34] = 34;
        bytes[35] = 35;
        bytes[36] = 36;
        bytes[37] = 37;
        byteRows[0] = bytes;
        byteRows[8] = new byte[]{38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51};
        byteRows[9] = new byte[]{52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63};
        byteRows[13] = new byte[]{64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
                86, 87, 88, 89, 90, 91, 92, 93};
        byteRows[14] = new byte[]{94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
                113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125};
        groupTable[1] = byteRows;
        putTable = groupTable;
        // Twelve rows of 0/1 bytes, with lengths 2, 2, 3, 1, 1, 2, 2, 1, 2, 1, 1, 3. Only four
        // entries are 1: the first of rows 2 and 5, the second of row 8, and the third of row 11.
        byteRows = new byte[12][];
        byteRows[0] = new byte[2];
        byteRows[1] = new byte[2];
        bytes = new byte[3];
        bytes[0] = 1;
        byteRows[2] = bytes;
        byteRows[3] = new byte[1];
        byteRows[4] = new byte[1];
        bytes = new byte[2];
        bytes[0] = 1;
        byteRows[5] = bytes;
        byteRows[6] = new byte[2];
        byteRows[7] = new byte[1];
        bytes = new byte[2];
        bytes[1] = 1;
        byteRows[8] = bytes;
        byteRows[9] = new byte[1];
        byteRows[10] = new byte[1];
        bytes = new byte[3];
        bytes[2] = 1;
        byteRows[11] = bytes;
        turretTypes = byteRows;
        // Row lengths match turretTypes exactly. Changing the length of any row here requires the
        // same change in turretTypes and turretYs.
        turretXs = new int[][]{{15, 50}, {41, 45}, {64, 176, 28}, {952}, {22}, {156, 28}, {170, 174}, {177}, {177, 158}, {176},
                {26}, {26, 175, 33}};
        // The second coordinate of each event, row for row and column for column with turretXs. For
        // example, row 0 pairs (15, 736) and (50, 278).
        turretYs = new int[][]{{736, 278}, {1109, 183}, {279, 1120, 699}, {156}, {1088}, {917, 127}, {1133, 272}, {492},
                {1152, 969}, {617}, {1248}, {1194, 1194, 920}};
    }

  public GameCore() {
    // These static extents are only set here, so a GameCore must be constructed before render() or
    // updateVisibleRange run.
    viewWidth = 240;
    viewHeight = 291;
  }

  public final void start() {
    Thread thread = new Thread(this);
    // Cleared before the thread starts so the loading loop runs at least once.
    finished = false;
    thread.start();
  }
  
  public final void run() {
    // The loop ends only when a pass reaches finished = true; an exception skips that assignment,
    // so the whole load is attempted again.
    while (!finished) {
      if (FireGameCanvas.currentLevel == 31) { levelNumber = 31; }
      try {
        // Levels above 15 reuse the base level's table entry and map data by subtracting 16.
        if (FireGameCanvas.currentLevel > 15) {
          mapMode = levelMapModes[(FireGameCanvas.currentLevel - 16)];
          // initBuffers must run before anything that reads levelMaps, because it reads the map
          // data and sets the map size.
          initBuffers();
        } else {
          mapMode = levelMapModes[FireGameCanvas.currentLevel];
          initBuffers();
        }
        // Every four levels share one tileset; levels 0 to 15 load it as is, while 16 to 31 go
        // through loadMapImage with a palette row. A tileset is loaded only into an empty
        // menuImages[0], so one already present is kept.
        switch (FireGameCanvas.currentLevel) {
        case 0: 
        case 1: 
        case 2: 
        case 3: 
          if (menuImages[0] == null) {
            menuImages[0] = loadImage(resourcePath("map/map0"));
          }
          break;
        case 4: 
        case 5: 
        case 6: 
        case 7: 
          if (menuImages[0] == null)
            menuImages[0] = loadImage(resourcePath("map/map1"));
          break;
        case 8: 
        case 9: 
        case 10: 
        case 11: 
          if (menuImages[0] == null)
            menuImages[0] = loadImage(resourcePath("map/map2"));
          break;
        case 12: 
        case 13: 
        case 14: 
        case 15: 
          if (menuImages[0] == null) {
            menuImages[0] = loadImage(resourcePath("map/map3"));
          }
          break;
        case 16: 
        case 17: 
        case 18: 
        case 19: 
          if (menuImages[0] == null)
            loadMapImage("map0", 0);
          break;
        case 20: 
        case 21: 
        case 22: 
        case 23: 
          if (menuImages[0] == null)
            loadMapImage("map1", 1);
          break;
        case 24: 
        case 25: 
        case 26: 
        case 27: 
          if (menuImages[0] == null)
            loadMapImage("map2", 2);
          break;
        case 28: 
        case 29: 
        case 30: 
        case 31: 
          if (menuImages[0] == null) {
            loadMapImage("map3", 3);
          }
          break;
        }
        
        byte levelIndex;
        
        if (FireGameCanvas.currentLevel > 15) {
          levelIndex = (byte)(FireGameCanvas.currentLevel - 16);
        } else {
          levelIndex = FireGameCanvas.currentLevel;
        }
        // These banner frames load on every pass without a null check, unlike the cached images
        // below.
        bannerFrames[0] = loadImage(resourcePath(imageNames[0]));
        bannerFrames[1] = loadImage(resourcePath(imageNames[1]));
        bannerFrames[2] = loadImage(resourcePath(imageNames[2]));
        
        bannerFrames[16] = loadImage(resourcePath(imageNames[16]));
        bannerFrames[17] = loadImage(resourcePath(imageNames[17]));
        
        bannerFrames[21] = loadImage(resourcePath(imageNames[21]));
        bannerFrames[22] = loadImage(resourcePath(imageNames[22]));
        
        // Slots 23 and 24 take the same image as slot 2, and slots 25 to 27 take names 24 to 26.
        bannerFrames[23] = loadImage(resourcePath(imageNames[2]));
        bannerFrames[24] = loadImage(resourcePath(imageNames[2]));
        bannerFrames[25] = loadImage(resourcePath(imageNames[24]));
        bannerFrames[26] = loadImage(resourcePath(imageNames[25]));
        bannerFrames[27] = loadImage(resourcePath(imageNames[26]));
        
        // Each base level adds its own set of banner frames; levels above 15 get the same set as
        // their base level.
        switch (levelIndex) {
        case 0: 
          bannerFrames[11] = loadImage(resourcePath(imageNames[11]));
          bannerFrames[12] = loadImage(resourcePath(imageNames[12]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          break;
        case 1: 
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[11] = loadImage(resourcePath(imageNames[11]));
          bannerFrames[12] = loadImage(resourcePath(imageNames[12]));
          bannerFrames[13] = loadImage(resourcePath(imageNames[13]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          bannerFrames[18] = loadImage(resourcePath(imageNames[18]));
          break;
        case 2: 
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[11] = loadImage(resourcePath(imageNames[11]));
          bannerFrames[12] = loadImage(resourcePath(imageNames[12]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          bannerFrames[15] = loadImage(resourcePath(imageNames[15]));
          break;
        case 3: 
          bannerFrames[3] = loadImage(resourcePath(imageNames[3]));
          break;
        case 4: 
          bannerFrames[8] = loadImage(resourcePath(imageNames[8]));
          bannerFrames[13] = loadImage(resourcePath(imageNames[13]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          break;
        case 5: 
          bannerFrames[8] = loadImage(resourcePath(imageNames[8]));
          bannerFrames[13] = loadImage(resourcePath(imageNames[13]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          break;
        case 6: 
          bannerFrames[8] = loadImage(resourcePath(imageNames[8]));
          bannerFrames[13] = loadImage(resourcePath(imageNames[13]));
          bannerFrames[20] = loadImage(resourcePath(imageNames[20]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          bannerFrames[15] = loadImage(resourcePath(imageNames[15]));
          break;
        case 7: 
          bannerFrames[4] = loadImage(resourcePath(imageNames[4]));
          break;
        case 8: 
          bannerFrames[7] = loadImage(resourcePath(imageNames[7]));
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          break;
        case 9: 
          bannerFrames[7] = loadImage(resourcePath(imageNames[7]));
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          break;
        case 10: 
          bannerFrames[7] = loadImage(resourcePath(imageNames[7]));
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[13] = loadImage(resourcePath(imageNames[13]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          bannerFrames[15] = loadImage(resourcePath(imageNames[15]));
          bannerFrames[19] = loadImage(resourcePath(imageNames[19]));
          break;
        case 11: 
          bannerFrames[5] = loadImage(resourcePath(imageNames[5]));
          break;
        case 12: 
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[11] = loadImage(resourcePath(imageNames[11]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          break;
        case 13: 
          bannerFrames[7] = loadImage(resourcePath(imageNames[7]));
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[11] = loadImage(resourcePath(imageNames[11]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          break;
        case 14: 
          bannerFrames[7] = loadImage(resourcePath(imageNames[7]));
          bannerFrames[10] = loadImage(resourcePath(imageNames[10]));
          bannerFrames[11] = loadImage(resourcePath(imageNames[11]));
          bannerFrames[9] = loadImage(resourcePath(imageNames[9]));
          bannerFrames[14] = loadImage(resourcePath(imageNames[14]));
          bannerFrames[15] = loadImage(resourcePath(imageNames[15]));
          break;
        case 15: 
          bannerFrames[6] = loadImage(resourcePath(imageNames[6]));
        }
        
        // Fills each empty bullet slot from a resource named "A" plus the slot index, e.g. slot 3
        // from "A3".
        for (int index = 0; index < hudImages.length; index++) {
          if (hudImages[index] == null) {
            hudImages[index] = loadImage(resourcePath("A" + index));
          }
        }
        if (moneyImage == null) {
          moneyImage = loadImage(resourcePath("money"));
        }
        if (bloodNumberImage == null) {
          bloodNumberImage = loadImage(resourcePath("bloodnumber"));
        }
        if (energyNumberImage == null) {
          energyNumberImage = loadImage(resourcePath("level"));
        }
        loadShopImages();
        loadDialogImages();
        // This inner try catches only these three menu images, so failing to load them is printed
        // and loading carries on.
        try {
          if (pauseMenuImages[0] == null) {
            pauseMenuImages[0] = loadImage(resourcePath("select"));
            pauseMenuImages[1] = loadImage(resourcePath("hand"));
            pauseMenuImages[2] = loadImage(resourcePath("gameMenu"));
          }
        } catch (Exception e) {
          System.out.println("other img err---" + e);
        }
        // Explosions and debris are spawned after all images exist, and enemy data is read last
        // before the loop ends.
        FireGameCanvas.spawnLevelExplosions();
        FireGameCanvas.spawnLevelDebris();
        if (FireGameCanvas.currentLevel > 15) {
          readEnemyData((byte)(FireGameCanvas.currentLevel - 16));
        } else
          readEnemyData(FireGameCanvas.currentLevel);
        finished = true;
      }
      catch (Exception e) {
        System.out.println("Second run error : " + e);
      } }
  }
  
  /**
   * Passes the given palette row of basePaletteColors and altPaletteColors with the file path to
   * loadColoredImage and keeps the result as the tileset.
   */
  private void loadMapImage(String name, int paletteIndex) { menuImages[0] = loadColoredImage("/res/map/" + name + ".png", basePaletteColors[paletteIndex], altPaletteColors[paletteIndex], false); }

  /**
   * Reads one level's map block from a packed resource after skipping mapOffsets[levelIndex]
   * bytes. Each table starts with its length as a signed byte, so a length byte of 128 or more
   * reads as negative; the array allocation then throws, which the catch prints and the rest of
   * the block is left unread. The reads must follow the block's order exactly, since every count
   * comes from the byte just before its data.
   */
  private static void readMap(int levelIndex) { int i = 0;
    int j = 0;
    int k = 0;
    try {
      DataInputStream stream;
      (stream = new DataInputStream(GameCore.class.getResourceAsStream("/res/map/map.png"))).skip(mapOffsets[levelIndex]);
      byte count; tileCells = new byte[count = stream.readByte()];
      for (i = 0; i < count; i++)
        tileCells[i] = stream.readByte();
      byte length; sectionIds = new byte[length = stream.readByte()];
      for (i = 0; i < length; i++)
        sectionIds[i] = stream.readByte();
      byte size; itemBytes = new byte[size = stream.readByte()];
      for (i = 0; i < size; i++)
        itemBytes[i] = stream.readByte();
      // Sections come as a section count, then for each section a line count, then for each line a
      // length byte followed by the line's cells.
      levelMaps = new byte[count = stream.readByte()][][];
      for (i = 0; i < count; i++) {
        levelMaps[i] = new byte[size = stream.readByte()][];
        for (byte row = 0; row < size; row++) {
          levelMaps[i][row] = new byte[length = stream.readByte()];
          stream.readFully(levelMaps[i][row]);
        }
      }
      flags = new byte[count = stream.readByte()];
      for (i = 0; i < count; i++)
        flags[i] = stream.readByte();
      layeredTiles = new byte[count = stream.readByte()][];
      for (i = 0; i < count; i++) {
        layeredTiles[i] = new byte[length = stream.readByte()];
        stream.readFully(layeredTiles[i]);
      }
      animFrames = new byte[count = stream.readByte()][];
      for (i = 0; i < count; i++) {
        animFrames[i] = new byte[length = stream.readByte()];
        stream.readFully(animFrames[i]);
      }
      short tileCount;
      // Only this last table is counted and stored in shorts.
      blockingTileIds = new short[tileCount = stream.readShort()];
      for (i = 0; i < tileCount; i++)
        blockingTileIds[i] = stream.readShort();
      // Closing the stream and asking for a collection frees the read buffers before the images
      // load.
      stream.close(); System.gc();
    } catch (Exception e) {
      System.out.println("err readMap: " + e);
    } }

  /**
   * Reads one level's enemy tables from a packed resource starting at enemyOffsets[levelIndex]: a
   * byte-counted byte table, three short-counted short tables, then three byte-counted byte
   * tables, always in that order.
   */
  private void readEnemyData(byte levelIndex) {
    int i = 0;
    try {
      DataInputStream stream;
      (stream = new DataInputStream(getClass().getResourceAsStream("/res/enemy.png"))).skip(enemyOffsets[levelIndex]);
      byte count = stream.readByte();
      // Setting the field to null first drops its hold on the previous level's array before the
      // new one is allocated.
      enemyTypes = null;
      enemyTypes = new byte[count];
      stream.readFully(enemyTypes);
      short size = stream.readShort();
      enemyXs = null;
      enemyXs = new short[size];
      for (i = 0; i < size; i++)
        enemyXs[i] = stream.readShort();
      size = stream.readShort();
      enemyYs = null;
      enemyYs = new short[size];
      for (i = 0; i < size; i++)
        enemyYs[i] = stream.readShort();
      size = stream.readShort();
      enemyModes = null;
      enemyModes = new short[size];
      for (i = 0; i < size; i++)
        enemyModes[i] = stream.readShort();
      count = stream.readByte();
      enemyDelays = null;
      enemyDelays = new byte[count];
      stream.readFully(enemyDelays);
      count = stream.readByte();
      enemyFlags = null;
      enemyFlags = new byte[count];
      stream.readFully(enemyFlags);
      count = stream.readByte();
      enemySpawnKinds = null;
      enemySpawnKinds = new byte[count];
      stream.readFully(enemySpawnKinds);
      stream.close(); System.gc();
    } catch (Exception e) {
      System.out.println("readEnemy err: " + e);
    }
  }

  public static void drawShadowedText(Graphics graphics, String text, int x, int y, int anchor) {
    // The constants are the MIDP proportional face, plain style and small size.
    graphics.setFont(Font.getFont(64, 0, 8));
    // white outline drawn at each offset pair before the black text
    for (int i = 0; i < outlineOffsets.length / 2; i++) {
      int menuIndex = FireGameCanvas.menuIndex;
      graphics.setColor(16777215);
      graphics.drawString(text, x + outlineOffsets[(i << 1)], y + outlineOffsets[(i << 1) + 1], anchor);
    }
    graphics.setColor(0);
    graphics.drawString(text, x, y, anchor);
  }
  
  /**
   * Each character must be a decimal digit, or parseInt throws. Digits are drawn from the last one
   * leftward as 12x10 cells of hudImages[3], with the last digit at x 225 and each earlier one
   * 6 pixels further left. For "42", the 2 is cut from x 24 and drawn at 225, and the 4 from x 48
   * at 219.
   */
  public static void drawDigits(Graphics graphics, String text, int x, int y, int anchor) {
    byte[] numbers = new byte[text.length()];
    int length = numbers.length;
    for (int i = 0; i < length; i++)
      numbers[i] = ((byte)Integer.parseInt(text.substring(i, i + 1)));
    for (int i = length - 1; i >= 0; i--) {
      drawClippedImage(graphics, numbers[i] * 12, 0, 12, 10, 225 - (length - 1 - i) * 6, 288, hudImages[3]);
    }
  }

  /**
   * Right-aligns the digits at x: the last digit goes at x and each earlier one spacing pixels
   * further left, each cut from column digit*cellWidth of a single-row strip. For "305" with x
   * 100, spacing 7 and cellWidth 8, the 5 is cut from 40 and drawn at 100, the 0 from 0 at 93, and
   * the 3 from 24 at 86.
   */
  public static void drawNumber(Graphics graphics, String text, int x, int y, Image image, int anchor, int spacing, int cellWidth, int cellHeight) {
    byte[] numbers = new byte[text.length()];
    int len = numbers.length;
    for (int i = 0; i < len; i++)
      numbers[i] = ((byte)Integer.parseInt(text.substring(i, i + 1)));
    for (int i = len - 1; i >= 0; i--) {
      drawClippedImage(graphics, numbers[i] * cellWidth, 0, cellWidth, cellHeight, x - (len - 1 - i) * spacing, y, image);
    }
  }
  static void initBuffers() {
    if (FireGameCanvas.currentLevel > 15) {
      readMap(FireGameCanvas.currentLevel - 16);
    } else {
      readMap(FireGameCanvas.currentLevel);
    }if (mapMode == 0) {
      mapWidth = levelMaps[0][0].length << 5;
      mapHeight = itemBytes[sectionIds.length] << 5;
    } else {
      mapHeight = levelMaps[0][0].length << 5;
      mapWidth = itemBytes[sectionIds.length] << 5;
    }
    // Both images are created once and kept for later levels.
    if (bufferImage == null) { bufferImage = Image.createImage(240, 320);
      bufferGraphics = bufferImage.getGraphics();
    }
    if (screenImage == null) {
      screenImage = Image.createImage(120, 320);
      screenGraphics = screenImage.getGraphics();
    }
  }
  // positive tile codes draw as is, negative ones mirrored
  private void drawTile(Graphics graphics, int tile, int x, int y) {
    // Tile code 0 draws nothing. The tileset has width/32 cells per row, so with a 256-pixel-wide
    // sheet, cell 11 is column 3, row 1. The image is then offset by (-96, -32) so that the 32x32
    // clip shows only that cell.
    if (tile > 0) {
      byte tileCode = tileCells[tile];
      Image tileImage = menuImages[0];
      byte tileValue = tileCode;
      int tileWidth = 32;
      int tileHeight = 32;
      int clipY = y;
      int clipX = x;
      // drawTile leaves this clip on the graphics, so render() resets the buffer clip each frame.
      graphics.setClip(clipX, clipY, 32, 32);
      graphics.drawImage(tileImage, clipX - (tileValue % (tileImage.getWidth() / 32) << 5), clipY - (tileValue / (tileImage.getWidth() / 32) << 5), 20);
    } else if (tile < 0) {
      byte tileCode = tileCells[Math.abs(tile)];
      Image tileImage = menuImages[0];
      byte tileValue = tileCode;
      int tileWidth = 32;
      int tileHeight = 32;
      int clipY = y;
      int clipX = x;
      graphics.setClip(clipX, clipY, 32, 32);
      graphics.clipRect(clipX, clipY, 32, 32);
      // Transform 2 is the MIDP horizontal mirror, applied to the same cell choice as above.
      graphics.drawRegion(tileImage, tileValue % (tileImage.getWidth() / 32) << 5, tileValue / (tileImage.getWidth() / 32) << 5, 32, 32, 2, clipX, clipY, 20);
    }
  }
  
  /**
   * Turns the camera position into a tile range, rounding the near edge down and the far edge up.
   * With camera X 100, the first column is 3, and (100 + 240)/32 is 10 with remainder 20, so the
   * last column is 11. Mode 0 clamps to the last valid line index; other modes clamp to the count
   * itself.
   */
  private static void updateVisibleRange(byte mode) {
    if ((startCol = FireGameCanvas.cameraX / 32) < 0) {
      startCol = 0;
    }
    if ((startRow = FireGameCanvas.cameraY / 32) < 0) {
      startRow = 0;
    }
    endCol = (FireGameCanvas.cameraX + viewWidth) / 32;
    if ((FireGameCanvas.cameraX + viewWidth) % 32 != 0) {
      endCol += 1;
    }
    endRow = (FireGameCanvas.cameraY + viewHeight) / 32;
    if ((FireGameCanvas.cameraY + viewHeight) % 32 != 0) {
      endRow += 1;
    }
    if (mode == 0) {
      if (mapMode == 0) {
        if (endCol > levelMaps[0][0].length - 1) {
          endCol = levelMaps[0][0].length - 1;
        }
        if (endRow > itemBytes[sectionIds.length] - 1) {
          endRow = itemBytes[sectionIds.length] - 1;
        }
      } else {
        if (endCol > itemBytes[sectionIds.length] - 1) {
          endCol = itemBytes[sectionIds.length] - 1;
        }
        if (endRow > levelMaps[0][0].length - 1) {
          endRow = levelMaps[0][0].length - 1;
        }
      }
    } else {
      if (mapMode == 0) {
        if (endCol > levelMaps[0][0].length) {
          endCol = levelMaps[0][0].length;
        }
        if (endRow > itemBytes[sectionIds.length]) {
          endRow = itemBytes[sectionIds.length];
        }
      } else {
        if (endCol > itemBytes[sectionIds.length]) {
          endCol = itemBytes[sectionIds.length];
        }
        if (endRow > levelMaps[0][0].length) {
          endRow = levelMaps[0][0].length;
        }
      }
    }
  }
  // shifts the back buffer by the camera movement, then redraws only the newly exposed tiles
  public final void render(Graphics graphics) {
    // The clip confines tile drawing to the visible extent and clears whatever clip drawTile left
    // from the previous frame.
    updateVisibleRange((byte)0);
    bufferGraphics.setClip(0, 0, viewWidth, viewHeight);
    // MIDP does not let an image be drawn onto its own graphics, so the buffer is shifted through
    // the half-width scratch image one half at a time. When scrolling left the content moves
    // right, so the right half is moved first; moving the left half first would cover the part of
    // the right half that still needs copying. Scrolling right takes the opposite order for the
    // same reason.
    if (FireGameCanvas.cameraX < viewX) {
      screenGraphics.drawImage(bufferImage, -120, 0, 20);
      bufferGraphics.drawImage(screenImage, viewX + 120 - FireGameCanvas.cameraX, viewY - FireGameCanvas.cameraY, 20);
      screenGraphics.drawImage(bufferImage, 0, 0, 20);
      bufferGraphics.drawImage(screenImage, viewX - FireGameCanvas.cameraX, viewY - FireGameCanvas.cameraY, 20);
    } else {
      screenGraphics.drawImage(bufferImage, 0, 0, 20);
      bufferGraphics.drawImage(screenImage, viewX - FireGameCanvas.cameraX, viewY - FireGameCanvas.cameraY, 20);
      screenGraphics.drawImage(bufferImage, -120, 0, 20);
      bufferGraphics.drawImage(screenImage, viewX + 120 - FireGameCanvas.cameraX, viewY - FireGameCanvas.cameraY, 20);
    }
    // Only the strip scrolled into view is redrawn. Moving from camera X 0 to 8 redraws columns
    // 240/32 = 7 through the last visible column 8, over all visible rows.
    if (viewX < FireGameCanvas.cameraX) {
      buildTiles((viewX + viewWidth) / 32, startRow, endCol, endRow);
    } else if (viewX > FireGameCanvas.cameraX) {
      buildTiles(startCol, startRow, viewX / 32, endRow);
    }
    if (viewY < FireGameCanvas.cameraY) {
      buildTiles(startCol, (viewY + viewHeight) / 32, endCol, endRow);
    } else if (viewY > FireGameCanvas.cameraY) {
      buildTiles(startCol, startRow, endCol, viewY / 32);
    }
    graphics.drawImage(bufferImage, 0, 0, 20);
    // Saved after drawing so the next frame shifts by the camera change since this one.
    viewX = FireGameCanvas.cameraX;
    viewY = FireGameCanvas.cameraY;
  }
  
  /**
   * Draws tiles from (startX, startY) to (endX, endY) inclusive, in tile coordinates, into the
   * back buffer at positions relative to the camera.
   */
  final void buildTiles(int startX, int startY, int endX, int endY) {
    int gx = 0;
    int gy = 0;
    int xi = -1;
    int yi = -1;
    byte section = 0;
    byte sectionRow = 0;
    try {
      // codes from -80 to 80 are single tiles, codes from -127 to -81 name a pair of layered tiles
      if (mapMode == 0) {
        // findSegment gives the section that holds startY, and subtracting that section's start
        // gives the line inside it. When the line runs past the section's length, drawing moves to
        // the next section, but it stays on the last section once that is reached.
        section = findSegment(startY, sectionIds, itemBytes);
        sectionRow = (byte)(startY - itemBytes[section]);
        for (yi = startY; yi <= endY; yi++) {
          for (xi = startX; xi <= endX; xi++) {
            int x = (xi << 5) - FireGameCanvas.cameraX;
            int y = (yi << 5) - FireGameCanvas.cameraY;
            if ((levelMaps[sectionIds[section]][sectionRow][xi] <= -81) || (levelMaps[sectionIds[section]][sectionRow][xi] >= 81)) {
              // Layered codes map to layeredTiles[code + 127], so -120 picks entry 7 and draws its
              // two codes bottom first; codes of 81 or more match neither branch and draw nothing.
              if ((levelMaps[sectionIds[section]][sectionRow][xi] < -80) && (levelMaps[sectionIds[section]][sectionRow][xi] >= -127)) {
                drawTile(bufferGraphics, layeredTiles[(levelMaps[sectionIds[section]][sectionRow][xi] + 127)][0], x, y);
                drawTile(bufferGraphics, layeredTiles[(levelMaps[sectionIds[section]][sectionRow][xi] + 127)][1], x, y);
              }
            } else drawTile(bufferGraphics, levelMaps[sectionIds[section]][sectionRow][xi], x, y);
          }
          sectionRow++;
          if (sectionRow >= levelMaps[sectionIds[section]].length) {
            if (section < sectionIds.length - 1) {
              section++;
            }
            sectionRow = 0;
          }
        }
      } else {
        // Same walk with columns as the outer loop, because in this mode each stored line is a
        // column indexed by row.
        section = findSegment(startX, sectionIds, itemBytes);
        sectionRow = (byte)(startX - itemBytes[section]);
        for (xi = startX; xi <= endX; xi++) {
          for (yi = startY; yi <= endY; yi++) {
            int x = (xi << 5) - FireGameCanvas.cameraX;
            int y = (yi << 5) - FireGameCanvas.cameraY;
            if ((levelMaps[sectionIds[section]][sectionRow][yi] <= -81) || (levelMaps[sectionIds[section]][sectionRow][yi] >= 81)) {
              if ((levelMaps[sectionIds[section]][sectionRow][yi] < -80) && (levelMaps[sectionIds[section]][sectionRow][yi] >= -127)) {
                drawTile(bufferGraphics, layeredTiles[(levelMaps[sectionIds[section]][sectionRow][yi] + 127)][0], x, y);
                drawTile(bufferGraphics, layeredTiles[(levelMaps[sectionIds[section]][sectionRow][yi] + 127)][1], x, y);
              }
            } else drawTile(bufferGraphics, levelMaps[sectionIds[section]][sectionRow][yi], x, y);
          }
          sectionRow++;
          if (sectionRow >= levelMaps[sectionIds[section]].length) {
            if (section < sectionIds.length - 1) {
              section++;
            }
            sectionRow = 0;
          }
        }
      }
    } catch (Exception ex) {
      System.out.println("buffer    err:   " + ex + "  x:  " + xi + "  y:   " + yi + "  tempy:  " + sectionRow + "  ge:  " + section + "   y_min:  " + startY);
    }
  }
  
  /**
   * Draws each queued (x, y) tile pair through drawMapCell at its on-screen pixel position,
   * swapping the pair in non-zero map modes to match column-major storage. The queue count is
   * reset afterwards, so each queued cell is drawn once.
   */
  final void drawCollisionTiles(Graphics graphics) {
    int x = 0;
    int y = 0;
    short tempX = 0;
    short tempY = 0;
    for (int i = 0; i < collisionPointCount; i++) {
      tempX = collisionPoints[(i << 1)];
      tempY = collisionPoints[((i << 1) + 1)];
      x = (tempX << 5) - FireGameCanvas.cameraX;
      y = (tempY << 5) - FireGameCanvas.cameraY;
      if (mapMode == 0) {
        drawMapCell(graphics, tempX, tempY, x, y);
      } else {
        drawMapCell(graphics, tempY, tempX, x, y);
      }
    }
    collisionPointCount = 0;
  }


    /**
     * Draws one map tile by mapping its raw value through layeredTiles, either to a static image or
     * to the current frame of an animation.
     */
    private void drawMapCell(Graphics graphics, int col, int row, int screenX, int screenY) {
        int s = 0;

        // The global row is turned into a segment and a local row inside that segment's section.
        byte ge = findSegment(row, sectionIds, itemBytes);
        byte temp_y = (byte) (row - itemBytes[ge]);
        // Math.abs of a byte-derived value is never negative, so this tests that the id lies from
        // -80 to 80.
        if (Math.abs(layeredTiles[levelMaps[sectionIds[ge]][temp_y][col] + 127][1]) >= 0
                && Math.abs(layeredTiles[levelMaps[sectionIds[ge]][temp_y][col] + 127][1]) < 81) {
            s = levelMaps[sectionIds[ge]][temp_y][col] + 127;
            if (flags[s] == 1) {
                // tiles flagged 1 are not drawn
                return;
            } else {
                drawTile(graphics, layeredTiles[s][1], screenX, screenY);
            }
        } else if (layeredTiles[levelMaps[sectionIds[ge]][temp_y][col] + 127][1] > 80) {
            int sx_anm = animFrames[layeredTiles[levelMaps[sectionIds[ge]][temp_y][col] + 127][1] - 81].length;
            // All tiles of one animation share the frame from frameCounter, so they animate in step.
            s = cycleCounter(sx_anm);
            drawTile(graphics, animFrames[layeredTiles[levelMaps[sectionIds[ge]][temp_y][col] + 127][1] - 81][s], screenX, screenY);
        }
    }

    /**
     * Probes eight points around an entity whose x is its horizontal centre and whose y is its
     * bottom edge. Each point is converted to tile coordinates, and every in-map collision tile
     * found is added to the point list without duplicates. Example: x=100, y=200, width 20, height
     * 40 gives left column 90>>5=2, centre and right column 3, foot row 6, top row 160>>5=5.
     */
    public final void collectCollisionTiles(int ent_x, int ent_y, int cbb_w, int cbb_h) {

        byte ge = 0;
        byte temp_y = 0;
        int tile = 0;

        try {

            final int tiles[][] = new int[8][2];

            // Shifting right by 5 divides by the 32-pixel tile size; negative pixels floor to
            // negative tiles, which the bounds test rejects.
            tiles[0][0] = (ent_x - (cbb_w >> 1)) >> 5;
            tiles[0][1] = ent_y >> 5;

            tiles[1][0] = ent_x >> 5;
            tiles[1][1] = ent_y >> 5;

            tiles[2][0] = (ent_x + (cbb_w >> 1)) >> 5;
            tiles[2][1] = ent_y >> 5;

            tiles[3][0] = ent_x >> 5;
            tiles[3][1] = (ent_y - cbb_h) >> 5;

            tiles[4][0] = (ent_x - (cbb_w >> 1)) >> 5;
            // Points 4 and 6 sit one tile above the foot row at the left and right edges.
            tiles[4][1] = (ent_y - 32) >> 5;

            // Points 5 and 7 repeat points 2 and 0; addCollisionPoint drops the repeated tiles.
            tiles[5][0] = (ent_x + (cbb_w >> 1)) >> 5;
            tiles[5][1] = ent_y >> 5;

            tiles[6][0] = (ent_x + (cbb_w >> 1)) >> 5;
            tiles[6][1] = (ent_y - 32) >> 5;

            tiles[7][0] = (ent_x - (cbb_w >> 1)) >> 5;
            tiles[7][1] = ent_y >> 5;

            for (int i = 0; i < tiles.length; i++) {

                if (mapMode == 0) {

                    // Rows must be below the total in itemBytes[sectionIds.length] and columns
                    // below the first row's width, so every row is assumed to be as wide as that
                    // one.
                    if (tiles[i][0] < levelMaps[0][0].length && tiles[i][1] < itemBytes[sectionIds.length] && tiles[i][0] >= 0 && tiles[i][1] >= 0) {
                        ge = findSegment(tiles[i][1], sectionIds, itemBytes);
                        temp_y = (byte) (tiles[i][1] - itemBytes[ge]);
                        tile = levelMaps[sectionIds[ge]][temp_y][tiles[i][0]];
                        // collision tiles lie in -127..-81
                        if (tile < -80 && tile >= -127) {
                            addCollisionPoint(tiles[i][0], tiles[i][1]);
                        }
                    }

                } else {
                    // In the other map mode the first tile index is the column and the last one the row.
                    if (tiles[i][1] < levelMaps[0][0].length && tiles[i][0] < itemBytes[sectionIds.length] && tiles[i][1] >= 0 && tiles[i][0] >= 0) {
                        // Here the x-derived tile index selects the segment and the y-derived one
                        // is the innermost index.
                        ge = findSegment(tiles[i][0], sectionIds, itemBytes);
                        temp_y = (byte) (tiles[i][0] - itemBytes[ge]);
                        tile = levelMaps[sectionIds[ge]][temp_y][tiles[i][1]];
                        // collision tiles lie in -127..-81
                        if (tile < -80 && tile >= -127) {
                            // The point is recorded as (x, y) in both modes, so the list does not
                            // depend on mapMode.
                            addCollisionPoint(tiles[i][0], tiles[i][1]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a 31st point overflowing collisionPoints, lands here and skips
            // the remaining probes.
            System.out.println("UpdateMapTop  erro-------------" + ex);
        }
    }

    /**
     * Appends (x, y) to collisionPoints unless an equal pair is already among the first
     * collisionPointCount pairs; the search is linear.
     */
    private void addCollisionPoint(int x, int y) {
        isNewPoint = true;
        for (int j = 0; j < collisionPointCount; j++) {
            if (collisionPoints[j << 1] == x && collisionPoints[(j << 1) + 1] == y) {
                isNewPoint = false;
                break;
            }
        }
        if (isNewPoint) {
            // Pair k occupies slots 2k and 2k+1, so collisionPointCount doubled is the next free
            // slot.
            collisionPoints[collisionPointCount << 1] = (short) x;
            collisionPoints[(collisionPointCount << 1) + 1] = (short) y;
            collisionPointCount++;
        }
    }

    /**
     * Returns the segment whose range in the cumulative table holds pos; if pos is at or past the
     * total, it returns 0. Example: starts {0,10,20,30} with three segments and pos 25: 25 >= 10,
     * so the search begins at index 1; the first start above 25 is at index 3, so it returns 2,
     * and the local offset is 25-20=5.
     */
    private static byte findSegment(int pos, byte[] sectionIds, byte[] itemBytes) {
        byte s = 0;
        // The search starts halfway through the segments for positions at or past that segment's
        // start, and at 1 for those before half the total length. This shortens the scan while
        // still returning i-1 for the first start above pos.
        if (pos >= itemBytes[sectionIds.length / 2]) {
            if (FireGameCanvas.currentLevel == 7 || FireGameCanvas.currentLevel == 11) {
                s = (byte) (sectionIds.length / 2);
            } else {
                s = (byte) (sectionIds.length / 2);
            }
        } else if (pos < itemBytes[sectionIds.length] / 2) {
            s = 1;
        }
        // The loop runs up to sectionIds.length inclusive because the last entry of itemBytes is
        // the total.
        for (byte i = s; i <= sectionIds.length; i++) {
            if (pos < itemBytes[i]) {
                return (byte) (i - 1);
            }
        }
        return (byte) 0;
    }

    // draws the animated tiles (ids above 80) of the visible range
    final void drawAnimatedTiles(Graphics g) {

        // Only raw tile values above 80 are drawn: the first test is always true for them, and
        // nothing else passes the second test. Unlike drawMapCell, the raw value indexes
        // animFrames without going through layeredTiles.
        int s = 0;

        int temp_x = 0;
        int tilex = 0;
        byte temp_y = 0;

        byte ge = 0;
        updateVisibleRange((byte) 1);

        if (mapMode == 0) {
            // The segment is looked up once for the first visible row; later rows step through the
            // segments inside the loop instead of calling findSegment again.
            ge = findSegment(startRow, sectionIds, itemBytes);
            temp_y = (byte) (startRow - itemBytes[ge]);
            for (int row = startRow; row < endRow; row++) {
                for (int col = startCol; col < endCol; col++) {
                    // Tile indices times 32 minus the canvas pixel offsets give screen positions.
                    temp_x = (col << 5) - FireGameCanvas.cameraX;
                    tilex = (row << 5) - FireGameCanvas.cameraY;
                    if (!(levelMaps[sectionIds[ge]][temp_y][col] < -80 && levelMaps[sectionIds[ge]][temp_y][col] >= -127)
                            || levelMaps[sectionIds[ge]][temp_y][col] > 80) {
                        if (levelMaps[sectionIds[ge]][temp_y][col] > 80) {
                            s = animFrames[levelMaps[sectionIds[ge]][temp_y][col] - 81].length;
                            int sx_anm = cycleCounter(s);
                            drawTile(g, animFrames[levelMaps[sectionIds[ge]][temp_y][col] - 81][sx_anm], temp_x, tilex);
                        }
                    }
                }
                // When the local row runs past the section's height, drawing moves to the next
                // segment's row 0. The segment index stops at the last segment, so rows past the
                // end restart that segment.
                temp_y++;
                if (temp_y >= levelMaps[sectionIds[ge]].length) {
                    if (ge < sectionIds.length - 1) {
                        ge++;
                    }
                    temp_y = 0;
                }
            }
            return;
        }

        // Same walk with the axes swapped: the column selects the segment and the row is the
        // innermost index.
        ge = findSegment(startCol, sectionIds, itemBytes);
        temp_y = (byte) (startCol - itemBytes[ge]);
        for (int col = startCol; col < endCol; col++) {

            for (int row = startRow; row < endRow; row++) {
                temp_x = (col << 5) - FireGameCanvas.cameraX;
                tilex = (row << 5) - FireGameCanvas.cameraY;
                if (!(levelMaps[sectionIds[ge]][temp_y][row] < -80 && levelMaps[sectionIds[ge]][temp_y][row] >= -127)
                        || levelMaps[sectionIds[ge]][temp_y][row] > 80) {
                    if (levelMaps[sectionIds[ge]][temp_y][row] > 80) {
                        s = animFrames[levelMaps[sectionIds[ge]][temp_y][row] - 81].length;
                        int sx_anm = cycleCounter(s);
                        drawTile(g, animFrames[levelMaps[sectionIds[ge]][temp_y][row] - 81][sx_anm], temp_x, tilex);
                    }
                }
            }
            temp_y++;
            if (temp_y >= levelMaps[sectionIds[ge]].length) {
                if (ge < sectionIds.length - 1) {
                    ge++;
                }
                temp_y = 0;
            }
        }
    }

    /**
     * Frame index for an animation of frameCount frames, e.g. frameCounter 7 with 3 frames gives 1;
     * frameCount must be positive, or the modulo throws.
     */
    public static byte cycleCounter(int frameCount) {
        if (frameCounter > 1000) {
            frameCounter = 0;
        }
        return (byte) (frameCounter % frameCount);
    }

    /**
     * For example, "menu/L3" becomes "/res/menu/L3.png".
     */
    final static String resourcePath(String s) {
        return "/res/" + s + ".png";
    }

    static void loadMenuImages() {
        // Slot 0 is dropped and memory is collected before the remaining menu images load; the
        // loop starts at 1, so slot 0 is never loaded here.
        menuImages[0] = null;
        System.gc();
        try {
            for (int i = 1; i < menuImages.length; i++) {
                if (menuImages[i] == null) {
                    String s = "menu/L";
                    s = s + i;
                    menuImages[i] = loadImage(resourcePath(s));
                }
            }
            // The story image is reloaded on every call, even when it is already present.
            storyImage = loadImage(resourcePath("Story"));
        } catch (Exception ex) {
            System.out.println(" Logo_LoadImage er : " + ex);
        }
    }

    /**
     * Missing or failed slots stay null, so calling this again retries only those.
     */
    static void loadGroundImages() {
        String s;
        for (int i = 0; i < panelImages.length; i++) {
            if (panelImages[i] == null) {
                s = "ground/g";
                s = s + i;
                panelImages[i] = loadImage(resourcePath(s));
            }
        }
    }

    static void loadDialogImages() {
        String s = "";
        for (int i = 0; i < dialogImages.length; i++) {
            if (dialogImages[i] == null) {
                s = "dialog/d";
                s = s + i;
                dialogImages[i] = loadImage(resourcePath(s));
            }
        }
    }

    public static void loadLoadingImages() {
        String s = "";
        for (int i = 0; i < loadImages.length; i++) {
            if (loadImages[i] == null) {
                s = "Load";
                s = s + i;
                loadImages[i] = loadImage(resourcePath(s));
            }
        }
    }

    /**
     * loadc image dau tien
     */
    static void loadLogoImages() {
        // Every logo slot is loaded again on every call, even if it is already filled.
        String s = "logo/";
        for (int i = 0; i < backgroundImages.length; i++) {
            s = "logo/";
            s = s + i;
            backgroundImages[i] = loadImage(resourcePath(s));
        }
        for (int i = 0; i < effectImages.length; i++) {
            s = "logonew/logo" + i;
            effectImages[i] = loadImage(resourcePath(s));
        }
        // Slot 3 is loaded once more after the loop; unloadLogoImages keeps this slot.
        backgroundImages[3] = loadImage(resourcePath("logo/3"));
    }

    /**
     * Frees all logo images except slot 3, which stays in memory for later use.
     */
    static void unloadLogoImages() {
        for (int i = 0; i < backgroundImages.length; i++) {
            if (i != 3) {
                backgroundImages[i] = null;
            }
        }
        for (int i = 0; i < effectImages.length; i++) {
            effectImages[i] = null;
        }
    }

    /**
     * Draws the width×height part of img that starts at (srcX, srcY) onto (x, y) by clipping to
     * the target and offsetting the whole image. The clip is left set, so later drawing is still
     * confined to it.
     */
    public static void drawClippedImageAt(Graphics g, int srcX, int srcY, int width, int height, int x, int y, int reserved, Image img, boolean top) {
        g.setClip(x, y, width, height);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        g.drawImage(img, x - srcX, y - srcY, 20);
    }

    public static void loadRoundImages() {
        for (int i = 0; i < roundImages.length; i++) {
            // Each slot has its own try, so one failing image does not stop the rest.
            try {

                if (roundImages[i] == null) {

                    roundImages[i] = loadImage(resourcePath("round" + i));
                }

            } catch (Exception ex) {
                System.out.println("loadRoundImage er : " + ex);
            }
        }


    }

    public static void loadSceneSelectImages() {
        System.gc();
        // Six fixed slots; their files are numbered from 1, so slot i loads S(i+1).
        for (int i = 0; i < 6; i++) {
            if (levelSelectImages[i] == null) {
                levelSelectImages[i] = loadImage(resourcePath("sceneSelect/S" + (i + 1)));
            }
        }
    }

    /**
     * Loads whichever of the three HUD images is still null.
     */
    public static void loadHudImages() {
        System.gc();
        if (moneyImage == null || rewardImage == null || selectImage == null) {
            if (moneyImage == null) {
                moneyImage = loadImage(resourcePath("money"));
            }
            if (rewardImage == null) {
                rewardImage = loadImage(resourcePath("R17"));
            }
            if (selectImage == null) {
                selectImage = loadImage(resourcePath("select"));
            }
        }
    }

    public static void loadShopImages() {
        try {
            for (int i = 0; i < shopImages.length; i++) {
                if (shopImages[i] == null) {
                    // Image.createImage is called directly here, so a missing file throws and
                    // aborts the remaining slots instead of leaving a null.
                    shopImages[i] = Image.createImage(resourcePath("shop/S" + i));
                }
            }
        } catch (IOException ex) {
            System.out.println(" Shop_LoadImage er:" + ex);
        }
    }

    /**
     * Unlike loadMenuImages, this clears slot 0 as well.
     */
    public static void unloadMenuImages() {

        for (int i = 0; i < menuImages.length; i++) {
            menuImages[i] = null;
        }
        System.gc();
    }

    //unloadimage stage nhung ne vua vo game
    public static void unloadStageImages() {


        // Stage, banner and story images are released together, so bannerFrames must be at least
        // as long as imageNames.
        for (int i = 0; i < pauseMenuImages.length; i++) {
            pauseMenuImages[i] = null;
        }
        menuImages[0] = null;
        for (int i = 0; i < imageNames.length; i++) {
            bannerFrames[i] = null;
        }
        storyImage = null;
        System.gc();
    }

    /**
     * Frees the level's map and enemy tables when the level ends; run() reads them again for the
     * next one.
     */
    public static void clearMap() {
        tileCells = null;
        sectionIds = null;
        itemBytes = null;
        levelMaps = null;
        flags = null;
        layeredTiles = null;
        animFrames = null;
        blockingTileIds = null;
        enemyTypes = null;
        enemyXs = null;
        enemyYs = null;
        enemyModes = null;
        enemyDelays = null;
        enemyFlags = null;
        enemySpawnKinds = null;
        System.gc();
    }

    /**
     * Frees the title images, including slot 3, which unloadLogoImages keeps.
     */
    public static void unloadTitleImages() {
        for (int i = 0; i < backgroundImages.length; i++) {
            backgroundImages[i] = null;
        }
        System.gc();
    }

    /**
     * Plots a point at (ax, ay) and three lines above it, 3, 5 and 7 pixels wide, forming a small
     * solid triangle with its tip at the point.
     */
    static void drawTriangle(Graphics g, int ax, int ay) {
        g.drawLine(ax, ay, ax, ay);
        g.drawLine(ax - 1, ay - 1, ax + 1, ay - 1);
        g.drawLine(ax - 2, ay - 2, ax + 2, ay - 2);
        g.drawLine(ax - 3, ay - 3, ax + 3, ay - 3);
    }

    //clip and draw image,,,like drawsprite
    public static void drawClippedImage(Graphics g, int srcX, int srcY, int width, int height, int x, int y, Image img) {
        // Same clip-and-offset drawing as drawClippedImageAt; the clip stays set afterwards.
        g.setClip(x, y, width, height);
        g.drawImage(img, x - srcX, y - srcY, 20);
    }

    // draws the top-left region of the image mirrored at a fixed position
    public static void drawCenteredRegion(Graphics g, int srcX, int srcY, int width, int height, int x, int y, Image img) {
        g.setClip(120, 80, width, height);
        g.clipRect(120, 80, width, height);
        // Transform 2 is Sprite.TRANS_MIRROR; the region is always taken from (0, 0) and placed at
        // (120, 80).
        g.drawRegion(img, 0, 0, width, height, 2, 120, 80, 20);
    }

    /**
     * Draws the rectangle r = {srcX, srcY, width, height} of bannerFrames[imageId] at (x, y),
     * turned by one of four transform codes.
     */
    static void drawSprite(Graphics g, short[] r, int x, int y,
            int transform, int imageId) {
        short srcX = r[0];
        short srcY = r[1];
        short clip_width = r[2];
        short clip_height = r[3];
        g.setClip(x, y, clip_width, clip_height);
        // Code 0 uses clip-and-offset drawing. Codes 3, 1 and 2 map to Sprite.TRANS_ROT180,
        // TRANS_MIRROR and TRANS_MIRROR_ROT180. Any other code draws nothing but still leaves the
        // clip set.
        switch (transform) {
            case 0:
                g.drawImage(bannerFrames[imageId], x - srcX, y - srcY, 20);
                return;

            case 3:
                g.drawRegion(bannerFrames[imageId], srcX, srcY, clip_width, clip_height, 3, x, y, 20);
                return;

            case 1:
                g.drawRegion(bannerFrames[imageId], srcX, srcY, clip_width, clip_height, 2, x, y, 20);
                return;

            case 2:
                g.drawRegion(bannerFrames[imageId], srcX, srcY, clip_width, clip_height, 1, x, y, 20);
                return;


        }
    }

    /**
     * Clearing the sign bit keeps the remainder in 0..num-1; num must be positive.
     */
    public static int nextRandom(int num) {
        return (random.nextInt() & 0x7fffffff) % num;
    }

    /**
     * Draws both names in white at fixed positions on the same line, one at x=5 and one at x=146.
     */
    static void drawNames(Graphics g, String name_1, String name_2,
            int val_name_1, int val_name_2, int color) {
        g.setColor(0xffffff);
        g.drawString(name_1, 5, 190, Graphics.TOP | Graphics.LEFT);
        g.drawString(name_2, 146, 190, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns v times the table entry for step d, divided by 64.
     */
    public static int sinScaled(int v, int d) {
        // For a negative entry, the product is formed with the entry's size, shifted with >>> and
        // then negated. For v ≥ 0 this truncates toward zero; e.g. v=100 with entry -32 gives
        // -(3200>>>6) = -50.
        if (sineTable[d] < 0) {
            return -(v * -sineTable[d] >>> 6);
        }
        return (v * sineTable[d]) >> 6;
    }

    /**
     * Uses the entry a quarter turn ahead (10 of 40 steps) and returns minus v times that entry
     * over 64. For example, v=100 gives -50 for entry 32 and 50 for entry -32.
     */
    public static int cosScaled(int v, int d) {
        if (sineTable[(d + 10) % 40] > 0) {
            return -(-v * -sineTable[(d + 10) % 40] >>> 6);
        }
        return (-v * sineTable[(d + 10) % 40]) >> 6;
    }

    /**
     * Rounds a 40-step angle to the nearest multiple of 5 and returns it as one of 8 directions,
     * 0..7. For example, 13 gives 3, 12 gives 2, and 38 rounds to 40, which wraps to 0.
     */
    public static int roundAngleToStep(int d) {
        int x = d % 5;
        if (x > 2) {
            int c = d - x + 5;
            if (c >= 40) {
                c -= 40;
            }
            return c / 5;
        } else {
            return d / 5;
        }
    }

    /**
     * Returns the step, 0..39, nearest the direction of (x, y): 0 points to -x, 10 to -y, 20 to +x
     * and 30 to +y. Axis and diagonal cases are answered directly, and (0, 0) gives 10.
     */
    public static int vectorAngle(int x, int y) {
        int d, d1, d2;
        long dis;
        if (x == 0) {
            if (y > 0) {
                d = 30;
            } else {
                d = 10;
            }
            return d;
        }
        if (y == 0) {
            if (x > 0) {
                d = 20;
            } else {
                d = 0;
            }
            return d;
        }
        if (Math.abs(x) == Math.abs(y)) {
            if (x > 0) {
                if (y > 0) {
                    d = 25;
                } else {
                    d = 15;
                }
            } else {
                if (y > 0) {
                    d = 35;
                } else {
                    d = 5;
                }
            }
            return d;
        }
        // The signs of x and y pick the quarter whose steps d1..d2 are searched.
        if (x > 0) {
            if (y > 0) {
                d1 = 20;
                d2 = 30;
            } else {
                d1 = 10;
                d2 = 20;
            }
        } else {
            if (y > 0) {
                d1 = 30;
                d2 = 39;
            } else {
                d1 = 0;
                d2 = 10;
            }
        }
        // x's share of the squared length, scaled by 4096 (64 squared), which puts it on the same
        // scale as squared table entries; e.g. x=3, y=4 gives 36864/25 = 1474. Computed in int, it
        // stays exact only while |x| is below 725.
        dis = ((x * x) << 12) / (x * x + y * y);
        long m, n;
        m = sineTable[d1] * sineTable[d1];
        d = d1 + 1;
        // Walks up from d1+1 until dis equals n or lies strictly between the previous square m and
        // the current one n.
        do {
            n = sineTable[d] * sineTable[d];
            if (dis == n) {
                break;
            }
            if ((n - dis) * (dis - m) > 0L) {
                break;
            }
            m = n;
            d++;
        } while (d <= d2);
        // Of the two steps around dis, the one whose square is nearer wins.
        if (Math.abs(n - dis) > Math.abs(m - dis)) {
            d--;
        }
        // A search that runs off the end of the last quarter can reach 40, which wraps to 0.
        if (d < 0) {
            d = 40 + d;
        } else if (d >= 40) {
            d -= 40;
        }
        return d;
    }

    public final boolean isBulletClear(int px, int py) {
        // levels above 15 use the blocking data of level - 16
        FireGameCanvas.baseLevel = (FireGameCanvas.currentLevel > 15) ? (byte) (FireGameCanvas.currentLevel - 16) : FireGameCanvas.currentLevel;
        byte ge = 0;
        int tilex = 0;
        byte temp_y = 0;
        try {

            if (mapMode == 0) {
                // px: horizontal (column), py: vertical (row)
                // Check for negative or out-of-bounds early return
                if (px <= 0 || py <= 0 || px >= mapWidth >> 5 || py >= mapHeight >> 5) {
                    // Positions at or beyond the map edges, including row or column 0, count as
                    // clear.
                    return true;
                }

                ge = findSegment(py, sectionIds, itemBytes);
                temp_y = (byte) (py - itemBytes[ge]);

                // Local row 0 of each segment, and rows past the section's height, count as clear.
                if (temp_y <= 0) {
                    return true;
                }
                if (temp_y > levelMaps[sectionIds[ge]].length) {
                    return true;
                }
                if (px > levelMaps[sectionIds[ge]][temp_y].length - 1) {
                    return true;
                }

                // Tile values are compared by absolute value, so a tile and its negation block
                // alike.
                tilex = Math.abs(levelMaps[sectionIds[ge]][temp_y][px]);

                // Check if tile matches any blocking tile for the current level

                for (int j = 0; j < blockingTileIds.length; j++) {
                    // A match blocks only where the level's mask entry is non-zero; with a zero
                    // entry the scan goes on to any later equal entries.
                    if (tilex == blockingTileIds[j]) {
                        if (levelBlockMask[FireGameCanvas.baseLevel][j] != 0) {
                            return false; // Bullet blocked
                        }
                    }
                }

                return true; // Bullet clear
            } else {
                // px treated as vertical (row), py as horizontal (column)
                // Check for negative or out-of-bounds early return
                if (px <= 0 || py <= 0 || px >= mapWidth >> 5 || py >= mapHeight >> 5) {
                    return true;
                }

                // With the axes swapped, px selects the segment and py is the innermost index.
                ge = findSegment(px, sectionIds, itemBytes);
                temp_y = (byte) (px - itemBytes[ge]);

                // Check bounds before array access
                if (py > levelMaps[sectionIds[ge]][temp_y].length - 1) {
                    return true;
                }

                tilex = Math.abs(levelMaps[sectionIds[ge]][temp_y][py]);

                // Check if tile matches any blocking tile for the current level

                for (int j = 0; j < blockingTileIds.length; j++) {
                    if (tilex == blockingTileIds[j]) {
                        if (levelBlockMask[FireGameCanvas.baseLevel][j] != 0) {
                            return false; // Bullet blocked
                        }
                    }
                }

                return true; // Bullet clear
            }
        } catch (Exception ex) {
            System.out.println("bullet_map_collide :" + ex + "       temp_y=" + temp_y);
            // Any lookup failure reports the bullet as clear.
            return true;
        }
    }

    /**
     * Reports whether a walker may enter the tile. Unlike isBulletClear, there is no level mask,
     * and out-of-range columns and failures count as blocked.
     */
    public final boolean isTilePassable(int tilex, int tiley) {
        byte ge = 0;

        byte temp_y = 0;

        int tile = 0;
        try {

            if (mapMode == 0) {

                ge = findSegment(tiley, sectionIds, itemBytes);
                temp_y = (byte) (tiley - itemBytes[ge]);
                // A column past the row's width counts as impassable.
                if (tilex > levelMaps[sectionIds[ge]][temp_y].length - 1) {
                    return false;
                }
                tile = Math.abs(levelMaps[sectionIds[ge]][temp_y][tilex]);

                for (int i = 0; i < blockingTileIds.length; i++) {
                    if (tile == blockingTileIds[i]) {
                        return false;
                    }
                }
                return true;
            }
            // In the other map mode, tilex selects the segment and tiley indexes inside it.
            ge = findSegment(tilex, sectionIds, itemBytes);
            temp_y = (byte) (tilex - itemBytes[ge]);
            if (tiley > levelMaps[sectionIds[ge]][temp_y].length - 1) {
                return false;
            }
            tile = Math.abs(levelMaps[sectionIds[ge]][temp_y][tiley]);
            for (int i = 0; i < blockingTileIds.length; i++) {
                if (tile == blockingTileIds[i]) {
                    return false;
                }
            }

        } catch (Exception ex) {
            System.out.println("::::::::E :" + ex + ",ge: " + ge + ",temp_y: " + temp_y + "<tiley: " + tiley + ",tile: " + tile);
            return false;
        }
        return true;
    }

    /**
     * create image , but convert color
     * (rewrites the colours of the PNG's PLTE chunk and recomputes its CRC)
     */
    private Image loadColoredImage(String res, int[] oldColor, int[] newColor, boolean is100) {
        try {
            // The whole resource is read in one call sized by available().
            InputStream _stream = getClass().getResourceAsStream(res);
            byte[] _data = new byte[_stream.available()];
            _stream.read(_data);
            _stream.close();
            int _mode = 0;
            try {
                int _start = 0;
                int _crc32 = 0xFFFFFFFF;
                for (int i = 0; i < _data.length; i++) {
                    // Finds the first PLTE chunk type; the four bytes before it hold the chunk's
                    // data length, big-endian.
                    if (_data[i] == 80 && _data[i + 1] == 76 && _data[i + 2] == 84 && _data[i + 3] == 69) {
                        _start = i;
                        break;
                    }
                }
                // If no PLTE is found, _start stays 0, so this read fails; the catch below then
                // builds the image from the unchanged bytes.
                int _entrySize = (_data[_start - 4] & 0xFF) << 24 | (_data[_start - 3] & 0xFF) << 16 | (_data[_start - 2] & 0xFF) << 8 | (_data[_start - 1] & 0xFF);
                if (_mode == 0) {
                    // Each old colour is compared with every 3-byte RGB palette entry, and matches
                    // are rewritten to the paired new colour. Colours are 0xRRGGBB; e.g. 0xFF0000
                    // → 0x00FF00 turns FF 00 00 into 00 FF 00. Since k is the outer loop, an entry
                    // changed for one pair can be changed again by a later pair.
                    for (int k = 0; k < oldColor.length; k++) {
                        for (int i = 0; i < _entrySize / 3; i++) {
                            int r = _data[_start + 4 + i * 3] & 0xFF;
                            int g = _data[_start + 4 + i * 3 + 1] & 0xFF;
                            int b = _data[_start + 4 + i * 3 + 2] & 0xFF;
                            if (r == (oldColor[k] >> 16 & 0xFF) && g == (oldColor[k] >> 8 & 0xFF) && b == (oldColor[k] & 0xFF)) {
                                _data[_start + 4 + i * 3] = (byte) (newColor[k] >> 16);
                                _data[_start + 4 + i * 3 + 1] = (byte) (newColor[k] >> 8);
                                _data[_start + 4 + i * 3 + 2] = (byte) newColor[k];
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < _entrySize / 3; i++) {
                        _data[_start + 4 + i * 3] = (byte) (newColor[0] >> 16);
                        _data[_start + 4 + i * 3 + 1] = (byte) (newColor[0] >> 8);
                        _data[_start + 4 + i * 3 + 2] = (byte) newColor[0];
                    }
                }
                // PNG decoders check each chunk's CRC-32 over type and data, so it is recomputed
                // with the reflected polynomial 0xEDB88320, an all-ones start and a final
                // inversion. It is then stored big-endian right after the data.
                for (int g = _start; g < _start + _entrySize + 4; g++) {
                    _crc32 ^= _data[g] & 0xFF;
                    for (int i = 0; i < 8; i++) {
                        _crc32 = (_crc32 & 1) != 0 ? _crc32 >>> 1 ^ 0xedb88320 : _crc32 >>> 1;
                    }
                }
                _crc32 ^= 0xFFFFFFFF;
                _data[_start + 4 + _entrySize] = (byte) (_crc32 >> 24);
                _data[_start + 4 + _entrySize + 1] = (byte) (_crc32 >> 16);
                _data[_start + 4 + _entrySize + 2] = (byte) (_crc32 >> 8);
                _data[_start + 4 + _entrySize + 3] = (byte) _crc32;
            } catch (Exception ex) {
                // A failed palette edit still lets the image be built from whatever bytes were
                // left.
                System.out.println("imgConvert error " + ex);
            }
            Image _img = Image.createImage(_data, 0, _data.length);
            return _img;
        } catch (Exception e) {
            System.out.println("getColoredImage error " + e);
        }
        // Returns null only when reading the resource or decoding the image fails.
        return null;
    }

    /**
     * create image by path
     *
     * @param res : path
     */
    public static final Image loadImage(String res) {
        try {
            // Failures are printed and yield null, so callers see an empty slot rather than an
            // exception.
            return Image.createImage(res);
        } catch (Exception e) {
            System.out.println("create image error ex = " + e + "  filename = " + res);
        }
        return null;
    }
}
