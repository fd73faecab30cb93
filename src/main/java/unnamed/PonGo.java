package unnamed;

import platform.Platform;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Das PonGo MIDlet.
 */
public class PonGo extends MIDlet {

    /**
     * Erzeugt das Spiel-Canvas und uebergibt es zusammen mit dem Display an Platform.
     */
    public void initDisplay() throws MIDletStateChangeException {
        Display display = Display.getDisplay(this);
        GameCanvas gc = new GameCanvas(display, this);
        Platform.show(display, gc);
    }

    /**
     * The first call creates the canvas through initDisplay; every call makes it current.
     */
    public void startApp() throws MIDletStateChangeException {
        if (Platform.canvas == null) {
            initDisplay();
        }
        Platform.canvas.resume();
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        Platform.exit(4);
        Platform.exit(4);
    }

    /**
     * Konstruktor: setzt Platform.midlet.
     */
    public PonGo() {
        // Runs before any lifecycle callback, so Platform.midlet is set before startApp can be
        // called.
        Platform.midlet = this;
    }
}
