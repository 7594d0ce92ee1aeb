package newfire;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit, confirmed, ends the game through GroundFire.destroyApp. */
public class ExitTest {
    @Test
    public void confirmingExitEndsTheMidlet() {
        Object canvas = Emu.start();
        Emu.toMainMenu(-7);
        Emu.key(-3);
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.num("FireGameCanvas", "subState") == 5, 5000));
        Emu.key(-6);
        assertTrue(Emu.waitUntil(() -> Emu.current() != canvas, 5000));
    }
}
