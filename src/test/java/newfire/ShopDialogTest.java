/*
 * Continues one session through ordered tests run by name. A story dialog is finished, the shop
 * opens with key 55 and sells items for gems, the right soft key returns to the level, a bought
 * life is used, and a shop object on the next level is walked into. shop() reads the canvas's
 * menuState, which buy() samples as the message a purchase shows.
 */
package newfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The story dialog of a chapter's first level and the shop, one job a test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopDialogTest {
    private static int shop() {
        return Emu.num(Emu.start(), "menuState");
    }

    /** Moves the shop's hand to the item and buys it; returns the message shown, then closes it. */
    private static int buy(int item) {
        // Presses down at most five times until menuIndex equals the item. The value read between
        // the two -5 presses is the purchase message, and the second press closes it.
        for (int i = 0; i < 5 && Emu.state("menuIndex") != item; i++) {
            Emu.key(-2);
        }
        Emu.key(-5);
        int message = shop();
        Emu.key(-5);
        return message;
    }

    @Test
    public void a_theStoryDialogCompletesItsPagesAndCloses() {
        Emu.toMainMenu(-7);
        Emu.key(-5);
        Emu.key(-7);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4 && Emu.state("phase") == 7, 30000));
        assertEquals(Boolean.TRUE, Emu.get("DialogManager", "dialogActive"));
        Emu.key(-6);
        String[] lines = (String[]) Emu.get("DialogManager", "lines");
        // -6 during typing completes the current line, so charIndex equals that line's length.
        assertEquals(lines[Emu.num("DialogManager", "lineIndex")].length(), Emu.num("DialogManager", "charIndex"));
        for (int i = 0; i < 30 && Emu.state("phase") == 7; i++) {
            Emu.key(53);
        }
        assertEquals(0, Emu.state("phase"));
        assertEquals(Boolean.FALSE, Emu.get("DialogManager", "dialogActive"));
        int y = Emu.num(Emu.player(), "y");
        Emu.hold(-1, 500);
        assertTrue(Emu.num(Emu.player(), "y") < y);
    }

    @Test
    public void b_sevenSavesAndOpensTheShopWhereGemsBuyItems() throws Exception {
        int[] gems = Emu.gems();
        // The five buys below spend exactly these gems, as the later check for all zeros shows.
        gems[0] = 45;
        gems[1] = 15;
        gems[2] = 15;
        gems[3] = 15;
        Emu.key(55);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 7, 10000));
        assertArrayEquals(new int[] {45, 15, 15, 15}, Emu.savedGems());
        Emu.key(0);
        Object player = Emu.player();
        // Message 3 means bought. Item 0 sets max health to 350, 1 the weapon level to 2, 2 heals
        // a quarter of max, 3 brings bombs to 4 and 4 adds a life.
        assertEquals(3, buy(0));
        assertEquals(350, ((int[]) Emu.get("Monster", "maxHealth"))[0]);
        assertEquals(3, buy(1));
        assertEquals(2, Emu.num("Player2", "weaponLevel"));
        int hp = Emu.num(player, "hp");
        assertEquals(3, buy(2));
        // 350 / 4 is 87 in integer division, so hp 300 gives min(387, 350) = 350.
        assertEquals(Math.min(hp + 350 / 4, 350), Emu.num(player, "hp"));
        assertEquals(3, buy(3));
        assertEquals(4, Emu.num(player, "bombs"));
        assertEquals(3, buy(4));
        assertEquals(1, Emu.num(player, "extraLives"));
        assertArrayEquals(new int[] {0, 0, 0, 0}, Emu.gems());
        // With no gems left the message is 1 and the bomb count stays 4.
        assertEquals(1, buy(3));
        assertEquals(4, Emu.num(player, "bombs"));
    }

    @Test
    public void c_theShopSaysWhenLifeOrBombsAreFull() {
        int[] gems = Emu.gems();
        gems[0] = 200;
        gems[3] = 100;
        // Five buys take bombs from 4 to 9 and spend 75 of kind 3, 15 each. The next try returns
        // 5, full.
        while (buy(3) == 3) {
            assertTrue(Emu.num(Emu.player(), "bombs") <= 9);
        }
        assertEquals(9, Emu.num(Emu.player(), "bombs"));
        assertEquals(25, gems[3]);
        assertEquals(5, buy(3));
        // Seven more health buys succeed and the eighth returns 4. Gem 0 falls 200 - 7 × 15 = 95,
        // and max health rises by 50 each to 700.
        for (int bought = 1; bought < 8; bought++) {
            assertEquals(3, buy(0));
        }
        assertEquals(4, buy(0));
        assertEquals(95, gems[0]);
        assertEquals(700, ((int[]) Emu.get("Monster", "maxHealth"))[0]);
    }

    @Test
    public void d_theRightSoftKeyGoesBackToTheLevel() {
        Emu.key(-7);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4 && Emu.state("phase") == 0, 5000));
        assertEquals(0, Emu.state("currentLevel"));
    }

    @Test
    public void e_aBoughtLifeBringsThePlayerBack() throws Exception {
        Object player = Emu.player();
        assertEquals(1, Emu.num(player, "extraLives"));
        // With an extra life, killing damage starts a revive that ends at full hp 700 with the
        // life spent and phase 0.
        Method takeDamage = player.getClass().getSuperclass().getDeclaredMethod("takeDamage", int.class, boolean.class);
        takeDamage.setAccessible(true);
        takeDamage.invoke(player, -1000, false);
        assertTrue(Emu.waitUntil(() -> Emu.get("Monster", "reviving").equals(Boolean.TRUE), 2000));
        assertTrue(Emu.waitUntil(() -> Emu.get("Monster", "reviving").equals(Boolean.FALSE), 5000));
        assertEquals(700, Emu.num(player, "hp"));
        assertEquals(0, Emu.num(player, "extraLives"));
        assertEquals(0, Emu.state("phase"));
    }

    @Test
    public void f_walkingIntoAShopObjectOpensTheShop() {
        Emu.finishAs(1);
        // Presses -3 until x is 70 or less, then walks up until the shop opens. Leaving the shop
        // lands on level 2.
        for (int i = 0; i < 40 && Emu.num(Emu.player(), "x") > 70; i++) {
            Emu.key(-3);
        }
        assertTrue(Emu.waitUntil(() -> { Emu.hold(-1, 100); return Emu.state("gameState") == 7; }, 40000));
        Emu.key(-7);
        assertTrue(Emu.waitUntil(() -> Emu.state("gameState") == 4, 5000));
        assertEquals(2, Emu.state("currentLevel"));
    }
}
