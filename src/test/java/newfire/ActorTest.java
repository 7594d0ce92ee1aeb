package newfire;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** In a started level the player walks under a held arrow key and its shots hurt an enemy. */
public class ActorTest {
    @Test
    public void thePlayerWalksAndItsShotsHurtAnEnemy() {
        Emu.toMainMenu(-7);
        Emu.startNewGame();
        Object player = Emu.get("FireGameCanvas", "player");
        Object enemy = ((Object[]) Emu.get("FireGameCanvas", "enemies"))[0];
        int y = Emu.num(player, "y");
        Emu.hold(-1, 1500);
        assertTrue(Emu.num(player, "y") < y - 50);
        assertTrue(Emu.waitUntil(() -> Emu.num(enemy, "hp") < 160, 5000));
    }
}
