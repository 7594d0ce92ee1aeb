package newfire;

public final class Spark extends Sprite {

	public int delay = 100;
	private static byte[][] frameTable4 = {{0, 0}, {1, 1}};
	private static byte[] frameIndexes4 = {0, 0};
	private static byte[] imageIds4 = {14, 15};
	private static byte[] spriteWidths4 = {15, 40};
	private static byte[] spriteHeights4 = {20, 40};
	private static byte[] destroyEvents4 = {6, -1};

	public final void reset(int x, int y, byte type) {
		this.type = type;
		this.x = x;
		this.y = y;
		frame = 0;
		alive = 1;
		width = spriteWidths4[type];
		height = spriteHeights4[type];
		imageId = imageIds4[frameTable4[type][0]];
		animId = frameTable4[type][1];
		frameSeq = frameIndexes4;
		frameTable = GameCore.frameIndexTable[imageId];
		delay = 100;
	}
        
	final byte getDrawMode() {
        return 0;
    }

	public final void finish() {
		if (type == 0) {
			alive = 0;
			FireGameCanvas.spawnEffect(destroyEvents4[type], x, y + 75, 0, -1, null);
			int length = GameCore.effectTable[4].length;
			int ball = GameCore.effectTable[4][GameCore.nextRandom(length)];
			if (ball != -1) FireGameCanvas.spawnCreature((byte) ball, x, y);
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
		if (posX - width / 2 >= -30 && posX + width / 2 <= 270 && posY >= -30 && posY - height <= 350)
			return true;
		return false;
	}

	public final void update() {
		if (GameCore.mapMode == 1) {
			if (this.x < FireGameCanvas.cameraX) {
			this.alive = 0;
			}
		} else if ((this.y - this.height) > (FireGameCanvas.cameraY + 320)) {
			this.alive = 0;
		}
	  advanceFrame(GameCore.frameIndexTable[imageIds4[frameTable4[type][0]]][frameIndexes4[frameTable4[type][1]]].length);
	}

        public Spark(){}
}
