/*
 * Plays one game session across ordered tests. JUnit runs the methods by name, a_ to k_, and each
 * starts from where the previous one left the game, so they cannot run alone or reordered. Tests
 * press and hold keys through the shared Emu helper, read and write game fields by name, and wait
 * on conditions with time limits. Helpers find a live enemy on screen, shoot it down, count live
 * enemies and pick a Random seed whose first two draws are known.
 */
package newfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game played with the keys through level 1 into level 2 and to game over, one job a test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    /** An enemy that is alive and on the screen, after walking up until one is. */
    private static Object enemyAhead() {
        // Holds the last live on-screen enemy seen in a pass, and the outer loop stops once it is
        // set.
        Object[] found = new Object[1];
        for (int i = 0; i < 40 && found[0] == null; i++) {
            for (Object e : (Object[]) Emu.get("FireGameCanvas", "enemies")) {
                // This is the screen y relative to the camera, and only 20 to 250 counts as ahead.
                // For example, y 1300 with cameraY 1200 gives 100.
                int sy = Emu.num(e, "y") - Emu.state("cameraY");
                if (Emu.num(e, "alive") != 0 && sy > 20 && sy < 250) {
                    found[0] = e;
                }
            }
            if (found[0] == null) {
                // With none found, the player walks up for 150 ms to bring more of the map in, at
                // most 40 times, about 6 seconds of holding.
                Emu.hold(-1, 150);
            }
        }
        assertTrue("no enemy ahead", found[0] != null);
        return found[0];
    }

    /** Walks up under the enemy until the player's shots kill it. */
    private static void shootDown(Object enemy) {
        for (int i = 0; i < 60 && Emu.num(enemy, "alive") != 0; i++) {
            // Up to 60 rounds of 100 ms. The player moves up while the enemy is more than 120
            // pixels above, and holds key 0 otherwise. Enemy y 200 and player y 400 gives 200 <
            // 280, so the player goes up.
            Emu.hold(Emu.num(enemy, "y") < Emu.num(Emu.player(), "y") - 120 ? -1 : 0, 100);
        }
        // hp at or below zero is what is checked, so any killing blow passes.
        assertTrue(Emu.num(enemy, "hp") <= 0);
    }

    @Test
    public void a_newGameResetsTheRecordAndBringsThePlayerIn() throws Exception {
        Emu.toMainMenu(-7);
        // A nonzero gem count is planted so the new game can be seen to reset both the live and
        // the saved record to 0.
        Emu.gems()[0] = 5;
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("subState") == 6, 5000));
        Emu.key(-7);
        // Phase 7 is where the story dialog shows, as ShopDialogTest checks through dialogActive.
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4 && Emu.state("phase") == 7, 30000));
        assertEquals(Boolean.FALSE, Emu.get("FireGameCanvas", "playerEntering"));
        assertEquals(1, Emu.num(Emu.player(), "alive"));
        assertEquals(0, Emu.gems()[0]);
        assertEquals(0, Emu.savedGems()[0]);
        for (int i = 0; i < 20 && Emu.state("phase") == 7; i++) {
            // Key 53 is '5', and it is pressed until the phase leaves 7, at most 20 times.
            Emu.key(53);
        }
        assertEquals(0, Emu.state("phase"));
    }

    @Test
    public void b_arrowsWalkTheCameraFollowsAndAWallStops() {
        // Key 52 is '4'. Held for 1.5 s, it walks into the wall, which must leave x in 32..39.
        Emu.hold(52, 1500);
        int x = Emu.num(Emu.player(), "x");
        assertTrue("x " + x, x >= 32 && x < 40);
        Emu.hold(54, 300);
        assertTrue(Emu.num(Emu.player(), "x") > x);
        int y = Emu.num(Emu.player(), "y");
        int cameraY = Emu.state("cameraY");
        // Going up lowers y, and the camera must follow, so cameraY drops too.
        Emu.hold(-1, 1000);
        assertTrue(Emu.num(Emu.player(), "y") < y - 50);
        assertTrue(Emu.state("cameraY") < cameraY);
        // Presses -4 until x reaches 115 or 40 presses pass, for the tests after this one.
        for (int i = 0; i < 40 && Emu.num(Emu.player(), "x") < 115; i++) {
            Emu.key(-4);
        }
    }

    @Test
    public void c_fiveTurnsAutoFireOffAndOnAndShotsKill() {
        // Auto fire starts on, so this first press turns it off. After 2 s with no firing, every
        // bullet slot must be dead.
        Emu.key(53);
        assertEquals(Boolean.FALSE, Emu.get(Emu.player(), "firing"));
        Emu.hold(0, 2000);
        for (Object b : (Object[]) Emu.get("FireGameCanvas", "bullets")) {
            assertEquals(0, Emu.num(b, "alive"));
        }
        Emu.key(53);
        assertEquals(Boolean.TRUE, Emu.get(Emu.player(), "firing"));
        shootDown(enemyAhead());
    }

    @Test
    public void d_zeroSwitchesTheShootingModeWithItsLabel() throws Exception {
        // The label colour is the first pixel of A5.png, masked to RGB so alpha does not spoil the
        // compare with the screen pixel at (210, 276).
        int label = ImageIO.read(getClass().getResourceAsStream("/res/A5.png")).getRGB(0, 0) & 0xFFFFFF;
        boolean mode = (Boolean) Emu.get(Emu.player(), "aimFollowsMove");
        Emu.key(48);
        assertEquals(!mode, Emu.get(Emu.player(), "aimFollowsMove"));
        assertTrue(Emu.waitUntil(() -> Emu.pixel(210, 276) == label, 3000));
    }

    @Test
    public void e_pickUpsAddGemsAndRaiseTheMagic() {
        // Replaces the game's shared generator so the next two drops come from rows 0 and 1. The
        // test expects the first kill to add a gem of kind 2 and the second to change the weapon
        // level.
        Emu.set("GameCore", "random", dropping(0, 1));
        int level = Emu.num("Player2", "weaponLevel");
        int gem = Emu.gems()[2];
        Object enemy = enemyAhead();
        shootDown(enemy);
        // Each poll also walks up 100 ms, so the player keeps moving while the condition is
        // rechecked.
        assertTrue(Emu.waitUntil(() -> { Emu.hold(-1, 100); return Emu.gems()[2] == gem + 1; }, 5000));
        shootDown(enemyAhead());
        assertTrue(Emu.waitUntil(() -> { Emu.hold(-1, 100); return Emu.num("Player2", "weaponLevel") != level; }, 5000));
    }

    /** A generator whose next drops from a 12-entry row are the given entries. */
    private static Random dropping(int first, int second) {
        // Tries seeds from 0 upward until the first two nextInt values, made non-negative by
        // clearing the sign bit, give first and second modulo 12. The mask is used because
        // Math.abs stays negative for Integer.MIN_VALUE.
        for (long seed = 0; ; seed++) {
            Random r = new Random(seed);
            if ((r.nextInt() & 0x7fffffff) % 12 == first && (r.nextInt() & 0x7fffffff) % 12 == second) {
                // A fresh generator from the same seed is returned, since r has already spent its
                // two draws.
                return new Random(seed);
            }
        }
    }

    @Test
    public void f_hashCastsTheUltimateMagicWhileBombsLast() {
        // Turns auto fire off, which c_ left on.
        Emu.key(53);
        Object enemy = enemyAhead();
        // Key 35 is '#'. It uses one of three bombs and drives the enemy ahead below -2000 hp.
        Emu.key(35);
        assertEquals(2, Emu.num(Emu.player(), "bombs"));
        assertTrue(Emu.num(enemy, "hp") < -2000);
        // A bomb can be cast only after the previous one's effect ends, and the two remaining
        // casts take the count from 1 to 0.
        for (int left = 1; left >= 0; left--) {
            assertTrue(Emu.waitUntil(() -> Emu.get(Emu.player(), "bombActive").equals(Boolean.FALSE), 5000));
            Emu.key(35);
            assertEquals(left, Emu.num(Emu.player(), "bombs"));
        }
        assertTrue(Emu.waitUntil(() -> Emu.get(Emu.player(), "bombActive").equals(Boolean.FALSE), 5000));
        // With no bombs left, a press leaves the count at 0 and starts no effect.
        Emu.key(35);
        assertEquals(0, Emu.num(Emu.player(), "bombs"));
        assertEquals(Boolean.FALSE, Emu.get(Emu.player(), "bombActive"));
        Emu.key(53);
    }

    @Test
    public void g_theEndOfTheMapClearsTheLevelSavesAndLoadsTheNext() throws Exception {
        // Walks up 200 ms at a time, for up to a minute, until level 1 is current. The saved
        // kind-2 gems must then match the live count and include the one picked up in e_.
        assertTrue(Emu.waitUntil(() -> { Emu.hold(-1, 200); return Emu.state("currentLevel") == 1; }, 60000));
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4, 30000));
        assertEquals(Emu.gems()[2], Emu.savedGems()[2]);
        assertTrue(Emu.savedGems()[2] >= 1);
    }

    @Test
    public void h_theLeftSoftKeyMenuContinuesTogglesMusicAndShowsHelp() {
        // -6 opens the menu at phase 1, and -5 on its first entry goes back to play at phase 0.
        Emu.key(-6);
        assertEquals(1, Emu.state("phase"));
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("phase") == 0, 2000));
        Emu.key(-6);
        // One -2 moves to the second entry, which opens menuPhase 2. There the first -5 leaves
        // music on and the second turns it off.
        Emu.key(-2);
        Emu.key(-5);
        assertEquals(2, Emu.state("menuPhase"));
        Emu.key(-5);
        assertEquals(Boolean.TRUE, Emu.get("FireGameCanvas", "musicOn"));
        Emu.key(-5);
        assertEquals(Boolean.FALSE, Emu.get("FireGameCanvas", "musicOn"));
        Emu.key(-7);
        // -7 leaves that page, and two downs with -5 open menuPhase 3. Key 0 and -7 then return to
        // menuPhase 0.
        Emu.key(-2);
        Emu.key(-2);
        Emu.key(-5);
        assertEquals(3, Emu.state("menuPhase"));
        Emu.key(0);
        Emu.key(-7);
        assertEquals(0, Emu.state("menuPhase"));
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("phase") == 0, 2000));
    }

    @Test
    public void i_atNoHitPointsTheGameIsOverAndTryAgainSelectsAScene() throws Exception {
        // takeDamage is declared on the player's superclass, so it is looked up there and made
        // accessible. Invoking it with -1000 and false must lead to phase 4 within 10 s.
        Method takeDamage = Emu.player().getClass().getSuperclass().getDeclaredMethod("takeDamage", int.class, boolean.class);
        takeDamage.setAccessible(true);
        takeDamage.invoke(Emu.player(), -1000, false);
        assertTrue(Emu.waitUntil(() -> Emu.state("phase") == 4, 10000));
        // -5 here must lead to gameState 3 and subState 7, the scene choice.
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 3 && Emu.state("subState") == 7, 5000));
    }

    @Test
    public void j_theMenuLeavesForTheMainMenuAfterItsQuestion() {
        // Key 0 and -5 start the chosen scene, and the presses of 5 then clear its dialog.
        Emu.key(0);
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4, 30000));
        for (int i = 0; i < 20 && Emu.state("phase") != 0; i++) {
            Emu.key(53);
        }
        Emu.key(-6);
        // -1 and -5 from the menu open menuPhase 4, the question. -7 returns to menuPhase 0, while
        // -1, -5 and then -6 reach the main menu at gameState 3, subState 0.
        Emu.key(-1);
        Emu.key(-5);
        assertEquals(4, Emu.state("menuPhase"));
        Emu.key(-7);
        assertEquals(0, Emu.state("menuPhase"));
        Emu.key(-1);
        Emu.key(-5);
        Emu.key(-6);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 3 && Emu.state("subState") == 0, 5000));
    }

    /** Enemies alive in the enemy slots. */
    private static int enemiesOut() {
        int out = 0;
        for (Object e : (Object[]) Emu.get("FireGameCanvas", "enemies")) {
            // Dead enemies keep their slots, so only slots with alive nonzero are counted.
            out += Emu.num(e, "alive") != 0 ? 1 : 0;
        }
        return out;
    }

    @Test
    public void k_deferredEnemyRowsComeOutOneEveryTwentyFrames() throws Exception {
        Emu.key(-5);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4, 30000));
        for (int i = 0; i < 20 && Emu.state("phase") != 0; i++) {
            Emu.key(53);
        }
        // Auto fire goes off so no kill changes the count being compared.
        Emu.key(53);
        assertEquals(Boolean.FALSE, Emu.get(Emu.player(), "firing"));
        int out = enemiesOut();
        int next = Emu.state("spawnIndex");
        byte[] kinds = (byte[]) Emu.get("GameCore", "enemySpawnKinds");
        short[] ys = (short[]) Emu.get("GameCore", "enemyYs");
        // At least three unspawned rows are needed to see two come out at separate times.
        assertTrue("rows left " + (kinds.length - next), kinds.length - next >= 3);
        for (int i = next; i < kinds.length; i++) {
            // Every remaining row becomes kind 1 at 100 pixels below the camera top, so all are
            // due at once and only the spacing holds them back.
            kinds[i] = 1;
            ys[i] = (short) (Emu.state("cameraY") + 100);
        }
        // Once spawnIndex reaches the end, at most one more enemy may be out after 1 s, and a
        // second must follow within 10 s.
        assertTrue(Emu.waitUntil(() -> Emu.state("spawnIndex") == kinds.length, 2000));
        Thread.sleep(1000);
        assertTrue("out " + enemiesOut(), enemiesOut() <= out + 1);
        assertTrue(Emu.waitUntil(() -> enemiesOut() >= out + 2, 10000));
    }
}
