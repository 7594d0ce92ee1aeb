/*
 * A sprite configured per type from parallel lookup tables: reset sets size, image and animation,
 * and checkBounds, tickTimer and finish each clear alive, which isDone reports. Every retiring
 * path also restores lifeTimer to FLAME_TIME_TOTAL and visible to true, because reset leaves both
 * untouched.
 */
package newfire;

import javax.microedition.lcdui.Graphics;

public final class Flame extends Sprite {
    
    // string index passed with the effect spawned for each type
    static final byte[] textIds = {25, 27, 26, 28, 29, 30, 31, 32};
    public static final byte FLAME_TIME_BLINK = 30;
    public static final int FLAME_TIME_TOTAL = 60*5;
    // image ids
    private static final byte[] imageIds = {16, 17};
    // frame offset per animation
    private static byte frameOffsets[] = {0, 0, 1, 2, 0, 1, 2, 3};
    // sprite width
    private static final byte widths[] = {0, 15, 15, 15, 20, 20, 20, 20};
    // sprite height
    private static final byte heights[] = {0, 12, 12, 12, 20, 20, 20, 20};
   
    // triggered sprite event
    public static final byte effectIds[] = {-1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    // triggered sprite extra parameter
    public static final short extras[] = {0, 0, 0, 0, 1, 1, 1, 1};
    // per type: image index, kind, animation index
    private static final byte[][] typeTable = {
		{0, 0, 0}, {0, 2, 1}, {0, 1, 2}, {0, 3, 3},
		{1, 4, 4}, {1, 5, 5}, {1, 6, 6}, {1, 7, 7}
    };
    
    public byte kind;
    public int lifeTimer = FLAME_TIME_TOTAL;
    public boolean visible = true;
    private static final int[] flashColors = {0xff0000, 0xffff00, 0x0000ff, 0x0000ff, 0xff0000, 0xffff00};

	/**
	 * type must be 0 to 7, the size of widths, heights and typeTable.
	 */
	public final void reset(byte type, int x, int y) {
		this.type = type;
		this.x = x;
                this.y = y;
		alive = 1;
		frame = 0;
		width = widths[type];
		height = heights[type];
		imageId = imageIds[typeTable[type][0]];
		animId = typeTable[type][2];
		frameSeq = frameOffsets;
		frameTable = GameCore.frameIndexTable[imageId];
	}
        
	final byte getDrawMode() {
       return 0;
    }
	
    public final void finish() {
        // Only types 4 to 7 reach spawnEffect: type 0 has effect -1, and types 1 to 3 map to kinds
        // 2, 1 and 3.
        kind = typeTable[type][1];
        // stages 1..3 spawn no effect
        if (effectIds[type] != -1 && (kind <= 0 || kind > 3)) {
          FireGameCanvas.spawnEffect(effectIds[type], x, y, extras[type], type, GameCore.uiStrings[textIds[type]]);
        }
        lifeTimer = FLAME_TIME_TOTAL;
        visible = true;
        alive = 0;
    }

    public final void checkBounds() {
        // Retires once the position is more than 20 px below a 320 px view or 20 px left of the
        // camera; the frame still advances afterwards.
        if (y >= (FireGameCanvas.cameraY + 320 + 20) || x < (FireGameCanvas.cameraX - 20)) {
	    lifeTimer = FLAME_TIME_TOTAL;
	    visible = true;
	    alive = 0;
        }
        advanceFrame(GameCore.frameIndexTable[imageIds[typeTable[type][0]]][frameOffsets[typeTable[type][2]]].length);
    }

    public final void tickTimer() {
	    // Post-decrement compares the old value, so at 0 the timer drops to -1 before being reset
	    // to 300.
	    if (lifeTimer-- <= 0) {
	        visible = true;
	        lifeTimer = FLAME_TIME_TOTAL;
	        alive = 0;
	    }
	    // In the last 29 ticks it shows only when lifeTimer is a multiple of 8 (24, 16, 8), which
	    // makes it blink.
	    if (lifeTimer > 0&& lifeTimer < FLAME_TIME_BLINK) {
	        if ((lifeTimer % 8) == 0) {
	            visible = true;
		    return;
	        }
	        visible = false;
	    }
    }

    public final boolean isDone() {
	if(alive == 0)
	{
	     return true;
        }
        else
            return false;
    }

    public final void paintFrames(Graphics g) {
	super.paintFrames(g);

	        // Type 0 draws a label above the sprite in screen coordinates, then two triangles 7 px
	        // apart coloured from the first and second halves of flashColors.
	        if (type == 0) {
                        g.setClip(0, 0, 240, 320);
                        if (GameCore.cycleCounter(10) % 2 == 0)  g.setColor(0xff0000);
			else  g.setColor(0xffff00);
			g.drawString(GameCore.uiStrings[24], (x - FireGameCanvas.cameraX), (y - FireGameCanvas.cameraY) - height - 30, Graphics.TOP | Graphics.HCENTER);
			for (int i = 0; i < 2; i++) {
				if (i == 0)  g.setColor(flashColors[GameCore.cycleCounter(2)]);
				else g.setColor(flashColors[GameCore.cycleCounter(2)+3]);
			 GameCore.drawTriangle(g,(x - FireGameCanvas.cameraX) , ((y - FireGameCanvas.cameraY) - height - 15) + (i * 7) + 2);
			}
	      }
           
	
    }

    public Flame(){}
}
