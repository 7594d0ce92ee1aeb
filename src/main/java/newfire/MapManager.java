/*
 * Loads the game's images into shared static slots and answers tile-map queries used to draw
 * animated tiles, gather collision tiles and test bullet and walking passability. It also supplies
 * a small fixed-point angle toolkit. The map is split into segments. findSegment turns a global
 * row into a segment index, or a column when mapMode is non-zero. sectionIds then picks that
 * segment's block of mapTiles, and the offset inside the segment indexes into it. Every map query
 * shares this lookup and the static map arrays, so the arrays must be filled before any drawing or
 * collision call. Loaders fill only null slots through loadImage, which yields null on failure,
 * and the unload methods null slots and call System.gc so memory is freed before the next set
 * loads.
 */
package newfire;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Almost all state is static and shared across instances; only the tile tables and the collision
 * point list belong to an instance.
 */
public final class MapManager implements Runnable {
    /**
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
    public static Image[] logoImages;
    public static Image[] newLogoImages;
    /**
     * Entry g names the section of mapTiles that segment g takes its tiles from.
     */
    private static byte[] sectionIds;
    /**
     * Cumulative starts: entry g is the first global row of segment g (or column, when mapMode is
     * not 0), and entry sectionIds.length is the total, so it needs one more entry than
     * sectionIds.
     */
    private static byte[] itemBytes;
    /**
     * Indexed [section][local row][column] in mode 0; values from -127 to -81 count as collision
     * tiles and values above 80 as animated tiles.
     */
    private static byte[][][] mapTiles;
    /**
     * Indexed by tile value + 127; a flag of 1 makes drawTile skip the tile.
     */
    private byte[] tileFlags;
    /**
     * Indexed by tile value + 127; column 1 holds an image id, drawn directly up to 80, while
     * larger ids pick animatedTiles[id - 81].
     */
    private byte[][] tileTypes;
    private static byte[][] animatedTiles;
    /**
     * Tile values that block; the map values are compared by absolute value.
     */
    private static short[] blockingTiles;
    public static byte[] dataBytes;
    public static short[] dataShorts;
    public static short[] valueShorts;
    public static byte[] valueBytes;
    public static byte[] flagBytes;
    public static byte[] paramBytes;
    private static String[] bannerNames;
    private static Image[] bannerFrames;
    public static Image[] MI;
    public static Image[] sceneSelectImages;
    public static Image[] extraImages;
    public static Image[] stageImages;
    public static Image[] ITEM;
    public static Image[] LD;
    public static Image[] groundImages;
    public static Image[] LOADINGIMGS;
    public static Image[] roundImages;
    public static Image HUD_MONEY;
    public static Image HUD_R1;
    public static Image HUD_SELECTRECT;
    public static Image storyImage;
    /**
     * drawMap walks columns from cameraX up to cameraY (exclusive) and rows from playerX up to
     * endRow.
     */
    private static int cameraX;
    private static int cameraY;
    private static int playerX;
    private static int endRow;
    static Random random;
    /**
     * Tick that cycleCounter divides to choose animation frames; it is wrapped back to 0 once it
     * passes 1000.
     */
    public static int count;
    /**
     * Indexed [level][j]; a non-zero entry makes blockingTiles[j] stop bullets in that level.
     */
    private static byte[][] levelBlockMask;
    /**
     * Angle table indexed by step 0..39; sinScaled divides products with it by 64, so entries act
     * as factors with 6 fractional bits.
     */
    private static byte[] s90;
    /**
     * Number of collision points currently stored in enemyTimers.
     */
    private byte keyState = 0;
    /**
     * Collision points stored as (x, y) pairs at 2k and 2k+1, so at most 30 points fit.
     */
    private short[] enemyTimers = new short[60];
    private boolean isNewPoint;

