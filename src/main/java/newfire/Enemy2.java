package newfire;

/**
 * A monster from one row of the level's enemy tables. Between bosses it walks its track and
 * fires at the player; a boss comes in first and then paces the screen.
 */
public class Enemy2 extends Monster {
	/**
	 * Per sheet and frame number, the parts of the frame, four values each: sign, clip number plus
	 * one, x and y offset. Each frame is one part, the sheet's clip of the same number, standing
	 * on its bottom centre.
	 */
	static short[][][] frameData;

	byte layer;
	private int shotDelay;
	private int shotTimer;
	private int[] bounds = new int[4];
	private static byte[] rows;
	private static int spawned;

	static {
		frameData = new short[GameCore.frameIndexTable.length][][];
		for (int i = 0; i < frameData.length; i++) {
			int frames = 0;
			for (int s = 0; s < GameCore.frameIndexTable[i].length; s++) {
				for (int k = 0; k < GameCore.frameIndexTable[i][s].length; k++) {
					frames = Math.max(frames, GameCore.frameIndexTable[i][s][k] + 1);
				}
			}
			int clips = GameCore.clipRects[i].length / 4;
			frameData[i] = new short[frames][];
			for (int f = 0; f < frames; f++) {
				int c = f % clips;
				frameData[i][f] = new short[] { 1, (short) (c + 1), (short) (-GameCore.clipRects[i][c * 4 + 2] / 2),
						(short) -GameCore.clipRects[i][c * 4 + 3] };
			}
		}
	}

	/**
	 * Brings the monster in at (x, y); mode is its track, shotDelay the ticks between its shots (0:
	 * none) and flag its drawing layer. The last row of a level to come out lets the level end.
	 */
	public final void init(int type, int x, int y, int mode, int shotDelay, int flag) {
		monsterType = (byte) type;
		this.type = monsterType;
		this.x = x;
		this.y = y;
		alive = 1;
		hp = maxHealth[monsterType];
		width = widths[monsterType];
		height = heights[monsterType];
		stepSize = stepLengths[monsterType];
		trackId = (short) mode;
		frameIndex = 0;
		tickCounter = 1;
		this.shotDelay = shotDelay;
		shotTimer = 0;
		layer = (byte) flag;
		setSequence(shotTypes[monsterType]);
		frame = 0;
		setAction(1);
		updateVelocity(trackDirections[trackId][0] * 5);
		setFrame(trackDirections[trackId][0]);
		if (monsterType <= 4) {
			activeBoss = this;
			deltaX = 0;
			deltaY = 0;
		}
		if (rows != GameCore.enemyTypes) {
			rows = GameCore.enemyTypes;
			spawned = 0;
		}
		if (++spawned >= rows.length) {
			FireGameCanvas.allEnemiesOut = true;
		}
	}

	/**
	 * Walks the track; bosses do not take one.
	 */
	public final void advance() {
		if (isAlive()) {
			updateTrack();
		}
	}

	public final void update() {
		if (GameCore.mapMode == 1) {
			if (x < FireGameCanvas.cameraX) {
				alive = 0;
				return;
			}
		} else if (y - height > FireGameCanvas.cameraY + 320) {
			alive = 0;
			return;
		}
		if (monsterType <= 4) {
			moveBoss();
		}
		animId = state;
		bounds[0] = x - (width >> 1);
		bounds[1] = y - height;
		bounds[2] = width;
		bounds[3] = height;
		if (FireGameCanvas.findPlayerHit(bounds) != null) {
			setAction(5);
		} else {
			setAction(1);
		}
		advanceFrame(frameTable[frameSeq[animId]].length);
		if (shotDelay > 0 && ++shotTimer >= shotDelay && isOnScreen(x - FireGameCanvas.cameraX, y - FireGameCanvas.cameraY)) {
			shotTimer = 0;
			aimAngle = (byte) GameCore.vectorAngle(FireGameCanvas.player.x - x, FireGameCanvas.player.y - y);
			emitSprites(monsterType, 0, shotDefs[sequence[0]][1], 0);
		}
	}

	/**
	 * Comes into the screen, then paces across it.
	 */
	private void moveBoss() {
		if (activeBoss == this) {
			if (GameCore.mapMode == 0) {
				y += 2;
				if (y - FireGameCanvas.cameraY >= 140) {
					activeBoss = null;
					deltaX = 1;
				}
			} else {
				x -= 2;
				if (x - FireGameCanvas.cameraX <= 180) {
					activeBoss = null;
					deltaY = 1;
				}
			}
			return;
		}
		if (x - FireGameCanvas.cameraX < 40 || x - FireGameCanvas.cameraX > 200) {
			deltaX = x - FireGameCanvas.cameraX < 40 ? 1 : -1;
		}
		if (GameCore.mapMode != 0 && (y - FireGameCanvas.cameraY < 100 || y - FireGameCanvas.cameraY > 260)) {
			deltaY = y - FireGameCanvas.cameraY < 100 ? 1 : -1;
		}
		advancePosition();
	}

	/**
	 * The frame of the attack that hurts the player: the last one of the sequence.
	 */
	int getCollision(int kind, int dir) {
		byte[] seq = frameTable[frameSeq[animId]];
		return seq[seq.length - 1];
	}

	/**
	 * At 0 hit points the monster explodes, may drop an item and scores.
	 */
	final void takeDamage(int amount, boolean hurt) {
		super.takeDamage(amount, hurt);
		if (hp <= 0 && isAlive()) {
			alive = 0;
			if (activeBoss == this) {
				activeBoss = null;
			}
			FireGameCanvas.spawnEffect((byte) 3, x, y, 0, -1, null);
			byte[] drops = GameCore.dropLists[(FireGameCanvas.baseLevel >> 2) & 3];
			int drop = drops[GameCore.nextRandom(drops.length)];
			if (drop != -1) {
				FireGameCanvas.spawnCreature((byte) drop, x, y);
			}
			FireGameCanvas.addScore(maxHealth[monsterType]);
			FireGameCanvas.player.addProgress(1);
		}
	}

	public final boolean isNear(int sx, int sy) {
		return sx + (width >> 1) >= -60 && sx - (width >> 1) <= 300 && sy >= -60 && sy - height <= 380;
	}

	/**
	 * Standing still.
	 */
	public final boolean isGrounded() {
		return deltaX == 0 && deltaY == 0;
	}
}
