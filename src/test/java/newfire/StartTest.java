package newfire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The MIDlet starts in MicroEmulator and reaches the main menu. */
public class StartTest {
    @Test
    public void groundFireShowsTheGameCanvasAndReachesTheMainMenu() {
        assertEquals("newfire.FireGameCanvas", Emu.start().getClass().getName());
        Emu.toMainMenu(-6);
        assertEquals(Boolean.TRUE, Emu.get("FireGameCanvas", "musicOn"));
    }
}
