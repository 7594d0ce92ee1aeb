package newfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Boss levels, scene select, continue, the save across a restart and the ending, one job a test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChapterTest {
    /** Waits for the boss to come in, then ends it with the ultimate magic. */
    private static void bombTheBoss() {
        assertTrue(Emu.waitUntil(() -> Emu.get("Monster", "activeBoss") != null, 10000));
        assertTrue(Emu.waitUntil(() -> Emu.get("Monster", "activeBoss") == null, 10000));
        Object boss = ((Object[]) Emu.get("FireGameCanvas", "enemies"))[0];
        while (Emu.num(boss, "alive") != 0) {
            assertTrue(Emu.waitUntil(() -> Emu.get(Emu.player(), "bombActive").equals(Boolean.FALSE), 5000));
            Emu.key(35);
        }
    }

    @Test
    public void a_continueWithoutASaveOffersTheFirstChapter() {
        Emu.toMainMenu(-7);
        Emu.key(-4);
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("subState") == 7, 5000));
        assertNotNull(((Object[]) Emu.get("GameCore", "levelSelectImages"))[5]);
        Emu.key(-4);
        assertEquals(0, Emu.state("menuIndex"));
    }

    @Test
    public void b_aBossComesInShowsItsHealthAndItsDeathUnlocksTheNextChapter() throws Exception {
        long started = System.currentTimeMillis();
        Emu.key(-5);
        Emu.closeDialog();
        Emu.finishAs(2);
        assertTrue(Emu.waitUntil(() -> Emu.get("Monster", "activeBoss") != null, 10000));
        int bar = ImageIO.read(getClass().getResourceAsStream("/res/A0.png")).getRGB(0, 0) & 0xFFFFFF;
        assertTrue(Emu.waitUntil(() -> Emu.pixel(5, 6) == bar, 2000));
        Emu.key(48);
        assertEquals(Boolean.FALSE, Emu.get(Emu.player(), "aimFollowsMove"));
        bombTheBoss();
        assertTrue(Emu.waitUntil(() -> Emu.state("phase") == 10, 5000));
        long played = (Long) Emu.get("FireGameCanvas", "currentTime") - (Long) Emu.get("FireGameCanvas", "stageStartTime");
        assertTrue(played > 0 && played <= System.currentTimeMillis() - started);
        assertEquals(1, Emu.state("unlockedChapter"));
        for (int gem : Emu.gems()) {
            assertTrue(gem >= 10);
        }
        assertTrue(Emu.waitUntil(() -> Emu.state("phase") == 11, 5000));
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 3 && Emu.state("subState") == 7, 10000));
    }

    @Test
    public void c_sceneSelectTurnsThroughTheUnlockedChapters() {
        Emu.key(0);
        Emu.key(-4);
        assertEquals(1, Emu.state("menuIndex"));
        Emu.key(54);
        assertEquals(0, Emu.state("menuIndex"));
        Emu.key(-3);
        assertEquals(1, Emu.state("menuIndex"));
        Emu.key(-5);
        Emu.closeDialog();
        assertEquals(4, Emu.state("currentLevel"));
    }

    @Test
    public void d_theSaveOutlivesARestart() {
        Emu.key(55);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 7, 10000));
        int[] saved = Emu.gems().clone();
        Emu.key(-7);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4, 5000));
        Emu.key(-6);
        Emu.key(-1);
        Emu.key(-5);
        Emu.key(-6);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 3 && Emu.state("subState") == 0, 5000));
        Emu.key(0);
        Emu.key(-3);
        Emu.key(-5);
        Emu.key(-6);
        Emu.restart();
        Emu.toMainMenu(-7);
        Emu.key(-4);
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("subState") == 7, 5000));
        Emu.key(0);
        Emu.key(-4);
        assertEquals(1, Emu.state("menuIndex"));
        assertEquals(saved[3], Emu.gems()[3]);
        assertEquals(300, ((int[]) Emu.get("Monster", "maxHealth"))[0]);
    }

    @Test
    public void e_afterTheLastBossTheEndingPlaysAndTheMenuReturns() {
        Emu.key(-3);
        Emu.key(-5);
        Emu.closeDialog();
        Emu.finishAs(30);
        bombTheBoss();
        assertTrue(Emu.waitUntil(() -> Emu.state("phase") == 3, 5000));
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 3 && Emu.state("subState") == 0, 30000));
    }
}
