/*
 * Drives the game end to end inside the headless emulator that Host starts once. Each test sends
 * key codes to the shared canvas, paints frames itself with Host.frame, and checks the painted
 * pixels or the static fields of the game classes. All tests share one running MIDlet and its
 * static state, so they run in name order, and most begin with a menu or new-game step that puts
 * the game into a known mode.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import platform.Platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

/**
 * The jobs of the game as MicroEmulator runs it: keys go to the game canvas, frames are painted.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PonGoTest {

    /**
     * Colour the menu and tall-screen checks expect, compared with pixels whose alpha Host.rgb
     * masks off.
     */
    static final int YELLOW = 0xffc642;

    @BeforeClass
    public static void startHost() {
        // Only the first call in the JVM launches the emulator, so this class and RulesTest share
        // one game.
        Host.start();
    }

    @Test
    public void job01LaunchShowsTheMenuFullScreen() {
        assertTrue(Platform.midlet instanceof PonGo);
        assertSame(Host.canvas, Host.shownAtLaunch);
        // The canvas height must equal the device's full display height, so the canvas runs full
        // screen.
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), Host.canvas.getHeight());
        Image menu = Host.frame();
        assertEquals(0, Host.rgb(menu, 88, 10));
        assertEquals(YELLOW, Host.rgb(menu, 5, PongGame.panelHeight + 40));
        assertTrue(PongGame.exitHighlighted);
    }

    @Test
    public void job02MenuKeysToggleSoundAndMusic() {
        // Star brings up the menu; this frame is the reference with sound on.
        Host.press(Canvas.KEY_STAR);
        Image on = Host.frame();
        int soundLine = PongGame.panelHeight + 110;
        Host.press(Canvas.KEY_NUM1);
        assertFalse(PongGame.soundOn);
        // Only the 12 rows of the sound line are compared: turning sound off must change them, and
        // turning it back on must restore the same pixels.
        assertTrue(Host.rowsDiffer(on, Host.frame(), soundLine, 12));
        Host.press(Canvas.KEY_NUM1);
        assertTrue(PongGame.soundOn);
        assertFalse(Host.rowsDiffer(on, Host.frame(), soundLine, 12));
        // The music state is read here, not assumed, so only the flip is checked.
        boolean music = PongGame.musicOn;
        Host.press(Canvas.KEY_NUM0);
        assertEquals(!music, PongGame.musicOn);
    }

    @Test
    public void job03OnePlayerGame() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured while the level loads, and the test expects nothing printed.
        System.setOut(new PrintStream(printed));
        try {
            Host.newGame(Canvas.KEY_NUM5);
        } finally {
            // Restored in finally so a failing newGame leaves System.out as it was.
            System.setOut(out);
        }
        assertEquals("", printed.toString());
        assertEquals(50, LevelLoader.levelMap.length);
        assertEquals(50, LevelLoader.levelMap[49].length);

        int ballX = GameField.ballX;
        // With the ball at y 60, one frame moves the ball and puts the right paddle at 45 in
        // one-player mode.
        GameField.ballY = 60;
        Host.frame();
        assertTrue(GameField.ballX != ballX);
        assertEquals(45, RightPaddle.paddleY);

        int y = LeftPaddle.paddleY;
        // Each held frame moves the left paddle by 4: keys 4 and UP move it up, 7 and DOWN move it
        // back.
        Host.hold(Canvas.KEY_NUM4);
        assertEquals(y - 4, LeftPaddle.paddleY);
        Host.hold(Canvas.KEY_NUM7);
        assertEquals(y, LeftPaddle.paddleY);
        Host.hold(Host.canvas.getKeyCode(Canvas.UP));
        assertEquals(y - 4, LeftPaddle.paddleY);
        Host.hold(Host.canvas.getKeyCode(Canvas.DOWN));
        assertEquals(y, LeftPaddle.paddleY);

        assertTrue(pointsChangeAtFrame50());
    }

    @Test
    public void job04TwoPlayerGame() {
        Host.newGame(Canvas.KEY_NUM6);
        // A new round starts both paddles centred on the 128 px field.
        assertEquals(49, LeftPaddle.paddleY);
        assertEquals(49, RightPaddle.paddleY);

        // In two-player mode keys 6 and 9 move the right paddle by 4, while UP is expected to
        // leave the left paddle at 49.
        Host.hold(Canvas.KEY_NUM6);
        assertEquals(45, RightPaddle.paddleY);
        Host.hold(Canvas.KEY_NUM9);
        assertEquals(49, RightPaddle.paddleY);
        Host.hold(Host.canvas.getKeyCode(Canvas.UP));
        assertEquals(49, LeftPaddle.paddleY);

        assertFalse(pointsChangeAtFrame50());
    }

    /** Whether the points line under the field changes from 0 to 10 points. */
    private static boolean pointsChangeAtFrame50() {
        // The counter is seeded at 48 so that frame 50 falls within the two paints compared.
        GameField.frameCount = 48;
        Image before = Host.frame();
        // The 28 rows compared start 100 px below the top panel, where the points line is drawn.
        return Host.rowsDiffer(before, Host.frame(), PongGame.panelHeight + 100, 28);
    }

    @Test
    public void job05GoalsCostLivesAndNoLivesEndTheRound() {
        Host.newGame(Canvas.KEY_NUM5);
        // A ball at x 1 moving left by 3 leaves the field in one frame: the left side loses a
        // life, player 2 scores, and the ball restarts at x 88, y 0.
        GameField.ballX = 1;
        GameField.ballY = 100;
        GameField.ballDx = -3;
        Host.frame();
        assertEquals(4, PongGame.leftLives);
        assertEquals(1, PongGame.score2);
        assertEquals(88, GameField.ballX);
        assertEquals(0, GameField.ballY);

        // With one life left, a goal on the right empties it and ends the round; a further frame
        // then leaves the ball where it is.
        PongGame.rightLives = 1;
        GameField.ballX = 172;
        GameField.ballY = 100;
        GameField.ballDx = 3;
        Host.frame();
        assertEquals(1, PongGame.score1);
        assertEquals(0, PongGame.rightLives);
        assertTrue(PongGame.roundOver);
        int ballX = GameField.ballX;
        Host.frame();
        assertEquals(ballX, GameField.ballX);

        Host.newGame(Canvas.KEY_NUM5);
        assertFalse(PongGame.roundOver);
    }

    @Test
    public void job06StarGoesBackToTheMenu() {
        Host.newGame(Canvas.KEY_NUM5);
        assertFalse(PongGame.needsInit);
        // Star leaves the game at once, but needsInit is only set by the next painted frame.
        Host.press(Canvas.KEY_STAR);
        assertFalse(PongGame.inGame);
        Host.frame();
        assertTrue(PongGame.needsInit);
    }

    @Test
    public void job09TallScreenHasPanelsAndTheLogo() {
        // A 240 x 320 screen keeps a 128 px field and splits the other 192 px into two 96 px
        // panels.
        Host.canvas.sizeChanged(240, 320);
        try {
            assertEquals(128, Draw.screenHeight);
            assertEquals(96, PongGame.panelHeight);
            assertEquals(223, RightPaddle.paddleX);
            Host.newGame(Canvas.KEY_NUM5);
            Image image = Host.frame();
            // White at x 120 in the top panel but black at x 5, the test colour at y 160 inside
            // the field, black in the bottom panel.
            assertEquals(0xffffff, Host.rgb(image, 120, 40));
            assertEquals(0, Host.rgb(image, 5, 40));
            assertEquals(YELLOW, Host.rgb(image, 120, 96 + 64));
            assertEquals(0, Host.rgb(image, 120, 96 + 128 + 10));
        } finally {
            // The normal 176 x 220 size is restored so later tests see the usual layout.
            Host.canvas.sizeChanged(176, 220);
        }
    }

    @Test
    public void job10StartAppAfterPauseShowsTheGameAgain() throws Exception {
        MIDletAccess host = MIDletBridge.getMIDletAccess(Platform.midlet);
        host.pauseApp();
        host.startApp();
        try {
            // The host switches screens asynchronously, so the test waits for the canvas to become
            // current after resuming.
            assertSame(Host.canvas, Host.waitForCurrent(Host.canvas));
        } finally {
            // Another screen is made current again so the host paints no frames of its own.
            Host.showOtherScreen();
        }
    }

    /** Named to run last: it ends the MIDlet. */
    @Test
    public void lastJob07HashEndsTheMidletThroughTheHost() {
        // Under NAME_ASCENDING "lastJob" sorts after every "job" name; pound must end the MIDlet,
        // which drops its context.
        assertNotNull(MIDletBridge.getMIDletContext(Platform.midlet));
        Host.press(Canvas.KEY_POUND);
        assertNull(MIDletBridge.getMIDletContext(Platform.midlet));
    }
}
