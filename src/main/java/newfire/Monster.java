package newfire;

/**
 * A walking, fighting actor: the player (Player2) and the monsters (Enemy2). Type 0 is the
 * player, types 1 to 4 are the chapter bosses and the higher types the monsters; every per-type
 * table below has one row per type.
 */
public class Monster extends AnimationTrack {
	// hit points; entry 0 is the player's maximum, saved with the game
	static int[] maxHealth = { 300, 1500, 2000, 2500, 3000, 100, 120, 140, 160, 120, 150 };
	// the four gem counts
	static int[] itemCounts = new int[4];
	// the boss while it comes in
	static Monster activeBoss;
	// the player is dead and waits to come back
	static boolean reviving;
	static int startPhase;
	static int[] hitRadius = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	// the player was hit and cannot be hurt for a moment
	static boolean tookDamage;
	// the player's own values, kept while it is transformed
	static int[] savedStats;
	static int fatigue;
	// pixels per step
	static byte[] stepLengths = { 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	// width and height
	static byte[] widths = { 20, 40, 32, 50, 40, 30, 25, 20, 30, 30, 26 };
	static byte[] heights = { 30, 70, 48, 44, 36, 24, 24, 30, 28, 28, 22 };
	// the sheet each type is drawn from
	static byte[] imageIds = { 0, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13 };
	// the shot each type fires: the player's weapon 0 to 8, the monsters' 9 to 16
	static byte[] shotTypes = { 0, 9, 10, 11, 12, 13, 14, 15, 16, 13, 14 };
	// per shot type: the same type, its pattern in shotPatterns, a bonus
	static short[][] shotDefs = { { 0, 0, 0 }, { 1, 1, 0 }, { 2, 2, 0 }, { 3, 0, 0 }, { 4, 1, 0 },
			{ 5, 2, 0 }, { 6, 0, 0 }, { 7, 1, 0 }, { 8, 2, 0 }, { 9, 4, 0 }, { 10, 4, 0 }, { 11, 4, 0 },
			{ 12, 4, 0 }, { 13, 3, 0 }, { 14, 3, 0 }, { 15, 3, 0 }, { 16, 3, 0 } };
	// per pattern: shots, rhythm row in shotRhythms, angle between shots
	static byte[][] shotPatterns = { { 1, 0, 0 }, { 2, 0, 2 }, { 3, 0, 3 }, { 1, 1, 0 }, { 5, 1, 3 } };
	// ticks before each shot; the last entry is a pause
	static byte[][] shotRhythms = { { 3, 3, 3, 6 }, { 40, 10 } };
	// forms the player can transform into: type, -, weapon, -, -, -, -, -, angle, extra lives
	static byte[][] transformTable = { { 5, 0, 0, 0, 0, 0, 0, 0, 10, 0 } };
	// sequence of each type's sheet per action and direction: idle, walk, idle and fire, walk
	// and fire, -, attack, death, -
	static byte[][][] animTable;

	byte monsterType;
	int hp;
	byte actionState;
	byte aimAngle;
	byte[] sequence;
	byte[] shotTicks;
	byte[] rhythmSteps;
	// lives left to come back with
	byte extraLives;
	boolean firing;
	int energy;
	int progress;
	boolean aimFollowsMove;
	int stepLength;
	int stepX;
	int stepY;
	int hurtTimer;

	static {
		byte[] stand = { 0, 0, 2, 0, 0, 0, 4, 0 };
		byte[] walk = { 1, 1, 3, 1, 1, 1, 5, 1 };
		byte[] one = { 0, 0, 0, 0, 0, 0, 0, 0 };
		byte[] two = { 1, 1, 1, 1, 1, 1, 1, 1 };
		animTable = new byte[][][] { { stand, walk, stand, walk, stand, stand, stand, stand },
				{ one, one, one, one, one, one, one, one }, { one, one, one, one, one, one, one, one },
				{ one, one, one, one, one, one, one, one }, { one, one, one, one, one, one, one, one },
				{ one, one, one, one, one, two, one, one }, { one, one, one, one, one, two, one, one },
				{ one, one, one, one, one, two, one, one }, { one, one, one, one, one, two, one, one },
				{ one, one, one, one, one, two, one, one }, { one, one, one, one, one, two, one, one } };
	}

	final void setSequence(byte v) {
		sequence = new byte[] { v };
	}

	/**
	 * Sets the action and the animation it draws. A dying actor keeps its death action.
	 */
	final void setAction(int s) {
		if (actionState == 6 && hp <= 0) {
			return;
		}
		if (actionState != s) {
			frame = 0;
		}
		actionState = (byte) s;
		updateAnimation();
	}

	final void updateAnimation() {
		imageId = imageIds[monsterType];
		frameTable = GameCore.frameIndexTable[imageId];
		frameSeq = animTable[monsterType][actionState];
	}

	/**
	 * Turns to one of the four directions and takes the step there as an offset, which
	 * settleOnTile applies once the tile is known to be free.
	 */
	final void setTerrainState(int dir) {
		state = (byte) dir;
		stepX = GameCore.sinScaled(stepLength, dir * 5);
		stepY = GameCore.cosScaled(stepLength, dir * 5);
	}

	final void settleOnTile() {
		x += stepX;
		y += stepY;
		stepX = 0;
		stepY = 0;
	}

	/**
	 * Fires the shots of a pattern, fanned around the firing angle turned by k steps.
	 */
	void emitSprites(int kind, int slot, int pattern, int k) {
		int n = shotPatterns[pattern][0];
		int[] xs = new int[n];
		int[] ys = new int[n];
		byte[] dirs = new byte[n];
		for (int i = 0; i < n; i++) {
			xs[i] = x;
			ys[i] = y - (height >> 1);
			dirs[i] = (byte) ((aimAngle + k + (2 * i - n + 1) * shotPatterns[pattern][2] / 2 + 80) % 40);
		}
		if (this == FireGameCanvas.player) {
			FireGameCanvas.spawnBullets(0, sequence[slot], xs, ys, dirs, n);
		} else {
			FireGameCanvas.spawnEnemyBullets(1, sequence[slot], xs, ys, dirs, n);
		}
	}

	/**
	 * Adds the (negative) amount to the hit points; a hurt player is safe for a moment.
	 */
	void takeDamage(int amount, boolean hurt) {
		hp += amount;
		if (hurt) {
			tookDamage = true;
		}
	}

	final void addItem(int kind, int n) {
		itemCounts[kind] += n;
	}

	final void addExtraLives(int n, boolean flag) {
		extraLives += n;
	}

	public boolean isAlive() {
		return alive != 0;
	}

	/**
	 * The death action plays once; the actor is gone when it ends.
	 */
	public void advanceFrame(int frameCount) {
		super.advanceFrame(frameCount);
		if (actionState == 6 && frame == 0) {
			alive = 0;
		}
	}
}
