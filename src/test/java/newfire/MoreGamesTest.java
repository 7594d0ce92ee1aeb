/*
 * Drives the game from the main menu to its more-games entry and selects it while standard output
 * is captured. It then checks that another displayable replaces the game canvas and that the
 * output contains the portal link.
 */
package newfire;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** More games asks the phone to open the link, then the game ends. */
public class MoreGamesTest {
    @Test
    public void moreGamesRequestsTheLinkAndEnds() {
        Object canvas = Emu.start();
        Emu.toMainMenu(-7);
        Emu.key(-4);
        Emu.key(-4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Output is swapped only around the selection, and the finally restores the console even
        // when the wait fails.
        System.setOut(new PrintStream(out, true));
        try {
            Emu.key(-5);
            assertTrue(Emu.waitUntil(() -> Emu.current() != canvas, 5000));
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("http://wap.portal.example/"));
    }
}
