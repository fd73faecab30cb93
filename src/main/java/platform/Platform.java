package platform;

import unnamed.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Plattform-Schicht: haelt MIDlet und Spiel-Canvas, zeigt das Canvas an und beendet das MIDlet.
 */
public final class Platform {

    public static MIDlet midlet;        // gesetzt vom PonGo-Konstruktor
    public static GameCanvas canvas;    // gesetzt von show

    /**
     * Merkt sich das Canvas und macht es auf dem Display sichtbar.
     */
    public static void show(Display display, GameCanvas gameCanvas) {
        canvas = gameCanvas;
        display.setCurrent(gameCanvas);
    }

    /**
     * Beendet das MIDlet ueber den Host; code wird nicht ausgewertet (MIDP kennt keinen Exit-Code).
     */
    public static void exit(int code) {
        midlet.notifyDestroyed();
    }
}
