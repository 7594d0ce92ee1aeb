/*
 * Runs one laser or moving-platform hazard per instance. init stores a type from 0 to 13 and a
 * start point; each update tick culls the sprite once it leaves the camera's view, then runs the
 * behaviour for its type. Most types step through an animation. The current frame-index entry,
 * found through typeTable, rowIndices and colIndices into GameCore.frameIndexTable, also sets the
 * collision width and height that getBounds and isHit use. Types 2, 12 and 13 instead follow
 * axis-aligned segments from pathPoints at 3 pixels per tick, passing each move to FireGameCanvas
 * for the platform and camera; pathActive must be set, as updatePathState does, before they move.
 */
package newfire;

public final class LaserSprite extends Sprite {

    public int startDelay = 0;
    /**
     * Spawn point. Types 9 and 10 snap x back here, and type 0 snaps y back to startY, after
     * moving 200 pixels away.
     */
    private int startX;
    private int startY;
    /**
     * Set by updatePathState and cleared by update when the segments run out; types 2, 12 and 13
     * move only while it is true.
     */
    public boolean pathActive;
    /**
     * Index of the current segment in pathPoints[pathIndex]; segment i occupies entries 3i to
     * 3i+2, so a row of length 9 holds 3 segments.
     */
    private byte pathStep = 0;
    /**
     * Signed per-tick movement passed to FireGameCanvas; reset to 3 on each path tick, then the
     * idle axis is zeroed and a decreasing axis negated.
     */
    private int stepX = 0;
    private int stepY = 0;
    /**
     * Direction code of the segment in progress, 0 until a path tick has run.
     */
    private int pathType;
    /**
     * Row of pathPoints to follow, so it must be 0 to 3.
     */
    private int pathIndex;
    // Per type: row selector, animation id, deactivation mode
    private static final byte[][] typeTable = {
        {0, 0, 0},
        {0, 1, 0},
        {1, 2, 2},
        {0, 3, 0},
        {0, 4, 0},
        {0, 5, 0},
        {0, 6, 0},
        {0, 7, 0},
        {0, 8, 0},
        {0, 9, 0},
        {0, 10, 0},
        {0, 11, 0},
        {2, 12, 2},
        {3, 13, 2}
    };
    /**
     * typeTable[type][0] indexes this array to give the first index into GameCore.frameIndexTable:
     * type 2 has selector 1 and so row 18, while selector 0 gives row 9.
     */
    private static final byte[] rowIndices = {9, 18, 20, 19};
    /**
     * typeTable[type][1] indexes this array for the second index; type 9 has animation id 9 and
     * colIndices[9] is 7, so its frames come from frameIndexTable[9][7].
     */
    private static final byte[] colIndices = {4, 1, 0, 0, 8, 0, 10, 6, 5, 7, 9, 3, 0, 0};
    /**
     * Read by getDamage per type: type 1 yields -50, types 2, 12 and 13 yield 0, the rest -20.
     */
    private static final byte[] damageTable = new byte[]{-20, -50, 0, -20, -20, -20, -20, -20, -20, -20, -20, -20, 0, 0};
    /**
     * Effect spawned by deactivate; -1 means none.
     */
    private static final byte[] effectIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    // Path segments as (direction, targetX, targetY) triples; 1 up, 2 right, 3 down, 4 left
    private static short[][] pathPoints = {
        {1, 32, 800, 2, 96, 800, 1, 96, 498},
        {1, 32, 800, 4, 128, 800, 1, 128, 498},
        {1, 96, 282},
        {1, 96, 220}
    };
    /**
     * Animation pacing counter; most types cycle it through 0 to 8, while types 7 and 8 use it to
     * count hold ticks on their last frame.
     */
    private int animTick = 0;

    /**
     * Stores the position as both the current and the start point, marks the sprite alive and
     * clears path state, so a previous run leaves no path progress behind. type must be 0 to 13
     * because typeTable is indexed with it. An out-of-range value throws inside the try, which
     * prints the error instead of propagating it and leaves set only the fields assigned before
     * the failing line.
     */
    final void init(int type, int imageId, int x, int y, int pathIndex, int startDelay, int width, int height) {
        try {
            this.type = (byte) type;
            this.x = x;
            this.y = y;
            this.startY = this.y;
            this.startX = this.x;
            this.pathIndex = pathIndex;
            this.startDelay = startDelay;
            this.alive = 1;
            this.width = width;
            this.height = height;
            this.imageId = (byte) imageId;
            this.animId = typeTable[this.type][1];
            this.frameSeq = colIndices;
            // Unlike the lookups in update, which go through rowIndices and colIndices, frameTable
            // here is taken straight from the imageId row.
            this.frameTable = GameCore.frameIndexTable[this.imageId];
            pathStep = 0;
            pathActive = false;
            pathType = 0;
        } catch (Exception e) {
            System.out.println(new StringBuffer(" initPut err: ").append(e).append(" type:").append(this.type).toString());
        }
    }

