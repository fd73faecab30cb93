package unnamed;

import org.microemu.app.Headless;
import platform.Platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Test helper: starts PonGo once per test run in MicroEmulator with no window, then keeps another
 * screen current so that the host paints no frames of its own; tests paint them with frame().
 */
final class Host {

    static GameCanvas canvas;
    static Displayable shownAtLaunch;
    static Form otherScreen;

    static void start() {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "unnamed.PonGo"});
            canvas = Platform.canvas;
            shownAtLaunch = waitForCurrent(canvas);
            otherScreen = new Form("");
            showOtherScreen();
        }
    }

    static void showOtherScreen() {
        display().setCurrent(otherScreen);
        waitForCurrent(otherScreen);
    }

    static Display display() {
        return Display.getDisplay(Platform.midlet);
    }

    /** The host shows a screen asynchronously: waits up to 5 s for it and returns what is current. */
    static Displayable waitForCurrent(Displayable expected) {
        for (int i = 0; i < 100 && display().getCurrent() != expected; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return display().getCurrent();
    }

    /** Paints one frame on the whole screen, as the host does 25 times a second. */
    static Image frame() {
        Image image = Image.createImage(Draw.screenWidth, Draw.fullHeight);
        canvas.paint(image.getGraphics());
        return image;
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Holds a key down for one frame. */
    static void hold(int keyCode) {
        canvas.keyPressed(keyCode);
        frame();
        canvas.keyReleased(keyCode);
    }

    /** Back to the menu and into a new game with '5' or '6'; its first frame loads it. */
    static void newGame(int keyCode) {
        press(Canvas.KEY_STAR);
        frame();
        press(keyCode);
        frame();
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    /** Whether two frames differ anywhere in the rows y to y + h. */
    static boolean rowsDiffer(Image a, Image b, int y, int h) {
        int[] pa = new int[a.getWidth() * h];
        int[] pb = new int[pa.length];
        a.getRGB(pa, 0, a.getWidth(), 0, y, a.getWidth(), h);
        b.getRGB(pb, 0, b.getWidth(), 0, y, b.getWidth(), h);
        return !java.util.Arrays.equals(pa, pb);
    }
}
