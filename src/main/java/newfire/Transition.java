/*
 * Draws full-screen transitions, one step per render call, on static state set by start(type).
 * Each numbered mode grows a black shape until it covers the screen and then flips fading. Several
 * modes call FireGameCanvas.setSubState or setGameState at that peak. The shape then shrinks, and
 * the mode resets its counter and returns mode to -1, where render only resets the clip.
 * drawScrollingText is a separate per-frame text scroller that signals completion through
 * FireGameCanvas.sceneDone.
 */
package newfire;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Transition
{
    /**
     * ARGB buffer for the whole 240x320 screen, used only by mode 0; every pixel is black with
     * alpha fadeLevel.
     */
    private static int[]      pixels;
    private static int        fadeLevel;
    /**
     * Shape size for modes 1–9, which each set it back to 0 when they end.
     */
    private static int        progressX;
    /**
     * Triangle height for mode 1, growing 40 per call against progressX's 30.
     */
    private static int        progressY;
    /**
     * False while the shape grows to cover the screen, true while it shrinks.
     */
    private static boolean    fading;
    private static int        mode         = -1;
    /**
     * Mode 10 is in its outward phase while this is true; movePoints clears it.
     */
    private static boolean    firstPhase   = true;
    private static int        stepCount;
    /**
     * A–D are the corners of a diamond around the screen. E–H and I–L start at the same corners,
     * and only I–L are moved by mode 10.
     */
    private static int[] ptA = new int[]{  120, -120 };
    private static int[] ptB = new int[]{  400,  160 };
    private static int[] ptC = new int[]{  120,  440 };
    private static int[] ptD = new int[]{ -160, 160 };
    private static int[] ptE = new int[]{  120, -120 };
    private static int[] ptF = new int[]{  400,  160 };
    private static int[] ptG = new int[]{  120,  440 };
    private static int[] ptH = new int[]{ -160, 160 };
    private static int[] ptI = new int[]{  120, -120 };
    private static int[] ptJ = new int[]{  400,  160 };
    private static int[] ptK = new int[]{  120,  440 };
    private static int[] ptL = new int[]{ -160, 160 };
    /**
     * Upward scroll in pixels for drawScrollingText, kept between calls.
     */
    private static int        scrollOffset;

    static
    {
        int[] pixelsInit = new int [240 * 320];
        pixels = pixelsInit;
    }

	static void start(int type)
	{
		// Resets fading and firstPhase but not the counters; they are already back at 0 once a
		// previous transition has run to its end.
		mode = type;
		fading = false;
		firstPhase = true;
	}

    static void render(Graphics g)
    {
        g.setClip(0, 0, 240, 320);
        switch (mode)
        {
            case 0:		// alpha fade
            {
                // Paints the buffer filled on the previous call, so the visible alpha lags
                // fadeLevel by one call.
                g.drawRGB(pixels, 0, 240, 0, 0, 240, 320, true);

                if (!fading)
                {
                    // fadeLevel climbs 64, 128, 192 and then 255, and the 255 call also paints
                    // solid black. The next call overshoots to 318, caps at 255, and in the same
                    // call drops to 191. It then falls to 127, 63 and 0, where the mode ends.
                    fadeLevel += 63;
                    if (fadeLevel < 255)
                    {
                        fadeLevel++;
                    }
                    if (fadeLevel == 255)
                    {
                        g.setColor(0x0);
                        g.fillRect(0, 0, 240, 320);
                    }
                    if (fadeLevel > 255)
                    {
                        fading = true;
                        fadeLevel = 255;
                    }
                    for (int i = 0; i < pixels.length; i++)
                    {
                        pixels[i] = (fadeLevel << 24);    // a+rgb
                    }
                }
                if (fading)
                {
                    fadeLevel -= 63;
                    if (fadeLevel > 0)
                    {
                        fadeLevel--;
                    }
                    if (fadeLevel <= 0)
                    {
                        mode = -1;
                        fadeLevel = 0;
                    }
                    for (int i = 0; i < pixels.length; i++)
                    {
                        pixels[i] = (fadeLevel << 24);
                    }
                }
                break;
            }
            case 1:		// corner triangle
            {
                g.setColor(0x0);
                if (!fading)
                {
                    progressX += 30;
                    progressY += 40;
                    // On the 17th call, 510 exceeds 480. The 480 by 640 triangle's hypotenuse
                    // passes exactly through the far corner (240, 320), so the screen is covered
                    // when the sub-state switches.
                    if (progressX > 480 || progressY > 640)
                    {
                        FireGameCanvas.setSubState((byte)7);
                        fading = true;
                        progressX = 480;
                        progressY = 640;
                    }
                }
                if (fading)
                {
                    progressX -= 30;
                    progressY -= 40;
                    if (progressX < 0 || progressY < 0)
                    {
                        mode = -1;
                        progressX = 0;
                        progressY = 0;
                    }
                }
                g.fillTriangle(0, 0, 0, progressY, progressX, 0);

                break;
            }
            case 2:		// 渐显
            {
                g.setColor(0x0);
                if (!fading)
                {
                    progressX += 30;
                    if (progressX >= 480)
                    {
                        fading = true;
                        progressX = 480;
                    }
                }
                if (fading)
                {
                    progressX -= 30;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                // Circle centered at (120, 160); a 480 diameter reaches past the corners, which
                // lie 200 px from the center.
                g.fillArc(120 - (progressX >> 1), 160 - (progressX >> 1), progressX, progressX, 0, 360);
                break;
            }
            case 3:		// radial sweep
            {
                g.setColor(0x0);
                if (!fading)
                {
                    // The arc is centered on the screen with radius 240 and grows 18 degrees per
                    // call. The call at 378 degrees sets sub-state 3, and the same call starts
                    // shrinking the arc.
                    progressX += 360 / 20;
                    g.fillArc(-120, -80, 480, 480, 0, -progressX);
                    if (progressX > 360)
                    {
                        FireGameCanvas.setSubState((byte)3);
                        fading = true;
                        progressX = 360;
                    }
                }
                if (fading)
                {
                    progressX -= 360 / 20;
                    g.fillArc(-120, -80, 480, 480, 0, progressX);
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                break;
            }
            case 4:		// 垂直
            {
                g.setColor(0);
                if (!fading)
                {
                    progressX += 4;
                    // Four bars at x = 0, 60, 120 and 180. The call that reaches 72 resets the
                    // width to 60, the bar spacing, so the bars just meet, and the same call
                    // shrinks them to 56.
                    if (progressX > 68)
                    {
                        FireGameCanvas.setSubState((byte)2);
                        fading = true;
                        progressX = 60;
                    }
                }
                if (fading)
                {
                    progressX -= 4;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                for (int i = 0; i < 4; i++)
                {
                    g.fillRect(0 + i * 60, 0, progressX, 320);
                }
                break;
            }
            case 5:		// 水平
            {
                g.setColor(0);
                if (!fading)
                {
                    progressX += 8;
                    // Top and bottom bands of height progressX; at 168 each band covers more than
                    // half of the 320 rows, so they overlap.
                    if (progressX > 168)
                    {
                        fading = true;
                        progressX = 168;
                    }
                }
                if (fading)
                {
                    progressX -= 8;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                g.fillRect(0, 0, 240, progressX);
                g.fillRect(0, 320 - progressX, 240, 168);
                break;
            }
            case 6:		// 横向关闭
            {
                g.setColor(0);
                if (!fading)
                {
                    progressX += 8;
                    // At 128 each side band is wider than half the 240-pixel width.
                    if (progressX > 128)
                    {
                        fading = true;
                        progressX = 128;
                    }
                }
                if (fading)
                {
                    progressX -= 8;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                g.fillRect(0, 0, progressX, 320);
                g.fillRect(240 - progressX, 0, 128, 320);
                break;
            }
            case 7:		// 从方
            {
                g.setColor(0);
                if (!fading)
                {
                    progressX += 2;
                    if (progressX > 20)
                    {
                        FireGameCanvas.setGameState((byte)3);
                        FireGameCanvas.setSubState((byte)0);
                        fading = true;
                        progressX = 20;
                    }
                }
                if (fading)
                {
                    progressX -= 2;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                // squares centered in each 16x16 cell
                for (int col = 0; col < 240 / 16; col++)
                    for (int row = 0; row < 320 / 16; row++)
                    {
                        // A 15 by 20 grid of 16-pixel cells. At the peak of 20, each square sticks
                        // 2 px past its cell on every side, so neighbours overlap; game state 3
                        // and sub-state 0 are set once the size passes 20.
                        g.fillRect(col * 16 + (8 - (progressX >> 1)), row * 16 + (8 - (progressX >> 1)), progressX, progressX);
                    }
                break;
            }
            case 8:		// 上下进入
            {
                g.setColor(0);
                if (!fading)
                {
                    progressX += 30;
                    if (progressX > 464)
                    {
                        FireGameCanvas.setSubState((byte)9);
                        fading = true;
                        progressX = 464;
                    }
                }
                if (fading)
                {
                    progressX -= 30;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                // Solid block down to progressX - 66, followed by bands 18, 12 and 6 px high at
                // progressX - 60, - 30 and + 0, which form a striped edge. At the peak of 464 the
                // solid part reaches 398, past the 320-row screen.
                g.fillRect(0, 0, 240, -72 + progressX + 6);
                g.fillRect(0, progressX - 60, 240, 18);
                g.fillRect(0, progressX - 30, 240, 12);
                g.fillRect(0, progressX, 240, 6);
                break;
            }
            case 9:		// 左右进入
            {
                g.setColor(0);
                if (!fading)
                {
                    progressX += 24;
                    if (progressX > 360)
                    {
                        fading = true;
                        progressX = 360;
                    }
                }
                if (fading)
                {
                    progressX -= 24;
                    if (progressX <= 0)
                    {
                        mode = -1;
                        progressX = 0;
                    }
                }
                // Horizontal version: solid width progressX - 56, then bands 12, 8 and 4 px wide;
                // at 360 the solid part reaches 304, past the 240-pixel screen.
                g.fillRect(0, 0, -60 + progressX + 4, 320);
                g.fillRect(-48 + progressX, 0, 12, 320);
                g.fillRect(-24 + progressX, 0, 8, 320);
                g.fillRect(progressX, 0, 4, 320);
                break;
            }
            case 10:	// moving triangles
            {
                g.setColor(0);
                // Each triangle joins a corner to a fixed copy of the next corner and to a moving
                // point. J starts on top of F, so the A-F-J triangle widens as J leaves.
                fillTriangle(g,  ptA, ptF, ptJ);
                fillTriangle(g,  ptB, ptG, ptK);
                fillTriangle(g,  ptC, ptH, ptL);
                fillTriangle(g,  ptD, ptE, ptI);
                fillTriangle(g, ptA, ptF, new int[]{ (ptA[0] + ptJ[0]) / 2, (ptA[1] + ptJ[1]) / 2 });
                if (firstPhase)
                {
                    // Each moving point steps a tenth of the distance between two corners per
                    // call. J goes from (400, 160) toward (120, 440) by (-28, 28), reaching x =
                    // 120 after 10 steps. The 11th call then ends the outward phase.
                    ptJ = movePoints(ptJ, ptB, ptC, 10);
                    ptK = movePoints(ptK, ptC, ptD, 10);
                    ptL = movePoints(ptL, ptD, ptA, 10);
                    ptI = movePoints(ptI, ptA, ptB, 10);
                    break;
                }
                if (stepCount == 1) fading = true;
                stepCount++;
                {
                    ptJ = movePoints(ptJ, ptC, ptB, 10);
                    ptK = movePoints(ptK, ptD, ptC, 10);
                    ptL = movePoints(ptL, ptA, ptD, 10);
                    ptI = movePoints(ptI, ptB, ptA, 10);
                    // In the return phase J steps back by (28, -28) from x = 92. The product
                    // becomes ≤ 0 once J.x reaches 400, after 11 calls, which ends the mode and
                    // rearms firstPhase.
                    int count = (ptJ[0] - ptB[0]) * (ptC[0] - ptB[0]);
                    if (count <= 0)
                    {
                        stepCount=0;
                        mode = -1;
                        firstPhase = true;
                    }
                }
                break;
            }
        }
    }

    private static void fillTriangle(Graphics g, int[] p1, int[] p2, int[] p3)
    {
        g.fillTriangle((p1[0]), (p1[1]), (p2[0]), (p2[1]), (p3[0]), (p3[1]));
    }

    /**
     * Moves pt1 by a tenth of the vector from pt2 to pt3, changing and returning the same array.
     * The sign test uses the position before the move. Once pt1.x is no longer on pt2's side of
     * pt3, it still steps, but then clears firstPhase and sets game state 7.
     */
    private static int [] movePoints(int [] pt1, int[] pt2, int[] pt3, int speed)
    {
        int count = 0;
        int x = (pt3[0] - pt2[0]) / 10;
        int y = (pt3[1] - pt2[1]) / 10;
        count += (pt1[0] - pt3[0]) * (pt2[0] - pt3[0]);
        if (count > 0)
        {
            pt1[0] += x;
            pt1[1] += y;
        }
        else
        {
            pt1[0] += x;
            pt1[1] += y;
            firstPhase = false;
            FireGameCanvas.setGameState((byte)7);
        }
        return pt1;
    }


    /**
     * Draws text split at '&' or every 11 characters, scrolling upwards; sets
     * {@code FireGameCanvas.sceneDone} once it has scrolled out.
     */
    public static void drawScrollingText(Graphics p,
                                         String  str, int x, int y, int lineChars, int color, int anchor, int align, int maxLength)
    {
        Font font = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        int fontHeight = font.getHeight() + 2;
        // Width of the one-character sample string; multiplied by 11, it sets the clip width.
        int charWidth = font.stringWidth("\u534b");
        int inputLen = str.length();
        // Holds at most 100 lines; a string that splits into more would index past the array.
        final String[] textBuffer    = new String[100];
        int charsPerLine = 11;
        int textIndex = 0; //0-based initial index
        int charCount = 0; //1-based char number at index
        // A line break happens at '&' or after 11 characters. For example, "ab&cd" gives two
        // lines, and exactly 11 characters give one line. An '&' right after the 11th character
        // makes a single break, not an empty line.
        for (int iIndex = 0; iIndex < inputLen; iIndex++)
        {
            if (str.charAt(iIndex) == '&' || charCount == charsPerLine)
            {
                charCount = 0;
                textIndex++;
            }
            if (str.charAt(iIndex) != '&')
            {
                if (textBuffer[textIndex] == null)
                {
                    textBuffer[textIndex] = str.substring(iIndex, iIndex + 1);
                }
                else
                    textBuffer[textIndex] = textBuffer[textIndex] + str.charAt(iIndex);
                charCount++;
            }
        }
        // The unfinished last line is counted; a trailing '&' leaves charCount at 0 and adds no
        // empty line.
        if (charCount > 0 && charCount <= charsPerLine)
            textIndex++;
        int totalHeight = textIndex * fontHeight;
        // The text shows only inside this box at (30, 175). The lines start 120 px below its top
        // and rise through it.
        p.setClip(30, 175, charWidth * charsPerLine, totalHeight);
        // Each call moves the text up 2 px, so the caller has to call this every frame to animate
        // it.
        scrollOffset += 2;
        for (int I = 0; I < textIndex; I++)
        {
            // an empty line ("&&" or a leading '&') keeps its height but has nothing to draw
            if (textBuffer[I] == null)
                continue;
            // shadow, then text
            p.setColor(0);
            // Black shadow one pixel right and down, then the white text on top.
            p.drawString(textBuffer[I], 31, 175 + I * fontHeight + 1 - scrollOffset + 120, Graphics.LEFT | Graphics.TOP);
            p.setColor(0xffffff);
            p.drawString(textBuffer[I], 30, 175 + I * fontHeight - scrollOffset + 120, Graphics.LEFT | Graphics.TOP);
        }

        // Ends once the last line has risen above the clip top. For example, a 12-pixel font gives
        // fontHeight 14, so three lines total 42 and end at scrollOffset 162; the offset is then
        // set to -totalHeight.
        if (-scrollOffset <= -(totalHeight + 120))
        {
            scrollOffset = -totalHeight;
            FireGameCanvas.sceneDone = true;
        }
    }

}
