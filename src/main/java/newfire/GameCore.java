/*
 * Declares the state of a Runnable game class. Almost every field is static, so images, map bytes,
 * lookup tables, camera coordinates and counters exist once for the class and are shared by all
 * instances and threads. Only flags, spriteData, helpText, levelState, gameOver, keyState and
 * enemyTimers belong to each instance.
 */
package newfire;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementing Runnable lets an instance be passed to a Thread, whose start method then calls run
 * on a separate thread.
 */
public final class GameCore implements Runnable {
   private static byte[] scratchBytes;
   public static byte mapMode;
   public static int mapWidth;
   public static int mapHeight;
   public static Image[] backgroundImages;
   public static Image[] effectImages;
   private static byte[] mapBytes;
   private static byte[] sectionIds;
   private static byte[] itemBytes;
   private static byte[][][] levelMaps;
   private byte[] flags;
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


   private static int[] counterValues;
   private static String[] imageNames;

   private static Image[] itemFrames;
   public static Image[] bulletFrames;
   public static Image[] bulletImages;
   public static Image[] bossFrames;
   public static Image[] itemImages;
   public static Image[] loadImages;
   public static Image[] effectImages2;
   public static Image[] dialogImages;
   public static Image[] buttonImages;
   public static Image[] extraImages;
   public static Image backgroundImage;
   public static Image moneyImage;
   public static Image hudImage;
   public static Image hudImage2;
   public static Image cursorImage;
   public static Image bloodNumberImage;
   public static Image levelImage;
   public static Image buttonImage;
   private static Image bufferImage;
   private static Image screenImage;
   private static Graphics bufferGraphics;
   private static Graphics screenGraphics;
   static int lastCameraX;
   static int lastCameraY;
   private static int cameraX;
   private static int cameraY;
   private static int playerX;
   private static int endRow;
   public static boolean finished;
   int levelState = 0;
   private boolean gameOver;
   private byte keyState = 0;
   /**
    * Allocated with exactly 60 slots per instance, so any index into it must stay within 0 to 59.
    */
   private short[] enemyTimers = new short[60];
   /**
    * Static with no initializer, so it stays null until assigned.
    */
   static Random random;

   public static short[][] stageData;
   public static byte[][][] frameIndexTable;
   private static int timerTicks;
   private static int frameTicks;
   public static int frameCounter;
   private static short[] enemyOffsets;
   private static int[][] mapRegionX;
   private static int[][] altPaletteColors;
   /**
    * These static finals have no initializers, so Java requires each to be assigned exactly once
    * during class initialization.
    */
   static final String[][] menuTexts;
   static final String[][] shopItemNames;
   static final byte[] costTable;
   static final String[] statusMessages;
   public static final String[] uiStrings;
   public static short[][] priceTable;
   private static byte[][] collisionMasks;
   private static byte[] shopPrices;
   public static final byte[][] glyphRows;
   public static final short[][] spawnPoints;
   public static final byte[][][] glyphIndexTable;
   public static final byte[][] tileAnimIds;
   public static final int[][] edgeIndexA;
   public static final int[][] edgeIndexB;
}
