/*
 * Loads one level's tile map, enemy tables and images on a background thread, then draws the
 * scrolling tile map into a 240x320 back buffer and blits it to the canvas. start() launches
 * run(), which reads the map through initBuffers and readMap, loads the tileset and image sets,
 * and finally reads the enemy tables. Levels 16 to 31 reuse the data of level minus 16 but take a
 * recoloured tileset. Once loading ends, each frame calls render(), which works out the visible
 * tile range with updateVisibleRange, shifts the old buffer contents and fills only the newly
 * exposed strips through drawTiles and drawTile. All map, camera and image state is static and
 * read from FireGameCanvas's camera fields.
 */
package newfire;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCore implements Runnable {
  /**
   * One map-orientation byte per base level, indexed 0 to 15; run() stores the chosen entry in
   * mapMode.
   */
  private static byte[] levelTable;
  /**
   * 0 means each inner levelMaps array is a row indexed by column; any other value means each
   * inner array is a column indexed by row, so widths and heights swap.
   */
  public static byte mapMode;
  public static int mapWidth;
  public static int mapHeight;
  public static Image[] spriteImages;
  public static Image[] effectImages;

  /**
   * Indexed by a tile code's absolute value to give the tileset cell that drawTile cuts out.
   */
  private static byte[] mapBytes;
  private static byte[] sectionIds;
  /**
   * Entry i is subtracted from a global row (or column) to get the line inside section i; entry
   * sectionIds.length gives the total line count used for map size and clamping.
   */
  private static byte[] itemBytes;
  /**
   * Indexed [section][line][cell]; sectionIds gives the order in which sections are laid out.
   */
  private static byte[][][] levelMaps;
  private byte[] flags;
  /**
   * Each entry holds two tile codes drawn on top of each other for one layered map code.
   */
  private byte[][] spriteData;
  private static byte[][] animFrames;
  private static short[] blockingTileIds;
  private static short[] levelOffsets;
  public static byte[] enemyData;
  public static short[] angleTable;
  public static short[] enemyTableB;
  public static short[] damageTable;
  public static byte[] colorIndexes;
  public static byte[] enemyAuxB;
  public static byte[] enemyAuxC;

  private static int[] counterValues;
  private static String[] imageNames;

  private static Image[] bannerFrames;
  public static Image[] itemFrames;
  public static Image[] bulletImages;

  public static Image[] bossFrames;
  public static Image moneyImage;
  public static Image bloodNumberImage;
  public static Image levelImage;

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
  static int lastCameraX;
  static int lastCameraY;
  /**
   * After updateVisibleRange, cameraX is the first visible column, playerX the first visible row,
   * cameraY the last column and endRow the last row.
   */
  private static int cameraX;
  private static int cameraY;
  private static int playerX;
  private static int endRow;
  public static boolean finished;
  /**
   * Horizontal and vertical pixel extents added to the camera position to find the far visible
   * edge; also used as the back-buffer clip.
   */
  private static int timerTicks;
  private static int frameTicks;
  private static short[] enemyOffsets;

  private static int[][] mapRegionX;
  private static int[][] altPaletteColors;

  int levelState = 0;
  /**
   * Number of (x, y) pairs queued in enemyTimers for drawSprites; 60 shorts hold at most 30 pairs.
   */
  private byte keyState = 0;
  private short[] enemyTimers = new short[60];

  public GameCore() {
    // These static extents are only set here, so a GameCore must be constructed before render() or
    // updateVisibleRange run.
    timerTicks = 240;
    frameTicks = 291;
  }

  public final void start() {
    Thread run = new Thread(this);
    // Cleared before the thread starts so the loading loop runs at least once.
    finished = false;
    run.start();
  }
  
  public final void run() {
    // The loop ends only when a pass reaches finished = true; an exception skips that assignment,
    // so the whole load is attempted again.
    while (!finished) {
      if (FireGameCanvas.currentLevel == 31) { levelState = 31; }
      try {
        // Levels above 15 reuse the base level's table entry and map data by subtracting 16.
        if (FireGameCanvas.currentLevel > 15) {
          mapMode = levelTable[(FireGameCanvas.currentLevel - 16)];
          // initBuffers must run before anything that reads levelMaps, because it reads the map
          // data and sets the map size.
          initBuffers();
        } else {
          mapMode = levelTable[FireGameCanvas.currentLevel];
          initBuffers();
        }
        // Every four levels share one tileset; levels 0 to 15 load it as is, while 16 to 31 go
        // through loadMapImage with a palette row. A tileset is loaded only into an empty
        // itemFrames[0], so one already present is kept.
        switch (FireGameCanvas.currentLevel) {
        case 0: 
        case 1: 
        case 2: 
        case 3: 
          if (itemFrames[0] == null) {
            itemFrames[0] = loadImage(resourcePath("map/map0"));
          }
          break;
        case 4: 
        case 5: 
        case 6: 
        case 7: 
          if (itemFrames[0] == null)
            itemFrames[0] = loadImage(resourcePath("map/map1"));
          break;
        case 8: 
        case 9: 
        case 10: 
        case 11: 
          if (itemFrames[0] == null)
            itemFrames[0] = loadImage(resourcePath("map/map2"));
          break;
        case 12: 
        case 13: 
        case 14: 
        case 15: 
          if (itemFrames[0] == null) {
            itemFrames[0] = loadImage(resourcePath("map/map3"));
          }
          break;
        case 16: 
        case 17: 
        case 18: 
        case 19: 
          if (itemFrames[0] == null)
            loadMapImage("map0", 0);
          break;
        case 20: 
        case 21: 
        case 22: 
        case 23: 
          if (itemFrames[0] == null)
            loadMapImage("map1", 1);
          break;
        case 24: 
        case 25: 
        case 26: 
        case 27: 
          if (itemFrames[0] == null)
            loadMapImage("map2", 2);
          break;
        case 28: 
        case 29: 
        case 30: 
        case 31: 
          if (itemFrames[0] == null) {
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
        for (int index = 0; index < bulletImages.length; index++) {
          if (bulletImages[index] == null) {
            bulletImages[index] = loadImage(resourcePath("A" + index));
          }
        }
        if (moneyImage == null) {
          moneyImage = loadImage(resourcePath("money"));
        }
        if (bloodNumberImage == null) {
          bloodNumberImage = loadImage(resourcePath("bloodnumber"));
        }
        if (levelImage == null) {
          levelImage = loadImage(resourcePath("level"));
        }
        loadShopImages();
        // This inner try catches only these three menu images, so failing to load them is printed
        // and loading carries on.
        try {
          if (bossFrames[0] == null) {
            bossFrames[0] = loadImage(resourcePath("select"));
            bossFrames[1] = loadImage(resourcePath("hand"));
            bossFrames[2] = loadImage(resourcePath("gameMenu"));
          }
        } catch (Exception e) {
          System.out.println("other img err---" + e);
        }
        // Bullets and debris are spawned after all images exist, and enemy data is read last
        // before the loop ends.
        FireGameCanvas.spawnLevelBullets();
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
   * Passes the given palette row of mapRegionX and altPaletteColors with the file path to
   * loadColoredImage and keeps the result as the tileset.
   */
  private void loadMapImage(String name, int paletteIndex) { itemFrames[0] = loadColoredImage("/res/map/" + name + ".png", mapRegionX[paletteIndex], altPaletteColors[paletteIndex], false); }

  /**
   * Reads one level's map block from a packed resource after skipping levelOffsets[levelIndex]
   * bytes. Each table starts with its length as a signed byte, so a length byte of 128 or more
   * reads as negative; the array allocation then throws, which the catch prints and the rest of
   * the block is left unread. The reads must follow the block's order exactly, since every count
   * comes from the byte just before its data.
   */
  private void readMap(int levelIndex) { int i = 0;
    int j = 0;
    int k = 0;
    try {
      DataInputStream stream;
      (stream = new DataInputStream(getClass().getResourceAsStream("/res/map/map.png"))).skip(levelOffsets[levelIndex]);
      byte count; mapBytes = new byte[count = stream.readByte()];
      for (i = 0; i < count; i++)
        mapBytes[i] = stream.readByte();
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
      spriteData = new byte[count = stream.readByte()][];
      for (i = 0; i < count; i++) {
        spriteData[i] = new byte[length = stream.readByte()];
        stream.readFully(spriteData[i]);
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
      enemyData = null;
      enemyData = new byte[count];
      stream.read(enemyData);
      short size = stream.readShort();
      angleTable = null;
      angleTable = new short[size];
      for (i = 0; i < size; i++)
        angleTable[i] = stream.readShort();
      size = stream.readShort();
      enemyTableB = null;
      enemyTableB = new short[size];
      for (i = 0; i < size; i++)
        enemyTableB[i] = stream.readShort();
      size = stream.readShort();
      damageTable = null;
      damageTable = new short[size];
      for (i = 0; i < size; i++)
        damageTable[i] = stream.readShort();
      count = stream.readByte();
      colorIndexes = null;
      colorIndexes = new byte[count];
      stream.read(colorIndexes);
      count = stream.readByte();
      enemyAuxB = null;
      enemyAuxB = new byte[count];
      stream.read(enemyAuxB);
      count = stream.readByte();
      enemyAuxC = null;
      enemyAuxC = new byte[count];
      stream.read(enemyAuxC);
      stream.close(); System.gc();
    } catch (Exception e) {
      System.out.println("readEnemy err: " + e);
    }
  }

  public static void drawShadowedText(Graphics graphics, String text, int x, int y, int anchor) {
    // The constants are the MIDP proportional face, plain style and small size.
    graphics.setFont(Font.getFont(64, 0, 8));
    // white outline drawn at each offset pair before the black text
    for (int i = 0; i < counterValues.length / 2; i++) {
      int menuIndex = FireGameCanvas.menuIndex;
      graphics.setColor(16777215);
      graphics.drawString(text, x + counterValues[(i << 1)], y + counterValues[(i << 1) + 1], anchor);
    }
    graphics.setColor(0);
    graphics.drawString(text, x, y, anchor);
  }
  
  /**
   * Each character must be a decimal digit, or parseInt throws. Digits are drawn from the last one
   * leftward as 12x10 cells of bulletImages[3], with the last digit at x 225 and each earlier one
   * 6 pixels further left. For "42", the 2 is cut from x 24 and drawn at 225, and the 4 from x 48
   * at 219.
   */
  public static void drawDigits(Graphics graphics, String text, int x, int y, int anchor) {
    byte[] numbers = new byte[text.length()];
    int length = numbers.length;
    for (int i = 0; i < length; i++)
      numbers[i] = ((byte)Integer.parseInt(text.substring(i, i + 1)));
    for (int i = length - 1; i >= 0; i--) {
      drawClippedImage(graphics, numbers[i] * 12, 0, 12, 10, 225 - (length - 1 - i) * 6, 288, bulletImages[3]);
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
  private void initBuffers() {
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
      byte tileCode = mapBytes[tile];
      Image tileImage = itemFrames[0];
      byte tileValue = tileCode;
      int tileWidth = 32;
      int tileHeight = 32;
      int clipY = y;
      int clipX = x;
      // drawTile leaves this clip on the graphics, so render() resets the buffer clip each frame.
      graphics.setClip(clipX, clipY, 32, 32);
      graphics.drawImage(tileImage, clipX - (tileValue % (tileImage.getWidth() / 32) << 5), clipY - (tileValue / (tileImage.getWidth() / 32) << 5), 20);
    } else if (tile < 0) {
      byte tileCode = mapBytes[Math.abs(tile)];
      Image tileImage = itemFrames[0];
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
    if ((cameraX = FireGameCanvas.cameraX / 32) < 0) {
      cameraX = 0;
    }
    if ((playerX = FireGameCanvas.cameraY / 32) < 0) {
      playerX = 0;
    }
    cameraY = (FireGameCanvas.cameraX + timerTicks) / 32;
    if ((FireGameCanvas.cameraX + timerTicks) % 32 != 0) {
      cameraY += 1;
    }
    endRow = (FireGameCanvas.cameraY + frameTicks) / 32;
    if ((FireGameCanvas.cameraY + frameTicks) % 32 != 0) {
      endRow += 1;
    }
    if (mode == 0) {
      if (mapMode == 0) {
        if (cameraY > levelMaps[0][0].length - 1) {
          cameraY = levelMaps[0][0].length - 1;
        }
        if (endRow > itemBytes[sectionIds.length] - 1) {
          endRow = itemBytes[sectionIds.length] - 1;
        }
      } else {
        if (cameraY > itemBytes[sectionIds.length] - 1) {
          cameraY = itemBytes[sectionIds.length];
        }
        if (endRow > levelMaps[0][0].length - 1) {
          endRow = levelMaps[0][0].length - 1;
        }
      }
    } else {
      if (mapMode == 0) {
        if (cameraY > levelMaps[0][0].length) {
          cameraY = levelMaps[0][0].length;
        }
        if (endRow > itemBytes[sectionIds.length]) {
          endRow = itemBytes[sectionIds.length];
        }
      } else {
        if (cameraY > itemBytes[sectionIds.length]) {
          cameraY = itemBytes[sectionIds.length];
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
    bufferGraphics.setClip(0, 0, timerTicks, frameTicks);
    // MIDP does not let an image be drawn onto its own graphics, so the buffer is shifted through
    // the half-width scratch image one half at a time. When scrolling left the content moves
    // right, so the right half is moved first; moving the left half first would cover the part of
    // the right half that still needs copying. Scrolling right takes the opposite order for the
    // same reason.
    if (FireGameCanvas.cameraX < lastCameraX) {
      screenGraphics.drawImage(bufferImage, -120, 0, 20);
      bufferGraphics.drawImage(screenImage, lastCameraX + 120 - FireGameCanvas.cameraX, lastCameraY - FireGameCanvas.cameraY, 20);
      screenGraphics.drawImage(bufferImage, 0, 0, 20);
      bufferGraphics.drawImage(screenImage, lastCameraX - FireGameCanvas.cameraX, lastCameraY - FireGameCanvas.cameraY, 20);
    } else {
      screenGraphics.drawImage(bufferImage, 0, 0, 20);
      bufferGraphics.drawImage(screenImage, lastCameraX - FireGameCanvas.cameraX, lastCameraY - FireGameCanvas.cameraY, 20);
      screenGraphics.drawImage(bufferImage, -120, 0, 20);
      bufferGraphics.drawImage(screenImage, lastCameraX + 120 - FireGameCanvas.cameraX, lastCameraY - FireGameCanvas.cameraY, 20);
    }
    // Only the strip scrolled into view is redrawn. Moving from camera X 0 to 8 redraws columns
    // 240/32 = 7 through the last visible column 8, over all visible rows.
    if (lastCameraX < FireGameCanvas.cameraX) {
      drawTiles((lastCameraX + timerTicks) / 32, playerX, cameraY, endRow);
    } else if (lastCameraX > FireGameCanvas.cameraX) {
      drawTiles(cameraX, playerX, lastCameraX / 32, endRow);
    }
    if (lastCameraY < FireGameCanvas.cameraY) {
      drawTiles(cameraX, (lastCameraY + frameTicks) / 32, cameraY, endRow);
    } else if (lastCameraY > FireGameCanvas.cameraY) {
      drawTiles(cameraX, playerX, cameraY, lastCameraY / 32);
    }
    graphics.drawImage(bufferImage, 0, 0, 20);
    // Saved after drawing so the next frame shifts by the camera change since this one.
    lastCameraX = FireGameCanvas.cameraX;
    lastCameraY = FireGameCanvas.cameraY;
  }
  
  /**
   * Draws tiles from (startX, startY) to (endX, endY) inclusive, in tile coordinates, into the
   * back buffer at positions relative to the camera.
   */
  final void drawTiles(int startX, int startY, int endX, int endY) {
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
              // Layered codes map to spriteData[code + 127], so -120 picks entry 7 and draws its
              // two codes bottom first; codes of 81 or more match neither branch and draw nothing.
              if ((levelMaps[sectionIds[section]][sectionRow][xi] < -80) && (levelMaps[sectionIds[section]][sectionRow][xi] >= -127)) {
                drawTile(bufferGraphics, spriteData[(levelMaps[sectionIds[section]][sectionRow][xi] + 127)][0], x, y);
                drawTile(bufferGraphics, spriteData[(levelMaps[sectionIds[section]][sectionRow][xi] + 127)][1], x, y);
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
                drawTile(bufferGraphics, spriteData[(levelMaps[sectionIds[section]][sectionRow][yi] + 127)][0], x, y);
                drawTile(bufferGraphics, spriteData[(levelMaps[sectionIds[section]][sectionRow][yi] + 127)][1], x, y);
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
  final void drawSprites(Graphics graphics) {
    int x = 0;
    int y = 0;
    short tempX = 0;
    short tempY = 0;
    for (int i = 0; i < keyState; i++) {
      tempX = enemyTimers[(i << 1)];
      tempY = enemyTimers[((i << 1) + 1)];
      x = (tempX << 5) - FireGameCanvas.cameraX;
      y = (tempY << 5) - FireGameCanvas.cameraY;
      if (mapMode == 0) {
        drawMapCell(graphics, tempX, tempY, x, y);
      } else {
        drawMapCell(graphics, tempY, tempX, x, y);
      }
    }
    keyState = 0;
  }
}
