/*
 * Advances the player unit on each update call. setup picks its shot sequence, facing and action
 * from static configuration. update then steps the animation, fires shots on a rhythm and checks
 * hits against enemies, explosions, debris, turrets and pickups, before settling on tiles and
 * clamping position. A kind-0 pickup transforms the unit, keeping its previous stats in savedStats
 * until refresh restores them. Weapon level, pickup counters, flash, movement and orbit state are
 * static, so they are shared and survive a new setup. updateOrbit fills points, which drawSprite
 * then reads.
 */
package newfire;

import javax.microedition.lcdui.Graphics;

public final class Player2 extends Monster {
	/**
	 * Facing index read by getDrawMode when aim does not follow movement; set from dir in setup
	 * and copied from state in applyTerrain.
	 */
	byte aimDirection = 0;
	public static boolean autoFire = false;
	/**
	 * While false, the next setup fills hp from maxHealth and sets it, so later setups keep the
	 * current hp.
	 */
	public static boolean hpFilled = false;
	/**
	 * When true, setup builds the sequence from weaponBase instead of weaponLevel; resetLevel sets
	 * it again.
	 */
	private static boolean firstSetup = true;
	public static boolean flashing = false;
	static boolean moving = false;
	static boolean hidden;
	public static boolean paused = false;
	static boolean ended = false;
	/**
	 * Set by resetCounters to weaponBase / 3, e.g. weaponBase 6 gives 2.
	 */
	static int weaponIndex = 0;
	static int weaponLevel = 0;
	static int[] weaponPower = new int[3];
	private short bonus;
	public static byte weaponBase;
	private byte transformIndex;
	int flashIndex;
	private static int spawnCount = 0;
	static int offsetX;
	static int offsetY;
	static int moveMode;
	private static int tick = 0;

	/**
	 * One pickup counter per weapon family (bases 0, 3, 6); once a counter is above 2, a further
	 * pickup of that family gives +20 hp instead of a level.
	 */
	private static int weaponPickups[] = new int[3];
	private byte reviveTimer = 0;

	/**
	 * A 1 hides the sprite for that updateFlash tick; index 0 is never read because the index is
	 * incremented before it is used.
	 */
	private static int[] flashPattern = { 0, 1, 0, 0, 0, 1, 1, 0, 1, 1, 0, 1, 0 };
	/**
	 * Buffer reused by getBounds; each call overwrites it, so callers must not keep it across
	 * calls.
	 */
	private int[] bounds = new int[4];

	private static byte[] initData = new byte[5];

	public boolean bombActive = false;

	public int bombs = 3;

	static int savedWeaponLevel;
	static boolean exitFlag;
	static boolean stageFlag;
	static boolean stageEnded;
	int chargeCounter;
	byte savedAimDirection;

	/**
	 * x,y pairs per orbit point at indexes 2p and 2p+1; needs six entries before updateOrbit runs
	 * with pointCount 3.
	 */
	static int[] points;

	/**
	 * Lets the first fire step after setup shoot without waiting for the collision frame.
	 */
	boolean ready = false;

	/**
	 * Places the unit at (x1, y1) facing dir, with aimAngle = dir * 5 (dir 3 gives 15). The action
	 * argument is applied first, but setAction(2) follows, so setup always ends in action 2 with
	 * firing and autoFire on.
	 */
	public final void setup(int x1, int y1, int distances, int spawnFlag1,
			int action, byte dir) {
		x = x1;
		y = y1;
		type = 0;

		monsterType = initData[0];
		alive = 1;

		type = initData[3];

		if (!hpFilled) {
			hp = maxHealth[monsterType];
			hpFilled = true;
		}

		if (firstSetup) {
			setSequence(weaponBase);
			firstSetup = false;
		} else {
			setSequence((byte) weaponLevel);
		}

		stepLength = stepLengths[initData[2]];
		transformIndex = 0;

		// state
		state = dir;
		frameIndex = state;
		animId = frameIndex;
		aimAngle = (byte) (state * 5);
		aimDirection = state;

		width = widths[monsterType];
		height = heights[monsterType];

		// Shot timers are sized from the sequence just chosen, so they must be created after
		// setSequence.
		shotTicks = new byte[sequence.length];
		rhythmSteps = new byte[sequence.length];

		setAction(action);
		frame = 0;
		firing = true;
		setAction(2);
		actionState = 2;
		ready = true;
		autoFire = true;
	}

