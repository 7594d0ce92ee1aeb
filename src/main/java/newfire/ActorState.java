/*
 * Drives a small animated actor of one of two types. initState sets its position, size and frame
 * data from type and imageId. update clears alive once the actor leaves the camera area, resizes
 * its box and steps its frame. advanceFrame holds frame 0 for a while before cycling the rest,
 * with the frame count looked up in gameCore.frameIndexTable through the sheetIds and
 * columnOffsets entries chosen by frameSets[type]. type must be 0 or 1, the row count of every
 * table here.
 */
package newfire;

public final class ActorState extends Sprite {

    private int frameCounter;
    /**
     * Per type: entry 0 indexes sheetIds, entry 1 indexes columnOffsets, and entry 2 chooses the
     * finishAndSpawn action, where 1 clears alive.
     */
    private static final byte[][] frameSets = {
        {1, 0, 0},
        {1, 1, 0}
    };
    private static final byte sheetIds[] = {9, 9};
    private static final byte columnOffsets[] = {1, 2};
    private static final byte damages[] = {-25, -25};
    private static final byte effectIds[] = {-1, -1};

    final void initState(int type, int imageId, int x, int y, int width, int height) {
        this.type = (byte) type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        alive = 1;
        frame = 0;
        this.imageId = (byte) imageId;
        animId = frameSets[this.type][1];
        frameSeq = columnOffsets;
        frameTable = gameCore.frameIndexTable[this.imageId];
    }

    final byte getDrawMode() {
        if (state != 0 && state != 1 && state != 7) {
            return 0;
        }
        return 1;
    }

    public final byte getDamage() {
        return damages[type];
    }

    /**
     * Both rows as shown hold 0 in entry 2 and -1 in effectIds, so neither type clears alive or
     * spawns an effect here.
     */
    public final void finishAndSpawn() {
        switch (frameSets[type][2]) {
            case 1:
                alive = 0;
                break;
        }
        if (effectIds[type] != -1) {
            FireGameCanvas.spawnEffect(effectIds[type], x, y, 0, -1, null);
        }
    }

    public final boolean isActive() {
        if (alive != 0) {
            return true;
        }
        return false;
    }

    /**
     * Example with frameCount 3: frame 0 lasts 25 calls, frames 1 and 2 one call each, and the
     * next call wraps back to 0; a frameCount of 1 or less keeps frame at 0.
     */
    public final void advanceFrame(int frameCount) {
        try {
            // The first frame is held for 25 ticks; later frames advance every tick.
            if (frame == 0 && ++frameCounter < 25)
                return;
            frameCounter = 0;
            frame++;
            if (frame < frameCount)
                return;
            frame = 0;
        } catch (Exception e) {
            System.out.println("Frame_Update ===========   " + frameCount);
        }
    }

    public final void update() {
        int i = 0;
        try {
            i = 1;
            if (gameCore.mapMode == 0) {
                // Clearing alive does not end the call; the frame still advances this tick.
                if (y > world.cameraY + 320) {
                    alive = 0;
                }
            } else if (x < world.cameraX) {
                alive = 0;
            }
            switch (type) {
                case 0:
                case 1:
                    i = 2;
                    // Frame 0 has a zero-size box; later frames use 10 by 12.
                    if (frame == 0) {
                        height = 0;
                        width = 0;
                    } else {
                        height = 12;
                        width = 10;
                    }
                    i = 3;
                    // Type 0 reads frameIndexTable[9][1] and type 1 reads frameIndexTable[9][2].
                    advanceFrame(gameCore.frameIndexTable[sheetIds[frameSets[type][0]]][columnOffsets[frameSets[type][1]]].length);
                    i = 4;
                    return;
            }
            advanceFrame(gameCore.frameIndexTable[sheetIds[frameSets[type][0]]][columnOffsets[frameSets[type][1]]].length);
        } catch (Exception e) {
            System.out.println("e   ===   " + e + "   bug 00000000000   " + i);
        }
    }
}
