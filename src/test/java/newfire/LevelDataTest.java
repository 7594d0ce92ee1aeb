package newfire;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/** GameCore's own readers find every base level's map and enemy block at its offset, and a row's segment. */
public class LevelDataTest {
    private static Object field(String name) throws Exception {
        Field f = GameCore.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void everyBaseLevelHasItsMapAndItsEnemies() throws Exception {
        Method readMap = GameCore.class.getDeclaredMethod("readMap", int.class);
        Method readEnemyData = GameCore.class.getDeclaredMethod("readEnemyData", byte.class);
        readMap.setAccessible(true);
        readEnemyData.setAccessible(true);
        GameCore core = new GameCore();
        for (byte level = 0; level < 16; level++) {
            readMap.invoke(null, level);
            readEnemyData.invoke(core, level);
            boolean boss = level % 4 == 3;
            boolean across = level == 4 || level == 7;
            int lines = ((byte[]) field("itemBytes"))[((byte[]) field("sectionIds")).length];
            int cells = ((byte[][][]) field("levelMaps"))[0][0].length;
            assertEquals("lines of level " + level, boss ? (across ? 8 : 10) : 40, lines);
            assertEquals("cells of level " + level, across ? 10 : 8, cells);
            assertEquals("enemies of level " + level, boss ? 1 : 6, GameCore.enemyTypes.length);
        }
    }

    @Test
    public void aRowPastHalfTheMapFindsItsTallFirstSegment() throws Exception {
        Method findSegment = GameCore.class.getDeclaredMethod("findSegment", int.class, byte[].class, byte[].class);
        findSegment.setAccessible(true);
        byte[] starts = {0, 30, 32, 34, 36, 40};
        assertEquals((byte) 0, findSegment.invoke(null, 25, new byte[5], starts));
        assertEquals((byte) 2, findSegment.invoke(null, 33, new byte[5], starts));
    }
}
