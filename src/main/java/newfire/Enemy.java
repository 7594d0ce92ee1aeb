/*
 * Moves one projectile and resolves its hits, one step per update call. spawn fixes the type,
 * start point and a constant per-step offset (deltaX, deltaY), and picks size and frame rows
 * through the typeInfo category. update then checks the position one step ahead against the screen
 * and advances the animation. In mode 0 it tests tiles, monsters and turrets; in any other mode it
 * tests the player. getHitbox fills one shared buffer with the box at that next position, and
 * isAlive reports whether any check has cleared alive.
 */
package newfire;

/**
 * Projectile sprite. In mode 0 it stops at blocked tiles and hits monsters and turrets,
 * otherwise it hits the player.
 */
public final class Enemy extends AnimationTrack
{
	private int 	  mode;   	// 0: hits monsters and turrets, otherwise the player

    /**
     * Mode 1 makes Sprite.paintFrames mirror the sprite horizontally; only states 0, 1 and 7 use
     * it, and every other state draws unflipped.
     */
    final byte getDrawMode()
    {
        if(state == 0 || state == 1 || state == 7)
            return 1;
        else
            return 0;
    }

    /**
     * spawn assigns this to imageId and uses it to pick the frame table, so every projectile type
     * draws from the same image.
     */
    private static byte imageBase = 1;	// 默认预加载1图片
	private static byte[][] typeFrames =
    {
        { 0, 0, 1, 1, 0, 0, 9, 9 },
        { 2, 2, 2, 2, 2, 2, 2, 2 },
        { 3, 3, 3, 3, 3, 3, 3, 3 },
        { 4, 4, 4, 4, 4, 4, 4, 4 },
        { 5, 5, 5, 5, 5, 5, 5, 5 },
        { 6, 6, 6, 6, 6, 6, 6, 6 },
        { 7, 7, 7, 7, 7, 7, 7, 7 },
        { 8, 8, 8, 8, 8, 8, 8, 8 }
    };

    /**
     * Maps each of the 17 types to a category 0–7, which selects rows in typeFrames, widthTable,
     * heightTable, impactEffects and the offset tables. For example, type 10 falls in category 6.
     * Category 2 (types 6–8) is the one that keeps flying after a hit.
     */
    private static byte[] typeInfo =
    {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 6, 4, 5, 7, 3, 3, 3
    };
    /**
     * Indexed by type directly. The negative values go unchanged to takeDamage and into the
     * player's floating label; type 0 gives -35.
     */
    private static final byte[] damageTable =              // enemy's_type->damage
    {
        -35, -40, -50, -30, -35, -45, -30, -30, -30, -18,-18, -18, -18, -18, -18, -15, -15
    };

    private static final byte[] speedTable =  // enemy's_type->speed
    {
        15,10,10,15,15,15,15,15,15,7,9,8,9,8,7,8,8
    };

    /**
     * Indexed by category, so only the first eight entries are read: category 0 spawns effect 8,
     * category 1 effect 9, and every other category effect 2.
     */
    private static final byte[] impactEffects =      // effect spawned on impact
    {
        8,9,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2
    };

    /**
     * Indexed by [category][direction state], as is heightTable, so state must stay within 0–7.
     * Category 0 swaps 24x16 and 16x24 between even states, giving those directions transposed
     * boxes.
     */
    private static final byte[][] widthTable =
    {
            { 24,13,16,13,24,13,16,13 },
            { 13,13,13,13,13,13,13,13 },
            { 28,13,28,13,28,13,28,13 },
            { 9,10,9,10,9,10,9,10 },
            { 15,15,15,15,15,15,15,15 },
            { 16,16,16,16,16,16,16,16 },
            { 8,10,8,10,8,10,8,10 }, 
            { 16,16,16,16,16,16,16,16 } 
    };

    private static final byte[][] heightTable =
    {
            { 16,13,24,13,16,13,24,13 },
            { 13,13,13,13,13,13,13,13 },
            { 14,13,14,13,14,13,14,13 },
            { 9,10,9,10,9,10,9,10 },
            { 15,15,15,15,15,15,15,15 },
            { 16,16,16,16,16,16,16,16 },
            { 8,10,8,10,8,10,8,10 },
            { 16,16,16,16,16,16,16,16 } 
    };

    private static byte[][] offsetXTable =
    {
        {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,4,0,0,0,0,0,0,0,0,0,0,0},
    };
    /**
     * Read only at column state + 8 when placing the impact effect on a monster or turret hit. For
     * category 0, state 2 puts the effect 22 px above y and state 6 puts it 22 px below.
     */
    private static byte[][] offsetYTable =
    {
        {0,0,0,0,0,0,0,0,0,0,22,0,0,0,-22,0},
        {0,0,0,0,0,0,0,0,0,0,17,0,0,0,-17,0},
        {0,0,0,0,0,0,0,0,0,0,17,0,0,0,-17,0},
        {0,0,0,0,0,0,0,0,0,0,14,0,0,0,-14,0},
        {0,0,0,0,0,0,0,0,0,0,18,0,0,0,-18,0},
        {0,0,0,0,0,0,0,0,0,0,15,0,0,0,-15,0},
        {0,0,0,0,4,0,0,0,0,0,18,0,0,0,-18,0},
    };

