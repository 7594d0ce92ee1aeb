/*
 * Holds the position, box size and animation cursor shared by drawable game objects, with
 * FloatingText building on it. paintFrames turns frameTable[frameSeq[animId]][frame] into a list
 * of parts in Enemy2.frameData. It draws each part from a GameCore.clipRects rectangle through
 * GameCore.drawSprite, mirrored according to getDrawMode. hitTest and isOnScreen treat x as the
 * horizontal center and y as the bottom edge of the box.
 */
package newfire;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for objects animated from frame tables.
 */
public class Sprite
{
	/** current x coordinate */
	public int x;	// x coordinate
	/** current y coordinate */
	public int y;

	public int width;
	public int height;
	public byte frame = 0;

	byte    imageId;		// 对应的图片索引
	/**
	 * Maps animId to the frameTable row holding frame indices, so paintFrames reads
	 * frameTable[frameSeq[animId]][frame].
	 */
	byte[]  frameSeq;
	byte animId;
	byte[][] frameTable;

	public byte state;
	public byte type;
	public byte alive;

	/**
	 * Shared by every sprite; Enemy and FloatingText call through gameCore, so it has to be
	 * assigned before they update or draw.
	 */
	static FireGameCanvas world;
	static GameCore gameCore;

	/**
	 * Tests whether the given rectangle {x, y, w, h} overlaps this sprite's box,
	 * shifted by the given margins.
	 */
	public final boolean hitTest(int[] target, int margin_a, int margin_b) {
	    int left;
	    int right;
        // The sprite box is shifted left by margin_a and up by margin_b, and target is {left, top,
        // width, height}. left takes the earlier-starting box and right the far edge of the later
        // one. The span is therefore under the summed widths exactly when the later box starts
        // inside the earlier one, and the vertical test works the same way. Touching edges don't
        // count: target {0, 0, 10, 10} against a 10-wide sprite at x = 15 gives a span of 20,
        // which is not under 20.
        left = target[0] < this.x - margin_a - (this.width >> 1) ? target[0] : this.x - margin_a - (this.width >> 1);        // x
        right = target[0] < this.x - margin_a - (this.width >> 1) ? this.x - margin_a - (this.width >> 1) + this.width: target[0] + target[2];
        int top = target[1] < this.y - margin_b - this.height ? target[1] : this.y - margin_b - this.height;   // y
        int bottom = target[1] < this.y - margin_b - this.height ? this.y - margin_b : target[1] + target[3];
        if ((right - left < target[2] + this.width) && (bottom - top < target[3] + this.height)){
            return true;
        }
        else{
            return false;
        }
    }

	public boolean isOnScreen(int cameraOffsetX, int cameraOffsetY)
	{
		// True only when the whole box lies within the 240x320 screen plus a 30-pixel border on
		// every side.
		if (cameraOffsetX - width / 2 >= -30 && cameraOffsetX + width / 2 <= 270 && cameraOffsetY - height >= -30 && cameraOffsetY <= 350)
			return true;
		return false;
	}

	byte getDrawMode() { return 0; }	// 0普通绘制，1水平翻转，2垂直翻转

	int getCollision(int kind, int dir)	{ return 0; }

	public void paintFrames(Graphics g){
	    try
        {
            // A -1 in the frame table marks an empty frame, for which nothing is drawn.
            if (frameTable[frameSeq[animId]][frame] != -1) {
                int p = 0;
                // which target to paint
                byte tar = frameTable[frameSeq[animId]][frame];
                // four entries per part
                short[] parts = Enemy2.frameData[imageId][tar];
                short[] dst = new short[4];   // stores the target part's image rectangle
                byte rota = 0;
                // Each part takes four shorts. The signs of the first two give the rotation code,
                // the absolute value of the second is a 1-based rectangle index, and the last two
                // are x and y offsets from the sprite position.
                for (int lop = 0; lop < (parts.length / 4); lop++) {
                    p = lop << 2;     // base address, each has four args, step value is 4
                    // the signs of the first two entries select the transform
                    if (parts[p] >= 0 && parts[p + 1] >= 0)
                    {
                        rota = 0;
                    }
                    else if (parts[p] >= 0 && parts[p + 1] < 0)
                    {
                        rota = 1;
                    }
                    else if (parts[p] < 0 && parts[p + 1] >= 0)
                    {
                        rota = 2;
                    }
                    else
                    {
                        rota = 3;
                    }

                    // For example, part {-3, 2, 5, -10} gets rotation code 2 and rectangle index
                    // 1. That reads clipRects entries 4–7, drawn at x + 5 and y - 10 minus the
                    // camera.
                    int dstbase = Math.abs(Enemy2.frameData[imageId][tar][p + 1]) - 1;
                    dstbase = dstbase << 2;

                    for (int lo = 0; lo < dst.length; lo++) {
                        dst[lo] = GameCore.clipRects[imageId][dstbase + lo];
                    }
                    switch (getDrawMode()) {
                        case 0:
                            GameCore.drawSprite(g, dst, x + parts[p + 2] - FireGameCanvas.cameraX, y + parts[p + 3] - FireGameCanvas.cameraY, rota, imageId);
                            break;
                        case 1:
                            // For mirroring, the x offset is negated and shifted left by the
                            // rectangle width dst[2], so the part lands on the opposite side of x;
                            // the rotation codes swap 0↔1 and 2↔3.
                            byte[] dsta = {1,0,3,2};
                            int taxX = x - parts[p+2] - FireGameCanvas.cameraX - dst[2];
                            int taxY = y + parts[p+3] - FireGameCanvas.cameraY;
                            GameCore.drawSprite(g, dst, taxX, taxY, dsta[rota], imageId);
                            break;
                        case 2:
                            // Vertical counterpart: the y offset is negated and reduced by the
                            // rectangle height dst[3], and the rotation codes swap 0↔2 and 1↔3.
                            byte[] ds = {2, 3, 0, 1};
                            int txx = x + parts[p+2] - FireGameCanvas.cameraX;
                            int tyy = y - parts[p+3] - dst[3] - FireGameCanvas.cameraY;
                            GameCore.drawSprite(g, dst, txx, tyy, ds[rota], imageId);
                            break;
                        case 3: break;
                    }

                }
            }
        }
        catch (Exception e) {
            // Any exception, such as a table index out of range, abandons the remaining parts of
            // this frame and is only printed.
            System.out.println("base paint " + e + " imgid=  " + imageId);
        }
    }

	public void draw(Graphics g) { paintFrames(g); }

	public void advanceFrame(int frameCount)
	{
		frame++;
		if (frame >= frameCount) frame = 0;
	}

}