	/**
	 * Returns energy to 1 and progress to 0, and makes the next setup rebuild the sequence from
	 * weaponBase.
	 */
	final void resetLevel() {
		energy = 1;
		firstSetup = true;
		progress = 0;
	}

	/**
	 * Each 15 progress converts to one energy, capped at 99, e.g. progress 10 + 8 gives energy +1
	 * and progress 3. Only one energy is granted per call: 0 + 40 leaves progress 25 to carry
	 * over.
	 */
	final void addProgress(int n) {
		progress += n;
		if (progress >= 15) {
			energy++;
			if (energy > 99)
				energy = 99;
			progress -= 15;
		}
	}

	/**
	 * Returns 1 for directions 0, 1 and 7 and 0 otherwise, reading aimDirection, or state when aim
	 * follows movement.
	 */
	final byte getDrawMode() {
		if (!aimFollowsMove) {
			if (aimDirection == 0 || aimDirection == 1 || aimDirection == 7) {
				return 1;
			} else {
				return 0;
			}
		} else {
			if (state == 0 || state == 1 || state == 7) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Gives the frame id that counts as the hitting frame for kind 0: 14 for directions 0, 1, 4
	 * and 5, 8 for 2 and 3, and 20 for 6 and 7. Any other kind or direction gives 0. update
	 * compares the current frame id against this value.
	 */
	final int getCollision(int kind, int dir) {
		int c = 0;
		if (kind == 0) {
			switch (dir) {
			case 0:
				c = 14;
				break;
			case 1:
				c = 14;
				break;

			case 2:
				c = 8;
				break;
			case 3:
				c = 8;
				break;

			case 4:
				c = 14;
				break;
			case 5:
				c = 14;
				break;

			case 6:
				c = 20;
				break;
			case 7:
				c = 20;
				break;
			}
		}
		return c;
	}

	/**
	 * When aim follows movement, facing copies the new terrain state. Actions 0 and 1 go to action
	 * 1, and every other action goes to 3.
	 */
	final void applyTerrain(int i) {
		setTerrainState(i);

		if (aimFollowsMove) {
			frameIndex = state;
			aimAngle = (byte) (state * 5);
			aimDirection = (byte) state;
		}
		if (actionState == 1 || actionState == 0) {
			setAction(1);
		} else {
			setAction(3);
		}
	}

	private int stepCount = 0;
	private int pathIndex = 0;
	private int stepDir = 1;

	/**
	 * Shakes the camera for two calls, moving cameraX by stepDir and flipping its sign before
	 * moving cameraY. With stepDir 1, cameraX +1 and cameraY -1, then cameraX -1 and cameraY +1,
	 * so the net shift is zero. Every third call advances along blastOffsets, and past the last
	 * offset it clears bombActive. Each call spawns effect 3 at the camera plus the current
	 * offset.
	 */
	final void drawBomb() {
		if (stepCount < 2) {
			stepCount++;
			FireGameCanvas.cameraX += stepDir;
			stepDir = -stepDir;
			FireGameCanvas.cameraY += stepDir;
		} else {
			if (pathIndex < GameCore.blastOffsets[0].length - 1) {
				pathIndex++;
			} else {
				pathIndex = 0;
				bombActive = false;
			}
			stepCount = 0;
		}
		FireGameCanvas.spawnEffect((byte) 3, FireGameCanvas.cameraX + GameCore.blastOffsets[0][pathIndex],
				FireGameCanvas.cameraY + GameCore.blastOffsets[1][pathIndex], 0, -1, null);
	}

	private static int angle = 0;
	private static int radius = 36;
	private static int orbitFrame = 0;
	static int pointCount = 1;
	private static int orbitShotTimer = 0;

	/**
	 * Points move on an ellipse whose vertical radius is half the horizontal one, and the angle
	 * advances 9 per call. With two points, the second sits 180 degrees ahead, and the angle wraps
	 * after 180 because the symmetric pair repeats. With three, the others sit 120 and 240 ahead,
	 * and the angle wraps after 120.
	 */
	final void updateOrbit() {
		switch (pointCount) {
		case 2:
			if (angle > 180) {
				angle = 0;
			}
			int angle2;
			if ((angle2 = (angle + 180)) > 360) {
				angle2 = 0;
			}
			points[2] = Trig.projectX(x, radius, angle2);
			points[3] = Trig.projectY(y, radius >> 1, angle2);
			break;
		case 3:
			if (angle > 120) {
				angle = 0;
			}
			int angle3;
			if ((angle3 = (angle + 120)) > 360) {
				angle3 = 0;
			}
			points[2] = Trig.projectX(x, radius, angle3);
			points[3] = Trig.projectY(y, radius >> 1, angle3);
			int angle4;
			if ((angle4 = (angle + 240)) > 360) {
				angle4 = 0;
			}
			points[2] = Trig.projectX(x, radius, angle3);
			points[3] = Trig.projectY(y, radius >> 1, angle3);
			points[4] = Trig.projectX(x, radius, angle4);
			points[5] = Trig.projectY(y, radius >> 1, angle4);
			break;
		default:
			if (angle > 360) {
				angle = 0;
			}
		}
		points[0] = Trig.projectX(x, radius, angle);
		points[1] = Trig.projectY(y, radius >> 1, angle);
		angle += 9;
	}

	/**
	 * Draws orbit point p from a strip chosen by weapon family (sequence[0] 0-2, 3-5 or 6-8),
	 * offset by the camera and drawn above the unit. orbitFrame is static, so drawing several
	 * points in one frame advances it once per point.
	 */
	final void drawSprite(Graphics g, int p) {
		g.setClip(0, 0, 240, 320);
		int shotType = 0;
		switch (sequence[0]) {
		case 0:
		case 1:
		case 2:
			if (++orbitFrame > 1) {
				orbitFrame = 0;
			}
			GameCore.drawClippedImage(g, orbitFrame * 15, 0, 15, 15, points[p
					<< 1]
					- FireGameCanvas.cameraX
					- (width >> 1),
					points[(p << 1) + 1] - FireGameCanvas.cameraY - height - 15,
					GameCore.roundImages[2]);
			break;
		case 3:
		case 4:
		case 5:
			shotType = 3;
			if (++orbitFrame > 4) {
				orbitFrame = 0;
			}
			GameCore.drawClippedImage(g, orbitFrame * 12, 0, 12, 12, points[p
					<< 1]
					- FireGameCanvas.cameraX
					- (width >> 1),
					points[(p << 1) + 1] - FireGameCanvas.cameraY - height - 15,
					GameCore.roundImages[1]);
			break;
		case 6:
		case 7:
		case 8:
			shotType = 6;
			if (++orbitFrame > 3) {
				orbitFrame = 0;
			}
			GameCore.drawClippedImage(g, orbitFrame * 12, 0, 12, 12, points[p
					<< 1]
					- FireGameCanvas.cameraX
					- (width >> 1),
					points[(p << 1) + 1] - FireGameCanvas.cameraY - height - 15,
					GameCore.roundImages[0]);
			break;
		}
		// The static timer fires at the 10th call, then resets to 1, so later shots come every 9
		// calls. It is shared by all points. When the bullet pool has no free slot (-1), that shot
		// is skipped.
		if (firing) {
			orbitShotTimer++;
			if (orbitShotTimer % 10 == 0) {
				int freeBullet = FireGameCanvas.findFreeBullet();
				if (freeBullet != -1) {
					FireGameCanvas.bullets[freeBullet].spawn(0, (byte) shotType,
							points[p << 1], points[(p << 1) + 1], aimAngle);
				}
				orbitShotTimer = 1;
			}
		}
	}

	/**
	 * With the unit untransformed, every sequence slot becomes level and bonus comes from
	 * shotDefs[level][2]. While transformed, only weaponLevel changes.
	 */
	public final void setWeaponLevel(int level) {
		weaponLevel = level;
		if (savedStats == null) {
			for (int i = 0; i < sequence.length; i++) {
				sequence[i] = (byte) level;
				bonus = shotDefs[sequence[i]][2];
			}
		}
	}

	/**
	 * The box is centred on x and hangs up from y: left = x + stepX - width/2, top = y + stepY -
	 * height.
	 */
	private int[] getBounds() {
		bounds[0] = x + stepX - (width / 2);
		bounds[1] = y + stepY - height;
		bounds[2] = width;
		bounds[3] = height;
		return bounds;
	}

	public final void update() {
		// In action 1 a -1 table entry moves frameIndex on by one, wrapping after 7; only one step
		// is taken per call.
		if (animTable[monsterType][1] != null && actionState == 1) {
			if (animTable[monsterType][1][frameIndex] == -1) {
				frameIndex = (++frameIndex > 7) ? 0 : frameIndex;
			}
		}
		animId = frameIndex;
		// Actions 2 and 3 loop their frames here; every other action uses advanceFrame with the
		// strip length.
		if (actionState == 2) {
			if (frame >= GameCore.frameIndexTable[imageIds[monsterType]][animTable[monsterType][actionState][frameIndex]].length - 1) {
				frame = 0;
			} else {
				frame++;
			}
		} else if (actionState == 3) {
			if (frame >= GameCore.frameIndexTable[imageIds[monsterType]][animTable[monsterType][actionState][frameIndex]].length - 1) {
				frame = 0;
			} else {
				frame++;
			}
		} else {
			advanceFrame(GameCore.frameIndexTable[imageIds[monsterType]][animTable[monsterType][actionState][frameIndex]].length);
		}

		// For each slot, shotTicks counts up to the current rhythm entry. When the entry is
		// reached, action 2 fires only on the collision frame (or at once after setup), while
		// action 3 fires at once. Until a shot fires, the tick stays at the threshold and is
		// retried on each call.
		if (firing && !Monster.reviving) {
			for (byte i = 0; i < sequence.length; i++) {
				byte shotType = sequence[i];
				if (rhythmSteps[i] >= shotRhythms[shotPatterns[shotDefs[shotType][1]][1]].length) {
					shotTicks[i] = 0;
					rhythmSteps[i] = 0;
				}
				if (shotTicks[i] < shotRhythms[shotPatterns[shotDefs[shotType][1]][1]][rhythmSteps[i]]) {
					shotTicks[i]++;
				} else {
					boolean flag = false;
					if (actionState == 2) {
						if (ready == false) {
							int frameId = GameCore.frameIndexTable[imageIds[monsterType]][animTable[monsterType][actionState][state]][frame];
							// 杀伤
							if (frameId == getCollision(type, state)) {
								flag = true;
							}
						} else {
							flag = true;
							ready = false;
						}
					} else if (actionState == 3) {
						flag = true;
					}
					if (flag) {
						// The last rhythm entry is only waited out and emits nothing: with three
						// entries, steps 0 and 1 shoot, and after step 2 the counters reset.
						if (rhythmSteps[i] < shotRhythms[shotPatterns[shotDefs[shotType][1]][1]].length - 1) {
							// 完成一次攻击
							bonus--;
							emitSprites(monsterType, i, shotDefs[shotType][1], 0);
						}
						shotTicks[i] = 0;
						rhythmSteps[i]++;
					}
				}
			}
		}
		// Post-decrement from 5 compares 5..0, then -1, so tookDamage clears on the 7th call.
		// While it is set, explosion and debris damage is ignored.
		if (tookDamage) {
			if (hurtTimer-- < 0) {
				tookDamage = false;
				hurtTimer = 5;
			}

		}
		updateFlash();
		if (reviving) {
			// The comparison uses the value before increment, so the revive completes on the 17th
			// call. It restores hp, the base weapon and counters, and starts flashing.
			if (reviveTimer++ > 15) {
				reviveTimer = 0;
				hp = maxHealth[monsterType];
				setAction(actionState);
				setWeaponLevel(weaponBase);
				resetCounters();
				flashing = true;
				reviving = false;
			}
		}
		if (savedStats == null) {
			// 怪碰我
			Enemy2 enemy = null;
			if ((enemy = FireGameCanvas.findEnemyHit(getBounds())) != null) {
				// Contact hurts only while the enemy is in action 5 and showing its own collision
				// frame.
				if ((enemy).actionState == 5
						&& enemy.frameTable[enemy.frameSeq[enemy.animId]][enemy.frame] == enemy
								.getCollision(enemy.type,
										enemy.state)) {
					takeDamage(-10, false);
					FireGameCanvas.spawnEffect((byte) 1, x, y, 0, 4, "-10");
				}
			}

			LaserSprite missileSprite = null;
			// 炸弹碰我
			if ((missileSprite = FireGameCanvas
					.findExplosionHit(getBounds())) != null) {
				// The explosion is deactivated even when the damage is skipped.
				missileSprite.deactivate();
				if (!reviving && !tookDamage) {
					flashing = true;
					takeDamage(missileSprite.getDamage(), true);
					FireGameCanvas.spawnEffect((byte) 1, x, y, 0, 4,
							missileSprite.getDamage() + "");
				}
			}

			ActorState debris = null;
			// 炸弹碰我砖头
			if ((debris = FireGameCanvas.findDebrisHit(getBounds())) != null) {
				debris.finishAndSpawn();
				if (!reviving && !tookDamage) {
					flashing = true;
					takeDamage(debris.getDamage(), true);
					FireGameCanvas.spawnEffect((byte) 1, x, y, 0, 4,
							debris.getDamage() + "");
				}
			}

			Spark turret = null;
			if ((turret = FireGameCanvas.findTurretHit(getBounds())) != null) {
				if (turret.type == 1) {
					turret.finish();
					FireGameCanvas.saveGame();
					FireGameCanvas.loadGame();
					Transition.start(10);
				}
			}

			Flame flame = null;
			// Kinds 4, 5, 6 and 7 add items to slots 2, 1, 0 and 3. Kinds 1-3 pick a weapon
			// family, and kind 0 transforms the unit.
			if ((flame = FireGameCanvas.findCreatureHit(getBounds())) != null) {
				flame.finish();
				if (flame.kind == 4) {
					addItem(2, Flame.extras[flame.type]);
				} else if (flame.kind == 5) {
					addItem(1, Flame.extras[flame.type]);
				} else if (flame.kind == 6) {
					addItem(0, Flame.extras[flame.type]);
				} else if (flame.kind == 7) {
					addItem(3, Flame.extras[flame.type]);
				} else if (flame.kind == 1) {

					// Family 0 increments its counter before the check, so pickups give levels 1
					// and 2, then +20 hp capped at maxHealth[0].
					pointCount = 2;
					weaponBase = 0;
					weaponPickups[0]++;

					if (weaponPickups[0] > 2) {
						if (hp >= maxHealth[0]) {
							hp = maxHealth[0];
						} else {
							hp += 20;
							if (hp >= maxHealth[0]) {
								hp = maxHealth[0];
							}
						}
						FireGameCanvas.spawnEffect(
								Flame.effectIds[flame.kind], flame.x,
								flame.y, Flame.extras[flame.kind],
								1, "生命+20");
					} else {
						weaponPickups[2] = weaponPickups[1] = 0;
						setWeaponLevel((byte) (weaponPickups[0] + weaponBase));
						FireGameCanvas.spawnEffect(
								Flame.effectIds[flame.kind], flame.x,
								flame.y, Flame.extras[flame.kind],
								1, GameCore.uiStrings[Flame.textIds[2]]);
					}

				} else if (flame.kind == 2) {
					pointCount = 3;
					weaponBase = 3;

					// Families 3 and 6 check before incrementing, so the first pickup gives the
					// base level. A -1 reset of family 0 makes its next pickup increment to 0 and
					// give level 0.
					if (weaponPickups[1] > 2) {
						if (hp > maxHealth[0]) {
							hp = maxHealth[0];
						} else {
							hp += 20;
							if (hp >= maxHealth[0]) {
								hp = maxHealth[0];
							}
						}
						FireGameCanvas.spawnEffect(
								Flame.effectIds[flame.kind], flame.x,
								flame.y, Flame.extras[flame.kind],
								2, "生命+20");
					} else {
						weaponPickups[0] = -1;
						weaponPickups[2] = 0;
						setWeaponLevel((byte) (weaponPickups[1] + weaponBase));
						FireGameCanvas.spawnEffect(
								Flame.effectIds[flame.kind], flame.x,
								flame.y, Flame.extras[flame.kind],
								2, GameCore.uiStrings[Flame.textIds[1]]);
					}
					weaponPickups[1]++;
				} else if (flame.kind == 3) {
					weaponBase = 6;
					if (weaponPickups[2] > 2) {
						if (hp > maxHealth[0]) {
							hp = maxHealth[0];
						} else {
							hp += 20;
							if (hp >= maxHealth[0]) {
								hp = maxHealth[0];
							}
						}
						FireGameCanvas.spawnEffect(
								Flame.effectIds[flame.kind], flame.x,
								flame.y, Flame.extras[flame.kind],
								flame.type, "生命+20");
					} else {
						weaponPickups[0] = -1;
						weaponPickups[1] = 0;
						setWeaponLevel((byte) (weaponPickups[2] + weaponBase));
						FireGameCanvas.spawnEffect(
								Flame.effectIds[flame.kind], flame.x,
								flame.y, Flame.extras[flame.kind],
								flame.type, GameCore.uiStrings[Flame.textIds[3]]);
					}
					weaponPickups[2]++;
				} else if (flame.kind == 0) {
					byte stateValue = flame.kind;
					try {
						// The save order (hp, lives, shot, type, state, aim, bonus) must match the
						// indexes refresh reads back.
						savedStats = new int[7];
						savedStats[0] = hp;
						savedStats[1] = extraLives;
						savedStats[2] = sequence[0];
						savedStats[3] = monsterType;
						savedStats[4] = state;
						savedStats[5] = aimAngle;
						savedStats[6] = bonus;
						// 级别
						setWeaponLevel(weaponBase);
						 frame = 0;
						 transformIndex = stateValue;
						 // Transform values come from transformTable row 0: column 0 gives the
						 // type, 2 the shot, 8 the aimAngle and 9 the extra lives. state is then
						 // aimAngle / 5.
						 monsterType = transformTable[transformIndex][0];
						 hp = maxHealth[monsterType];
						 sequence[0] = transformTable[transformIndex][2];
						 switch (this.sequence[0]) { 
						 case 0:
						 case 3:
						 case 6:
						 pointCount = 1;
						 break;
						 case 1:
						 case 4:
						 case 7:
						 pointCount = 2;
						 break;
						 case 2:
						 case 5:
						 case 8:
						 pointCount = 3;
						 break;
						 }
						 extraLives = transformTable[transformIndex][9];
						 aimAngle = transformTable[transformIndex][8];
						 state = (byte) (aimAngle / 5);
						 width = widths[monsterType];
						 height = heights[monsterType];
						 aimFollowsMove = true;
						 updateAnimation();
					} catch (Exception ex) {
						System.out.println("ride: " + ex);
					}
					// The unit moves to the pickup even if the transform threw.
					x = flame.x;
					y = flame.y;
					firing = true;
					pointCount = 1;

				}
				// After any pickup, pointCount is recomputed from the level within the family,
				// overriding the branch values: sequence 4 gives 2 points.
				switch (sequence[0]) {
				case 0:
				case 3:
				case 6:
					pointCount = 1;
					break;
				case 1:
				case 4:
				case 7:
					pointCount = 2;
					break;
				case 2:
				case 5:
				case 8:
					pointCount = 3;
					break;
				}
			}
		} else {
			Monster enemy = null;
			if ((enemy = FireGameCanvas.findEnemyHit(getBounds())) != null) {
				// Touched enemies take 100 damage (transformIndex 0) or lose one extra life (1).
				switch (transformIndex) {
				case 0:
					enemy.takeDamage(-100, false);
					break;
				case 1:
					enemy.addExtraLives(-1, false);
					break;
				}
			}
		}
		int px = x + stepX;
		int py = y + stepY;
		boolean enabled = true;
		// Tiles are settled only while the unit is inside the 240-wide view and between cameraY
		// and cameraY + 291, with its top taken as py - 1.5 * height.
		if (px - (width >> 1) < FireGameCanvas.cameraX || px + (width >> 1) > FireGameCanvas.cameraX + 240) {
			enabled = false;
		}
		if (py - 3 * height / 2 < FireGameCanvas.cameraY || py > FireGameCanvas.cameraY + 291) {
			enabled = false;
		}
		if (enabled) {
			LaserSprite findExplosion = null;
			// An explosion 5 px above the feet takes priority over the tile check.
			if ((findExplosion = FireGameCanvas.findExplosionAt(x + stepX,
					y + stepY - 5)) != null) {
				findExplosion.updatePathState();
				settleOnTile();
			} else {
				if (gameCore
						.isTilePassable(x + stepX >> 5, y + stepY - 5 >> 5)) {
					if (savedStats == null) {
						if (FireGameCanvas.findTurretHit(getBounds()) == null) {
							if (!reviving)
								settleOnTile();
						}
					} else {
						settleOnTile();
					}
				}
			}
		}
		if (moving) {
			// Modes 1 and 3 shift y and modes 2 and 4 shift x; other modes do not move. Offsets
			// are zeroed while not moving.
			switch (moveMode) {
			case 3: {
				y += offsetY;
				break;
			}
			case 1: {
				y += offsetY;
				break;
			}
			case 4: {
				x += offsetX;
				break;
			}
			case 2: {
				x += offsetX;
				break;
			}

			}
		} else {
			offsetX = offsetY = 0;
		}
		int limits[] = null;
		// Clamps x to limits[0]..limits[2] and y to limits[1]..limits[3], each shifted by the
		// current offsets.
		if ((limits = FireGameCanvas.getExplosionBounds()) != null) {
			if (y >= limits[3] + offsetY) {
				y = limits[3] + offsetY;
			}
			if (x <= limits[0] + offsetX) {
				x = limits[0] + offsetX;
			}
			if (y <= limits[1] + offsetY) {
				y = limits[1] + offsetY;
			}
			if (x >= limits[2] + offsetX) {
				x = limits[2] + offsetX;
			}
		}
	}

	public final void refresh() {
		// Spends an extra life and starts the revive that update finishes.
		if (extraLives > 0) {
			extraLives--;
			reviving = true;
		} else {
			// Restores the pre-transform stats and clears savedStats. setWeaponLevel runs while
			// savedStats is still set, so it only updates weaponLevel. Without a saved form, the
			// unit goes to action 6.
			if (savedStats != null) {
				try {
					FireGameCanvas.spawnEffect((byte) 4, x, y, 0, -1, null);
					aimFollowsMove = true;
					monsterType = (byte) savedStats[3];

					bonus = (short) savedStats[6];
					state = 2;
					frameIndex = 2;
					frame = 0;
					hp = savedStats[0];
					extraLives = (byte) savedStats[1];
					sequence[0] = (byte) savedStats[2];
					setWeaponLevel(sequence[0]);
					rhythmSteps[0] = 0;
					state = (byte) savedStats[4];
					aimAngle = (byte) savedStats[5];
					width = widths[monsterType];
					height = heights[monsterType];
					savedStats = null;
					updateAnimation();
				} catch (Exception ex) {
					System.out.println("rev err : " + ex);
					return;
				}
			} else {
				setAction(6);
			}
		}

	}

	public final void updateFlash() {
		if (flashing) {
			// The old index is compared, so indexes 1..12 are read. Flashing lasts 13 calls, and
			// hidden is left false at the end.
			if (flashIndex++ < flashPattern.length - 1) {
				if (flashPattern[flashIndex] == 1) {
					hidden = true;

				} else {
					hidden = false;
				}
			} else {
				flashing = false;
				flashIndex = 0;
				hidden = false;
			}
		}
	}

	public static void resetCounters() {

		for (int i = 0; i < weaponPower.length; i++) {
			weaponPower[i] = 0;
		}
		fatigue = 0;
		tick = 0;
		weaponIndex = weaponBase / 3;
		for (int i = 0; i < weaponPickups.length; i++) {
			weaponPickups[i] = 0;
		}

	}

}