    /**
     * Draws one map tile by mapping its raw value through tileTypes, either to a static image or
     * to the current frame of an animation.
     */
    private void drawTile(Graphics graphics, int col, int row, int screenX, int screenY) {
        int s = 0;

        // The global row is turned into a segment and a local row inside that segment's section.
        byte ge = findSegment(row, sectionIds, itemBytes);
        byte temp_y = (byte) (row - itemBytes[ge]);
        // Math.abs of a byte-derived value is never negative, so this tests that the id lies from
        // -80 to 80.
        if (Math.abs(tileTypes[mapTiles[sectionIds[ge]][temp_y][col] + 127][1]) >= 0
                && Math.abs(tileTypes[mapTiles[sectionIds[ge]][temp_y][col] + 127][1]) < 81) {
            s = mapTiles[sectionIds[ge]][temp_y][col] + 127;
            if (tileFlags[s] == 1) {
                // tiles flagged 1 are not drawn
                return;
            } else {
                drawTileImage(graphics, tileTypes[s][1], screenX, screenY);
            }
        } else if (tileTypes[mapTiles[sectionIds[ge]][temp_y][col] + 127][1] > 80) {
            int sx_anm = animatedTiles[tileTypes[mapTiles[sectionIds[ge]][temp_y][col] + 127][1] - 81].length;
            // All tiles of one animation share the frame from count, so they animate in step.
            s = cycleCounter(sx_anm);
            drawTileImage(graphics, animatedTiles[tileTypes[mapTiles[sectionIds[ge]][temp_y][col] + 127][1] - 81][s], screenX, screenY);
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
                    if (tiles[i][0] < mapTiles[0][0].length && tiles[i][1] < itemBytes[sectionIds.length] && tiles[i][0] >= 0 && tiles[i][1] >= 0) {
                        ge = findSegment(tiles[i][1], sectionIds, itemBytes);
                        temp_y = (byte) (tiles[i][1] - itemBytes[ge]);
                        tile = mapTiles[sectionIds[ge]][temp_y][tiles[i][0]];
                        // collision tiles lie in -127..-81
                        if (tile < -80 && tile >= -127) {
                            addCollisionPoint(tiles[i][0], tiles[i][1]);
                        }
                    }

                } else {
                    // In the other map mode the first tile index is the column and the last one the row.
                    if (tiles[i][1] < mapTiles[0][0].length && tiles[i][0] < itemBytes[sectionIds.length] && tiles[i][1] >= 0 && tiles[i][0] >= 0) {
                        // Here the x-derived tile index selects the segment and the y-derived one
                        // is the innermost index.
                        ge = findSegment(tiles[i][0], sectionIds, itemBytes);
                        temp_y = (byte) (tiles[i][0] - itemBytes[ge]);
                        tile = mapTiles[sectionIds[ge]][temp_y][tiles[i][1]];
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
            // Any failure, including a 31st point overflowing enemyTimers, lands here and skips
            // the remaining probes.
            System.out.println("UpdateMapTop  erro-------------" + ex);
        }
    }

    /**
     * Appends (x, y) to enemyTimers unless an equal pair is already among the first keyState
     * pairs; the search is linear.
     */
    private void addCollisionPoint(int x, int y) {
        isNewPoint = true;
        for (int j = 0; j < keyState; j++) {
            if (enemyTimers[j << 1] == x && enemyTimers[(j << 1) + 1] == y) {
                isNewPoint = false;
                break;
            }
        }
        if (isNewPoint) {
            // Pair k occupies slots 2k and 2k+1, so keyState doubled is the next free slot.
            enemyTimers[keyState << 1] = (short) x;
            enemyTimers[(keyState << 1) + 1] = (short) y;
            keyState++;
        }
    }

    /**
     * Returns the segment whose range in the cumulative table holds pos; if pos is at or past the
     * total, it returns 0. Example: starts {0,10,20,30} with three segments and pos 25: 25 > 15,
     * so the search begins at index 1; the first start above 25 is at index 3, so it returns 2,
     * and the local offset is 25-20=5.
     */
    private static byte findSegment(int pos, byte[] sectionIds, byte[] itemBytes) {
        byte s = 0;
        // The search starts halfway through the segments for positions past half the total length,
        // and at 1 for those before it. This shortens the scan while still returning i-1 for the
        // first start above pos.
        if (pos > itemBytes[sectionIds.length] / 2) {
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
    final void drawMap(Graphics g) {

        // Only raw tile values above 80 are drawn: the first test is always true for them, and
        // nothing else passes the second test. Unlike drawTile, the raw value indexes
        // animatedTiles without going through tileTypes.
        int s = 0;

        int temp_x = 0;
        int tilex = 0;
        byte temp_y = 0;

        byte ge = 0;
        updateVisibleRange((byte) 1);

        if (mapMode == 0) {
            // The segment is looked up once for the first visible row; later rows step through the
            // segments inside the loop instead of calling findSegment again.
            ge = findSegment(playerX, sectionIds, itemBytes);
            temp_y = (byte) (playerX - itemBytes[ge]);
            for (int row = playerX; row < endRow; row++) {
                for (int col = cameraX; col < cameraY; col++) {
                    // Tile indices times 32 minus the canvas pixel offsets give screen positions.
                    temp_x = (col << 5) - FireGameCanvas.cameraX;
                    tilex = (row << 5) - FireGameCanvas.cameraY;
                    if (!(mapTiles[sectionIds[ge]][temp_y][col] < -80 && mapTiles[sectionIds[ge]][temp_y][col] >= -127)
                            || mapTiles[sectionIds[ge]][temp_y][col] > 80) {
                        if (mapTiles[sectionIds[ge]][temp_y][col] > 80) {
                            s = animatedTiles[mapTiles[sectionIds[ge]][temp_y][col] - 81].length;
                            int sx_anm = cycleCounter(s);
                            drawTileImage(g, animatedTiles[mapTiles[sectionIds[ge]][temp_y][col] - 81][sx_anm], temp_x, tilex);
                        }
                    }
                }
                // When the local row runs past the section's height, drawing moves to the next
                // segment's row 0. The segment index stops at the last segment, so rows past the
                // end restart that segment.
                temp_y++;
                if (temp_y >= mapTiles[sectionIds[ge]].length) {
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
        ge = findSegment(cameraX, sectionIds, itemBytes);
        temp_y = (byte) (cameraX - itemBytes[ge]);
        for (int col = cameraX; col < cameraY; col++) {

            for (int row = playerX; row < endRow; row++) {
                temp_x = (col << 5) - FireGameCanvas.cameraX;
                tilex = (row << 5) - FireGameCanvas.cameraY;
                if (!(mapTiles[sectionIds[ge]][temp_y][row] < -80 && mapTiles[sectionIds[ge]][temp_y][row] >= -127)
                        || mapTiles[sectionIds[ge]][temp_y][row] > 80) {
                    if (mapTiles[sectionIds[ge]][temp_y][row] > 80) {
                        s = animatedTiles[mapTiles[sectionIds[ge]][temp_y][row] - 81].length;
                        int sx_anm = cycleCounter(s);
                        drawTileImage(g, animatedTiles[mapTiles[sectionIds[ge]][temp_y][row] - 81][sx_anm], temp_x, tilex);
                    }
                }
            }
            temp_y++;
            if (temp_y >= mapTiles[sectionIds[ge]].length) {
                if (ge < sectionIds.length - 1) {
                    ge++;
                }
                temp_y = 0;
            }
        }
    }

    /**
     * Frame index for an animation of frameCount frames, e.g. count 7 with 3 frames gives 1;
     * frameCount must be positive, or the modulo throws.
     */
    public static byte cycleCounter(int frameCount) {
        if (count > 1000) {
            count = 0;
        }
        return (byte) (count % frameCount);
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
        MI[0] = null;
        System.gc();
        try {
            for (int i = 1; i < MI.length; i++) {
                if (MI[i] == null) {
                    String s = "menu/L";
                    s = s + i;
                    MI[i] = loadImage(resourcePath(s));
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
        for (int i = 0; i < groundImages.length; i++) {
            if (groundImages[i] == null) {
                s = "ground/g";
                s = s + i;
                groundImages[i] = loadImage(resourcePath(s));
            }
        }
    }

    static void loadDialogImages() {
        String s = "";
        for (int i = 0; i < LOADINGIMGS.length; i++) {
            if (LOADINGIMGS[i] == null) {
                s = "dialog/d";
                s = s + i;
                LOADINGIMGS[i] = loadImage(resourcePath(s));
            }
        }
    }

    public static void loadLoadingImages() {
        String s = "";
        for (int i = 0; i < LD.length; i++) {
            if (LD[i] == null) {
                s = "Load";
                s = s + i;
                LD[i] = loadImage(resourcePath(s));
            }
        }
    }

    /**
     * loadc image dau tien
     */
    static void loadLogoImages() {
        // Every logo slot is loaded again on every call, even if it is already filled.
        String s = "logo/";
        for (int i = 0; i < logoImages.length; i++) {
            s = "logo/";
            s = s + i;
            logoImages[i] = loadImage(resourcePath(s));
        }
        for (int i = 0; i < newLogoImages.length; i++) {
            s = "logonew/logo" + i;
            newLogoImages[i] = loadImage(resourcePath(s));
        }
        // Slot 3 is loaded once more after the loop; unloadLogoImages keeps this slot.
        logoImages[3] = loadImage(resourcePath("logo/3"));
    }

    /**
     * Frees all logo images except slot 3, which stays in memory for later use.
     */
    static void unloadLogoImages() {
        for (int i = 0; i < logoImages.length; i++) {
            if (i != 3) {
                logoImages[i] = null;
            }
        }
        for (int i = 0; i < newLogoImages.length; i++) {
            newLogoImages[i] = null;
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
            if (sceneSelectImages[i] == null) {
                sceneSelectImages[i] = loadImage(resourcePath("sceneSelect/S" + (i + 1)));
            }
        }
    }

    /**
     * Loads whichever of the three HUD images is still null.
     */
    public static void loadHudImages() {
        System.gc();
        if (HUD_MONEY == null || HUD_R1 == null || HUD_SELECTRECT == null) {
            if (HUD_MONEY == null) {
                HUD_MONEY = loadImage(resourcePath("money"));
            }
            if (HUD_R1 == null) {
                HUD_R1 = loadImage(resourcePath("R17"));
            }
            if (HUD_SELECTRECT == null) {
                HUD_SELECTRECT = loadImage(resourcePath("select"));
            }
        }
    }

    public static void loadShopImages() {
        try {
            for (int i = 0; i < ITEM.length; i++) {
                if (ITEM[i] == null) {
                    // Image.createImage is called directly here, so a missing file throws and
                    // aborts the remaining slots instead of leaving a null.
                    ITEM[i] = Image.createImage(resourcePath("shop/S" + i));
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

        for (int i = 0; i < MI.length; i++) {
            MI[i] = null;
        }
        System.gc();
    }

    //unloadimage stage nhung ne vua vo game
    public static void unloadStageImages() {


        // Stage, banner and story images are released together, so bannerFrames must be at least
        // as long as bannerNames.
        for (int i = 0; i < stageImages.length; i++) {
            stageImages[i] = null;
        }
        MI[0] = null;
        for (int i = 0; i < bannerNames.length; i++) {
            bannerFrames[i] = null;
        }
        storyImage = null;
        System.gc();
    }

    /**
     * Plots a point at (ax, ay) and three lines above it, 3, 5 and 7 pixels wide, forming a small
     * solid triangle with its tip at the point.
     */
    static void drawCross(Graphics g, int ax, int ay) {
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
     * Draws the rectangle r = {srcX, srcY, width, height} of bannerFrames[frame] at (x, y), turned
     * by one of four transform codes.
     */
    static void drawSprite(Graphics g, short[] r, int x, int y,
            int transform, int frame) {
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
                g.drawImage(bannerFrames[frame], x - srcX, y - srcY, 20);
                return;

            case 3:
                g.drawRegion(bannerFrames[frame], srcX, srcY, clip_width, clip_height, 3, x, y, 20);
                return;

            case 1:
                g.drawRegion(bannerFrames[frame], srcX, srcY, clip_width, clip_height, 2, x, y, 20);
                return;

            case 2:
                g.drawRegion(bannerFrames[frame], srcX, srcY, clip_width, clip_height, 1, x, y, 20);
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
        if (s90[d] < 0) {
            return -(v * -s90[d] >>> 6);
        }
        return (v * s90[d]) >> 6;
    }

    /**
     * Uses the entry a quarter turn ahead (10 of 40 steps) and returns minus v times that entry
     * over 64. For example, v=100 gives -50 for entry 32 and 50 for entry -32.
     */
    public static int cosScaled(int v, int d) {
        if (s90[(d + 10) % 40] > 0) {
            return -(-v * -s90[(d + 10) % 40] >>> 6);
        }
        return (-v * s90[(d + 10) % 40]) >> 6;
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
        m = s90[d1] * s90[d1];
        d = d1 + 1;
        // Walks up from d1+1 until dis equals n or lies strictly between the previous square m and
        // the current one n.
        do {
            n = s90[d] * s90[d];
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
        FireGameCanvas.tempLevel = (FireGameCanvas.currentLevel > 15) ? (byte) (FireGameCanvas.currentLevel - 16) : FireGameCanvas.currentLevel;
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
                if (temp_y > mapTiles[sectionIds[ge]].length) {
                    return true;
                }
                if (px > mapTiles[sectionIds[ge]][temp_y].length - 1) {
                    return true;
                }

                // Tile values are compared by absolute value, so a tile and its negation block
                // alike.
                tilex = Math.abs(mapTiles[sectionIds[ge]][temp_y][px]);

                // Check if tile matches any blocking tile for the current level

                for (int j = 0; j < blockingTiles.length; j++) {
                    // A match blocks only where the level's mask entry is non-zero; with a zero
                    // entry the scan goes on to any later equal entries.
                    if (tilex == blockingTiles[j]) {
                        if (levelBlockMask[FireGameCanvas.tempLevel][j] != 0) {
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
                if (py > mapTiles[sectionIds[ge]][temp_y].length - 1) {
                    return true;
                }

                tilex = Math.abs(mapTiles[sectionIds[ge]][temp_y][py]);

                // Check if tile matches any blocking tile for the current level

                for (int j = 0; j < blockingTiles.length; j++) {
                    if (tilex == blockingTiles[j]) {
                        if (levelBlockMask[FireGameCanvas.tempLevel][j] != 0) {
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
                if (tilex > mapTiles[sectionIds[ge]][temp_y].length - 1) {
                    return false;
                }
                tile = Math.abs(mapTiles[sectionIds[ge]][temp_y][tilex]);

                for (int i = 0; i < blockingTiles.length; i++) {
                    if (tile == blockingTiles[i]) {
                        return false;
                    }
                }
                return true;
            }
            // In the other map mode, tilex selects the segment and tiley indexes inside it.
            ge = findSegment(tilex, sectionIds, itemBytes);
            temp_y = (byte) (tilex - itemBytes[ge]);
            if (tiley > mapTiles[sectionIds[ge]][temp_y].length - 1) {
                return false;
            }
            tile = Math.abs(mapTiles[sectionIds[ge]][temp_y][tiley]);
            for (int i = 0; i < blockingTiles.length; i++) {
                if (tile == blockingTiles[i]) {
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
