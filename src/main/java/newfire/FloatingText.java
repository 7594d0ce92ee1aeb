/*
 * Plays one short effect chosen by type. loopFlags selects either a frame animation that ends
 * after its last frame, or a label that rises each update and blinks between its color and white.
 * setup must run first, since it resolves the image and frame table through typeToSprite and
 * imageIds; update and draw then branch on the same flag.
 */
package newfire;

import javax.microedition.lcdui.Graphics;

/**
 * Short-lived effect: either a frame animation or a rising, blinking text.
 */
public final class FloatingText extends Sprite
{
    final byte getDrawMode()	{ return (state == 0 || state == 1 || state == 7) ? (byte)1: 0; }

    public final boolean isAlive()   { return alive != 0; }

private static final byte[]  imageIds   = {2,21,22,23,24,25,26,27};
/**
 * Used as frameSeq. Column 1 of typeToSprite is 0 for every type, so row frameOffsets[0] = 0 of
 * the frame table is the one played.
 */
private static final byte[]  frameOffsets = { 0, 0, 0, 1, 3 };
/**
 * One row per type 0–9. Column 0 indexes imageIds, so for example type 5 uses imageIds[2] = 22.
 */
private static final byte[][] typeToSprite = new byte[][]
{
    new byte[]{3, 0},
    new byte[]{0, 0},
    new byte[]{1, 0},
    new byte[]{0, 0},
    new byte[]{0, 0},
    new byte[]{2, 0},
    new byte[]{4, 0},
    new byte[]{5, 0},
    new byte[]{6, 0},
    new byte[]{7, 0}
};
private static final byte[] loopFlags   = {0,1,0,0,0,0,0,0,0,0};    // 0: frame animation, 1: floating text

    public final void setup(byte effectId, int px, int py, int damage, int colorHint, String label)
	{
        type    = effectId;
        x       = px;
        y       = py;
        this.value   = damage;
        this.colorIndex  = (byte)colorHint;  // damage color
        text = label;
        // A value of -1 means not started: draw skips it, and the first update moves it to frame
        // 0.
        frame = -1;
        alive = 1;
        imageId = imageIds[typeToSprite[type][0]];
        animId = typeToSprite[type][1];
        frameSeq = frameOffsets;
	    frameTable = GameCore.frameIndexTable[imageId];

        // damage info
        timer = 0;
        speed = -10;	// floating speed
	}

    public final void update()
    {
        switch (loopFlags[type]){
            case 0:
                frame += 1;
                // Plays the frame table row once and ends on the update after its last index. Type
                // 7 also clears FireGameCanvas.playerEntering at that point.
                if (frame > GameCore.frameIndexTable[imageIds[typeToSprite[type][0]]][frameOffsets[typeToSprite[type][1]]].length-1){
                    if (type == 7){
                        FireGameCanvas.playerEntering = false;
                    }
                    frame = 0;
                    alive = 0;
                }
                break;
            case 1:
                // Because of the post-increment, lifeTime values 0–10 each move y by speed. The
                // label therefore rises 11 × 10 = 110 px and is removed on the twelfth update.
                int lifeTime = timer++;
                if (lifeTime > 10){
                    alive = 0;
                }
                else{
                    y += speed;
                }
                break;
        }
    }

    public final void draw(Graphics g)
    {
        switch (loopFlags[type]){
            case 0:
                if (frame != -1) {
                    paintFrames(g);
                }
                break;
            case 1:

                // blink between the damage color and white
                if ( gameCore.cycleCounter(10) % 2 == 0){
                    g.setColor(colors[colorIndex]);
                }
                else{
                    g.setColor(0xffffff);
                }

                if (text != null)
                {
                    // Keeps the label within the top 291 rows, the same bound Enemy.isOnScreen
                    // uses.
                    g.setClip(0,0,240,291);
                    // A zero value shows the label alone; otherwise the value is appended, so
                    // label "HP" with value 5 draws "HP5".
                    if (value == 0){
                        g.drawString( text, x - FireGameCanvas.cameraX, y - FireGameCanvas.cameraY, Graphics.TOP | Graphics.HCENTER);
                    }
                    else{
                        g.drawString( text + value, x - FireGameCanvas.cameraX, y - FireGameCanvas.cameraY, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                break;
        }
    }

    private String text;
    private byte colorIndex;
    private byte timer;
    private int    speed;       // floating speed
    private int	  value;	// damage value
    private static final int   colors[]={ 0xff, 0xff, 0xff00, 0xff00, 0xff0000, 0xff0000,0xff0000,0xff0000,0xff0000,0xff0000};



    public FloatingText()
    {
    }
}
