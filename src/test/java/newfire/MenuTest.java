package newfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The screens outside a level, one job a test, each starting and ending at the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    private static void open(int entry) {
        for (int i = 0; i < 7 && Emu.state("menuIndex") != entry; i++) {
            Emu.key(-4);
        }
        Emu.key(-5);
    }

    /** Waits for the screen and one frame of it, as a player would. */
    private static boolean shows(int subState) {
        boolean shown = Emu.waitUntil(() -> Emu.state("gameState") == 3 && Emu.state("subState") == subState, 10000);
        Emu.key(0);
        return shown;
    }

    private static int musicState() {
        return ((Player) Emu.get(Emu.get(Emu.start(), "bgmPlayer"), "player")).getState();
    }

    @Test
    public void a_startAsksForMusicAndTheMenuTurns() {
        Emu.toMainMenu(-7);
        assertEquals(Boolean.FALSE, Emu.get("FireGameCanvas", "musicOn"));
        Emu.key(-3);
        assertEquals(6, Emu.state("menuIndex"));
        Emu.key(-4);
        Emu.key(-4);
        assertEquals(1, Emu.state("menuIndex"));
        Emu.key(-1);
        Emu.key(50);
        assertEquals(1, Emu.state("menuIndex"));
        assertEquals(0, Emu.state("subState"));
        Emu.key(-3);
    }

    @Test
    public void b_helpPagesUpAndDownAndGoesBack() {
        open(4);
        assertTrue(shows(2));
        Emu.key(-2);
        assertEquals(1, Emu.state("pageIndex"));
        Emu.key(-1);
        assertEquals(0, Emu.state("pageIndex"));
        Emu.key(-7);
        assertTrue(shows(0));
    }

    @Test
    public void c_aboutShowsAndGoesBack() {
        open(5);
        assertTrue(shows(9));
        Emu.key(-7);
        assertTrue(shows(0));
    }

    @Test
    public void d_settingsTurnTheMusicOnAndOff() {
        open(3);
        assertTrue(shows(3));
        Emu.key(-2);
        Emu.key(-5);
        assertTrue(shows(4));
        assertEquals(400, musicState());
        assertEquals(Boolean.TRUE, Emu.get("FireGameCanvas", "musicOn"));
        Emu.key(-1);
        Emu.key(-5);
        assertTrue(shows(3));
        assertEquals(300, musicState());
        assertEquals(Boolean.FALSE, Emu.get("FireGameCanvas", "musicOn"));
        Emu.key(-7);
        assertTrue(shows(0));
    }

    @Test
    public void e_exitAsksAndNoGoesBack() {
        open(6);
        assertTrue(shows(5));
        Emu.key(-7);
        assertTrue(shows(0));
    }

    @Test
    public void f_anInterruptionPausesUntilFive() throws Exception {
        Object canvas = Emu.start();
        canvas.getClass().getMethod("hideNotify").invoke(canvas);
        assertEquals(8, Emu.state("gameState"));
        Emu.key(-5);
        assertEquals(8, Emu.state("gameState"));
        Emu.pressUntil(53, () -> Emu.state("gameState") != 8);
        assertTrue(shows(0));
    }
}
