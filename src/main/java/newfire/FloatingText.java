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
private static final byte[]  frameOffsets = { 0, 0, 0, 1, 3 };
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
                Sprite that = this;
                that.frame += 1;
                if (that.frame > GameCore.frameIndexTable[imageIds[typeToSprite[that.type][0]]][frameOffsets[typeToSprite[that.type][1]]].length-1){
                    if (that.type == 7){
                        FireGameCanvas.playerEntering = false;
                    }
                    that.frame = 0;
                    that.alive = 0;
                }
                break;
            case 1:
                FloatingText txt = this;
                int lifeTime = txt.timer++;
                if (lifeTime > 10){
                    txt.alive = 0;
                }
                else{
                    txt.y += txt.speed;
                }
                break;
        }
    }

    public final void draw(Graphics g)
    {
        switch (loopFlags[type]){
            case 0:
                Graphics that = g;
                Sprite sp = this;
                if (sp.frame != -1) {
                    sp.paintFrames(that);
                }
                break;
            case 1:
                that = g;
                FloatingText txt = this;

                // blink between the damage color and white
                if ( gameCore.cycleCounter(10) % 2 == 0){
                    that.setColor(colors[txt.colorIndex]);
                }
                else{
                    that.setColor(0xffffff);
                }

                if (txt.text != null)
                {
                    that.setClip(0,0,240,291);
                    if (txt.value == 0){
                        that.drawString( txt.text, txt.x - FireGameCanvas.cameraX, txt.y - FireGameCanvas.cameraY, Graphics.TOP | Graphics.HCENTER);
                    }
                    else{
                        that.drawString( txt.text + txt.value, txt.x - FireGameCanvas.cameraX, txt.y - FireGameCanvas.cameraY, Graphics.TOP | Graphics.HCENTER);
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