    /**
     * Must run before update, because it sets deltaX/deltaY once and the projectile then travels
     * in a straight line at constant speed. The state returned by roundAngleToStep selects the row
     * of every per-direction table and the animation row. Example: type 4 is category 1, which
     * gives a 13x13 box, frame row 2 for every direction, speed 15 and damage -35.
     */
    public final void spawn(int mode, byte type, int x, int y, byte angle)
    {
        this.mode  = mode;
        this.type  = type;
        this.x     = x;
        this.y     = y;
        this.deltaX = gameCore.sinScaled(speedTable[this.type], angle);
        this.deltaY = gameCore.cosScaled(speedTable[this.type], angle);
        this.alive = 1;
        this.state = (byte)(gameCore.roundAngleToStep(angle));
        this.frame = 0;
        this.width = widthTable[typeInfo[type]][state];
        this.height = heightTable[typeInfo[type]][state];
        this.imageId = imageBase;
        this.frameSeq = typeFrames[typeInfo[type]];
        this.frameTable = GameCore.frameIndexTable[imageBase];
    }

	/**
	 * Reused by every getHitbox call, so each returned array is overwritten by the next call and
	 * has to be consumed first.
	 */
	private int [] positionBuffer = new int[4];

    /**
     * Box {left, top, width, height} one step ahead, centered on x + deltaX with its bottom at y +
     * deltaY. For example, x = 100, deltaX = 5 and width 13 give left = 105 - 6 = 99.
     */
    private int[] getHitbox()
	{
        positionBuffer[0] = x + deltaX - widthTable[typeInfo[type]][state] / 2;
		positionBuffer[1] = y + deltaY - heightTable[typeInfo[type]][state] ;
		positionBuffer[2] = widthTable[typeInfo[type]][state];
		positionBuffer[3] = heightTable[typeInfo[type]][state];
		return positionBuffer;
	}


    /**
     * check for missile outofbounds
     */
    public final boolean isOnScreen(int cameraOffsetX, int cameraOffsetY)
    {
        // Takes screen coordinates and replaces Sprite's 30-pixel margin test with a tighter one.
        // For example, y offset 300 with height 13 gives 287, which is under 291, so the
        // projectile still counts as on screen.
        if (cameraOffsetX > 0 && cameraOffsetX < 240 && cameraOffsetY > 10 && cameraOffsetY - this.height < 291)
            return true;
        return false;
    }

	public final void update()
	{
        // The test uses the next position, so a projectile about to leave is removed before it
        // moves or collides.
        if (!this.isOnScreen(x + deltaX - FireGameCanvas.cameraX, y + deltaY - FireGameCanvas.cameraY))
        {
            this.alive = 0;
        }
        else
        {
            animId = state;   // animation row follows the direction
            int length = frameTable[frameSeq[animId]].length;
            advanceFrame(length);
            if (mode == 0)
            {
                // Tile test 15 px above the next bottom point; >> 5 turns pixels into 32-pixel
                // tile coordinates, so x + deltaX = 100 gives column 3.
                if (!gameCore.isBulletClear(x + deltaX >> 5, y - 15 + deltaY >> 5))
                {
                    alive = 0;
                    FireGameCanvas.spawnEffect(impactEffects[typeInfo[type]], x, y - height / 2, 0, -1, null);
                }
                else
                {
                    advancePosition();
                }
                // Monster and turret checks still run on the tick the projectile stopped at a
                // wall.
                Monster hitEnemy = FireGameCanvas.findEnemyHit(getHitbox());

                if (hitEnemy != null)
                {
                    hitEnemy.takeDamage(getDamage(), false);
                    FireGameCanvas.spawnEffect(impactEffects[typeInfo[type]], x - offsetXTable[typeInfo[type]][state + 8], y - offsetYTable[typeInfo[type]][state + 8], 0, -1, null);

                    // Category 2 damages every monster it overlaps and keeps flying.
                    if (typeInfo[type] != 2)
                        alive = 0;
                }
                Spark turret = FireGameCanvas.findTurretHit(getHitbox());   //missile col with Turret
                if (turret != null) {
                    // A turret of type 1 gets no effect and no damage, and the projectile passes
                    // on.
                    if (turret.type != 1) {
                        FireGameCanvas.spawnEffect(impactEffects[typeInfo[type]], x - offsetXTable[typeInfo[type]][state + 8], y - offsetYTable[typeInfo[type]][state + 8], 0, -1, null);
                        // hp is tested before the 50 is subtracted, so a turret at 30 hp drops to
                        // -20 and only the next hit calls finish().
                        if (turret.hp > 0) {
                            if (typeInfo[type] != 2)
                                alive = 0;
                            turret.hp -= 50;
                        } else {
                            turret.finish();
                            if (typeInfo[type] != 2)
                                alive = 0;
                        }
                    }
                }
            }
            else
            {
                // This branch moves without a tile check.
                advancePosition();

                Monster hitPlayer = FireGameCanvas.findPlayerHit(getHitbox());   //col with Player

                if (hitPlayer != null)
                {
                    // While any of these Monster flags is set, both the damage and the floating
                    // label (getDamage() as text, such as "-35") are skipped. The impact effect,
                    // the removal and Player2.flashing still happen.
                    if (Monster.savedStats == null && !Monster.reviving && !Monster.tookDamage){
                        hitPlayer.takeDamage(getDamage(), true);
                        FireGameCanvas.spawnEffect((byte)1, x, y, 0, 4, (getDamage() + ""));
                    }
                    FireGameCanvas.spawnEffect(impactEffects[typeInfo[type]], x, y, 0, -1, null);

                    alive = 0;
                    Player2.flashing = true;
                }
            }
        }
	}

    private byte getDamage() { return damageTable[type]; }

    public final boolean isAlive()
    {
        if (alive != 0)
            return true;
        return false;
    }

}
