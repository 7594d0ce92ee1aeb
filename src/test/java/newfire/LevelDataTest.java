package newfire;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/** GameCore's own readers find every base level's map and enemy block at its offset. */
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
}
