/*
 * A two-type sprite whose reset fills size, image and animation from tables and sets hp back to
 * 100. Update retires it once it passes the camera and advances its frame, while finish retires
 * it, with type 0 also spawning an effect and a random drop.
 */
package newfire;

public final class Spark extends Sprite {

	public int hp = 100;
	private static byte[][] typeTable = {{0, 0}, {1, 1}};
	private static byte[] frameOffsets = {0, 0};
	private static byte[] imageIds = {14, 15};
	private static byte[] widths = {15, 40};
	private static byte[] heights = {20, 40};
	private static byte[] destroyEffects = {6, -1};

	public final void reset(int x, int y, byte type) {
		this.type = type;
		this.x = x;
		this.y = y;
		frame = 0;
		alive = 1;
		width = widths[type];
		height = heights[type];
		imageId = imageIds[typeTable[type][0]];
		animId = typeTable[type][1];
		frameSeq = frameOffsets;
		frameTable = GameCore.frameIndexTable[imageId];
		hp = 100;
	}
        
	final byte getDrawMode() {
        return 0;
    }

	public final void finish() {
		if (type == 0) {
			alive = 0;
			// The effect sits 75 px below the sprite, and a -1 picked from dropLists[4] spawns
			// nothing.
			FireGameCanvas.spawnEffect(destroyEffects[type], x, y + 75, 0, -1, null);
			int length = GameCore.dropLists[4].length;
			int drop = GameCore.dropLists[4][GameCore.nextRandom(length)];
			if (drop != -1) FireGameCanvas.spawnCreature((byte) drop, x, y);
		} else if (type == 1) {
				alive = 0;
		}
	}

	public final boolean isAlive() {
	if(alive!=0)
	{
	     return true;
        }
        else
            return false;
	}

	public final boolean isOnScreen(int posX, int posY) {
		// Allows 30 px beyond a 240 by 320 area, with x measured at the horizontal centre and y at
		// the bottom edge.
		if (posX - width / 2 >= -30 && posX + width / 2 <= 270 && posY >= -30 && posY - height <= 350)
			return true;
		return false;
	}

	public final void update() {
		// In mapMode 1 it is retired on passing left of the camera, and otherwise when its top
		// drops below a 320 px view.
		if (GameCore.mapMode == 1) {
			if (this.x < FireGameCanvas.cameraX) {
			this.alive = 0;
			}
		} else if ((this.y - this.height) > (FireGameCanvas.cameraY + 320)) {
			this.alive = 0;
		}
	  advanceFrame(GameCore.frameIndexTable[imageIds[typeTable[type][0]]][frameOffsets[typeTable[type][1]]].length);
	}

        public Spark(){}
}
