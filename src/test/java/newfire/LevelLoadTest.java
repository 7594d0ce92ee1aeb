package newfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

/** GameCore's loading thread reads a level and render() draws its map from the tileset. */
public class LevelLoadTest {
    @Test
    public void aNewGameLoadsLevelOneAndDrawsItsMap() throws Exception {
        Emu.toMainMenu(-7);
        Emu.startNewGame();
        assertEquals(Boolean.TRUE, Emu.get("GameCore", "finished"));
        assertEquals(1280, Emu.num("GameCore", "mapHeight"));
        BufferedImage tiles = ImageIO.read(getClass().getResourceAsStream("/res/map/map0.png"));
        assertTrue(Emu.waitUntil(() -> Emu.pixel(200, 60) == (tiles.getRGB(0, 0) & 0xFFFFFF), 3000));
    }
}
