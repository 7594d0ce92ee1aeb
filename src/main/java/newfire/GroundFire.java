/*
 * The MIDlet: it creates the one FireGameCanvas and shows it. The canvas runs the game on its own
 * thread and ends it through destroyApp; openLink asks the phone through platformRequest.
 */
package newfire;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GroundFire extends MIDlet {
    static GroundFire instance;
    private FireGameCanvas canvas;

    public GroundFire() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again after pauseApp; a second canvas would start a second game thread.
        if (canvas == null) {
            canvas = new FireGameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