    final byte getDrawMode() {
        return 0;
    }

    public final byte getDamage() {
        return damageTable[this.type];
    }

    /**
     * Only deactivation mode 1 clears alive; modes 0 and 2 leave the sprite alive, so for them the
     * call has an effect only when an effect id is set.
     */
    public final void deactivate() {
        switch (typeTable[this.type][2]) {
            case 1:
                this.alive = 0;
                break;
            default:
                break;
        }
        if (effectIds[this.type] != -1) {
            FireGameCanvas.spawnEffect(effectIds[this.type], this.x, this.y, 0, -1, null);
        }

    }

    /**
     * Besides reporting, this resets frame to 0 for a dead sprite, so a later reuse starts from
     * its first frame.
     */
    public final boolean isActive() {
        if (this.alive != 0) {
            return true;
        } else {
            this.frame = 0;
            return false;
        }
    }

    /**
     * Sets the collision size from the frame-index entry of the current frame, looked up as in
     * update; types with no case here keep their size. Types 3 and 4 map entries 0 to 6 and 27 to
     * 33 to the same widths (14, 11, 5, then 39 to 64), and differ only in the height of the long
     * frames, 14 against 16.
     */
    private void updateFrameSize() {
        switch (this.type) {
            case 3:
                switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                    case 0:
                        this.height = 10;
                        this.width = 14;
                        return;
                    case 1:
                        this.height = 11;
                        this.width = 11;
                        return;
                    case 2:
                        this.height = 6;
                        this.width = 5;
                        return;
                    case 3:
                        this.height = 14;
                        this.width = 39;
                        return;
                    case 4:
                        this.height = 14;
                        this.width = 48;
                        return;
                    case 5:
                        this.height = 14;
                        this.width = 63;
                        return;
                    case 6:
                        this.height = 14;
                        this.width = 64;
                        return;
                    default:
                        return;
                }
            case 4:
                switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                    case 27:
                        this.height = 10;
                        this.width = 14;
                        return;
                    case 28:
                        this.height = 11;
                        this.width = 11;
                        return;
                    case 29:
                        this.height = 6;
                        this.width = 5;
                        return;
                    case 30:
                        this.height = 16;
                        this.width = 39;
                        return;
                    case 31:
                        this.height = 16;
                        this.width = 48;
                        return;
                    case 32:
                        this.height = 16;
                        this.width = 63;
                        return;
                    case 33:
                        this.height = 16;
                        this.width = 64;
                        return;
                    default:
                        return;
                }
            default:
                return;
            // Height is fixed before the lookup; entries 23 to 26 widen the beam in 16-pixel
            // steps, the same sizes type 10 sets inline in update.
            case 7:
                this.height = 7;
                switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                    case 23:
                        this.width = 16;
                        return;
                    case 24:
                        this.width = 32;
                        return;
                    case 25:
                        this.width = 48;
                        return;
                    case 26:
                        this.width = 64;
                        return;
                    default:
                        return;
                }
            // Entries 19 to 22 give widths 16 to 64, matching type 9's inline sizing in update.
            case 8:
                this.height = 7;
                switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                    case 19:
                        this.width = 16;
                        return;
                    case 20:
                        this.width = 32;
                        return;
                    case 21:
                        this.width = 48;
                        return;
                    case 22:
                        this.width = 64;
                        return;
                    default:
                        return;
                }
            // Vertical beam: the width is fixed at 7 and the height grows with entries 13 to 18,
            // the same table type 0 applies inline in update.
            case 11:
                this.width = 7;
                switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                    case 13:
                        this.height = 18;
                        return;
                    case 14:
                        this.height = 32;
                        return;
                    case 15:
                        this.height = 48;
                        return;
                    case 16:
                        this.height = 64;
                        return;
                    case 17:
                        this.height = 80;
                        return;
                    case 18:
                        this.height = 96;
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Turns path motion on while a segment is left in pathPoints[pathIndex]; once all are done it
     * switches motion off and reports zero direction and deltas. Calling it after the path ends
     * keeps motion off, because pathStep is rewound only by init.
     */
    public final void updatePathState() {
        if (this.pathStep < pathPoints[this.pathIndex].length / 3) {
            this.pathActive = true;
        } else {
            this.pathActive = false;
            FireGameCanvas.setPlatformMotion(this.pathActive, 0, 0, 0);
        }

    }

    /**
     * Only types 2, 12 and 13 test the point against a box; every other type returns true for any
     * point. The box is centred on x with half-width width >> 1 and rises from y, with all edges
     * exclusive; types 2 and 13 reach 3 pixels below y, while type 12 stops at y. Example: type 2
     * at x 100, width 64, y 500, height 20 hits only when 68 < targetX < 132 and 480 < targetY <
     * 503.
     */
    public final boolean isHit(int targetX, int targetY) {
        if (this.type == 2) {
            if (targetX <= this.x - (this.width >> 1) || targetX >= this.x + (this.width >> 1) || targetY <= this.y - this.height || targetY >= this.y + 3) {
                return false;
            }
        } else if (this.type == 12) {
            if (targetX <= this.x - (this.width >> 1) || targetX >= this.x + (this.width >> 1) || targetY <= this.y - this.height || targetY >= this.y) {
                return false;
            }
        } else if (this.type == 13 && (targetX <= this.x - (this.width >> 1) || targetX >= this.x + (this.width >> 1) || targetY <= this.y - this.height || targetY >= this.y + 3)) {
            return false;
        }

        return true;
    }

    /**
     * Returns left, top, right and bottom, with x as the horizontal centre and y as the bottom
     * edge, the same anchor isHit uses; width 15 at x 100 gives 93 to 107 because integer division
     * drops the half pixel.
     */
    final int[] getBounds() {
        int[] bounds = new int[4];
        bounds[0] = this.x - this.width / 2;
        bounds[1] = this.y - this.height;
        bounds[2] = this.x + this.width / 2;
        bounds[3] = this.y;
        return bounds;
    }

    public final void update() {
        // Deactivate once the sprite leaves the visible area
        if (GameCore.mapMode == 0) {
            if (this.type != 0 && this.type != 9 && this.type != 10) {
                if (this.y > FireGameCanvas.cameraY + 320) {
                    this.alive = 0;
                }
            } else if (this.y > FireGameCanvas.cameraY + 320 + 200) {
                this.alive = 0;
            }
        } else if (this.x < FireGameCanvas.cameraX) {
            this.alive = 0;
        }

        switch (this.type) {
            case 0:
            case 9:
            case 10:
                switch (this.type) {
                    case 0:
                        try {
                            // After moving more than 200 pixels down from its start, the beam
                            // restarts at startY with frame 0; at 7-pixel steps this happens on
                            // the 30th falling tick, at startY + 203.
                            if (this.y > this.startY + 200) {
                                this.frame = 0;
                                this.y = this.startY;
                            }

                            // Entry 18 is the full-length frame: once it is reached, the beam
                            // stops animating and falls 7 pixels per tick; before that, it grows.
                            if (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame] == 18) {
                                this.y += 7;
                            } else {
                                // animTick runs 0, 1, ..., 8 and wraps to 0, a 9-tick cycle in
                                // which the even values 0, 2, 4, 6 and 8 advance the frame, so the
                                // frame moves on 5 ticks in every 9.
                                if (this.animTick > 7) {
                                    this.animTick = 0;
                                } else {
                                    this.animTick++;
                                }

                                // The length check holds frame on the last entry instead of
                                // running past it.
                                if (this.animTick % 2 == 0 && this.frame < GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length - 1) {
                                    this.frame++;
                                }
                            }

                            this.width = 7;
                            switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                                case 13:
                                    this.height = 18;
                                    break;
                                case 14:
                                    this.height = 32;
                                    break;
                                case 15:
                                    this.height = 48;
                                    break;
                                case 16:
                                    this.height = 64;
                                    break;
                                case 17:
                                    this.height = 80;
                                    break;
                                case 18:
                                    this.height = 96;
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception ex) {
                            System.out.println(new StringBuffer(" LaserUpdate  er:").append(ex).toString());
                        }
                        break;
                    case 9:
                        this.height = 7;
                        // Same restart pattern as type 0 but horizontal: at entry 22, the widest
                        // frame, the beam moves 7 pixels right per tick until it passes startX +
                        // 200.
                        if (this.x > this.startX + 200) {
                            this.frame = 0;
                            this.x = this.startX;
                        }

                        if (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame] == 22) {
                            this.x += 7;
                        } else {
                            if (this.animTick > 7) {
                                this.animTick = 0;
                            } else {
                                this.animTick++;
                            }

                            if (this.animTick % 2 == 0) {
                                this.frame++;
                            }
                        }

                        switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                            case 19:
                                this.width = 16;
                                break;
                            case 20:
                                this.width = 32;
                                break;
                            case 21:
                                this.width = 48;
                                break;
                            case 22:
                                this.width = 64;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 10:
                        // Mirror of type 9: at entry 26 the beam moves 7 pixels left per tick and
                        // restarts once x drops below startX - 200.
                        if (this.x < this.startX - 200) {
                            this.frame = 0;
                            this.x = this.startX;
                        }

                        if (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame] == 26) {
                            this.x -= 7;
                        } else {
                            if (this.animTick > 7) {
                                this.animTick = 0;
                            } else {
                                this.animTick++;
                            }

                            if (this.animTick % 2 == 0) {
                                this.frame++;
                            }
                        }

                        this.height = 7;
                        switch (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]][this.frame]) {
                            case 23:
                                this.width = 16;
                                break;
                            case 24:
                                this.width = 32;
                                break;
                            case 25:
                                this.width = 48;
                                break;
                            case 26:
                                this.width = 64;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // Moves 5 pixels left every tick while the inherited advanceFrame steps through
                // the length of this type's frame list.
                this.x -= 5;
                this.advanceFrame(GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length);
                break;
            case 2:
            case 12:
            case 13:
                // Path followers always show frame 0.
                this.frame = 0;
                if (this.pathActive) {
                    // Each tick either moves 3 pixels toward the current segment's target or, once
                    // the target is reached or passed, only advances pathStep; the other
                    // coordinate in the triple is not read, so an up segment compares y only.
                    // Example: path 2 from y 300 moves to 297, 294, ... 282 over 6 ticks; on the
                    // 7th, 282 is not above 282 and the step advances to 1, and the next tick ends
                    // the path.
                    if (this.pathStep < pathPoints[this.pathIndex].length / 3) {
                        this.stepX = 3;
                        this.stepY = 3;
                        this.pathType = pathPoints[this.pathIndex][this.pathStep * 3];
                        switch (this.pathType) {
                            case 1:
                                // Moving up decreases y, so stepY is negated before use and the
                                // reported delta is -3.
                                if (this.y > pathPoints[this.pathIndex][this.pathStep * 3 + 2]) {
                                    this.stepX = 0;
                                    this.stepY = -this.stepY;
                                    this.y += this.stepY;
                                } else {
                                    this.pathStep++;
                                }
                                break;
                            case 2:
                                // Steps can overshoot: starting 1 pixel short, the next move lands
                                // 2 past the target, and the segment still ends on the following
                                // tick.
                                if (this.x < pathPoints[this.pathIndex][this.pathStep * 3 + 1]) {
                                    this.stepY = 0;
                                    this.x += this.stepX;
                                } else {
                                    this.pathStep++;
                                }
                                break;
                            case 3:
                                if (this.y < pathPoints[this.pathIndex][this.pathStep * 3 + 2]) {
                                    this.stepX = 0;
                                    this.y += this.stepY;
                                } else {
                                    this.pathStep++;
                                }
                                break;
                            case 4:
                                // Left mirrors up: stepX is negated, so x falls by 3 and the
                                // reported delta is -3.
                                if (this.x > pathPoints[this.pathIndex][this.pathStep * 3 + 1]) {
                                    this.stepY = 0;
                                    this.stepX = -this.stepX;
                                    this.x += this.stepX;
                                } else {
                                    this.pathStep++;
                                }
                                break;
                            default:
                                break;
                        }

                        // Platform motion and the camera receive the same direction and deltas on
                        // every path tick, including ticks that only advance the step.
                        FireGameCanvas.setPlatformMotion(this.pathActive, this.pathType, this.stepX, this.stepY);
                        FireGameCanvas.moveCamera(this.pathType, this.x, this.y, this.stepX, this.stepY);
                    } else {
                        // With no segment left, motion is switched off and reported as zeros, as
                        // in updatePathState.
                        this.pathActive = false;
                        FireGameCanvas.setPlatformMotion(this.pathActive, 0, 0, 0);
                    }
                }
                break;
            case 3:
            case 4:
                // The size comes from the frame shown before this tick's advance; the frame then
                // loops to 0 after the last entry, paced by the same 9-tick animTick cycle.
                this.updateFrameSize();
                if (this.animTick > 7) {
                    this.animTick = 0;
                } else {
                    this.animTick++;
                }

                if (this.animTick % 2 == 0) {
                    if (this.frame < GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length - 1) {
                        this.frame++;
                    } else {
                        this.frame = 0;
                    }
                }
                break;
            case 5:
            case 6:
            case 11:
                // updateFrameSize has a case only for type 11 of these three, so types 5 and 6
                // keep their size.
                this.updateFrameSize();
                this.advanceFrame(GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length);
                break;
            case 7:
            case 8:
                // Plays once to the last frame, then holds it while animTick counts; when animTick
                // passes 20, frame returns to 0, so the last frame stays up for 20 further ticks
                // before the reset.
                if (this.frame >= GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length - 1) {
                    this.animTick++;
                    this.frame = (byte) (GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length - 1);
                    if (this.animTick > 20) {
                        this.frame = 0;
                    }
                } else {
                    this.frame++;
                    this.animTick = 0;
                    // Resizing after the increment keeps the collision size in step with the frame
                    // just reached.
                    this.updateFrameSize();
                }
                break;
            default:
                this.advanceFrame(GameCore.frameIndexTable[rowIndices[typeTable[this.type][0]]][colIndices[typeTable[this.type][1]]].length);
                break;
        }
    }
}
