/*
 * Checks single game rules by setting the static fields of the ball, field and paddles directly,
 * running one frame of GameField.draw on an off-screen image or one paddle update, and reading the
 * fields back. It shares the emulator and game state that Host starts, so newField resets the
 * fields the tests touch before each test.
 */
package unnamed;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.microedition.lcdui.Image;

import static org.junit.Assert.*;

/**
 * The rules the jobs rest on: collisions, ball, obstacle, paddles, soft keys and level loading.
 */
public class RulesTest {

    @BeforeClass
    public static void startHost() {
        Host.start();
    }

    /** A 128 px field as a new round leaves it: speed 3, bar and obstacle at the bottom. */
    @Before
    public void newField() {
        // The fields are static and shared with the other tests, so each test starts from these
        // values.
        GameField.speed = 3;
        GameField.barY = 128;
        GameField.obstacleX = 80;
        GameField.obstacleY = 128;
        LeftPaddle.paddleY = 49;
        LeftPaddle.upPressed = false;
        LeftPaddle.downPressed = false;
    }

    /** One frame of the field, the ball at x, y moving by dx, dy. */
    private static void step(int frameCount, int x, int y, int dx, int dy) {
        GameField.frameCount = frameCount;
        GameField.ballX = x;
        GameField.ballY = y;
        GameField.ballDx = dx;
        GameField.ballDy = dy;
        // One draw call advances the field by one frame, using a 176 x 128 image like the normal
        // field.
        GameField.draw(Image.createImage(176, 128).getGraphics());
    }

    @Test
    public void touchingRectanglesOverlapAndEdgePointsAreOutside() {
        // Rectangles are x, y, w, h: one ending at 5 and one starting at 5 still overlap, and a
        // point on the left edge x 0 counts as outside.
        assertTrue(Draw.overlaps(0, 0, 5, 5, 5, 0, 5, 5));
        assertFalse(Draw.overlaps(0, 0, 5, 5, 6, 0, 5, 5));
        assertTrue(Draw.pointInRect(1, 2, 0, 0, 5, 5));
        assertFalse(Draw.pointInRect(0, 2, 0, 0, 5, 5));
    }

    @Test
    public void topWallAndBarBounceTheBall() {
        // From y 2 a step of -3 would reach -1; the ball is held at 0 and dy turns to 3.
        step(10, 88, 2, 3, -3);
        assertEquals(0, GameField.ballY);
        assertEquals(3, GameField.ballDy);

        GameField.barY = 100;
        // With the bar at 100, the ball at 92 moving 3 down stops at 95 and turns upward.
        step(10, 88, 92, 3, 3);
        assertEquals(95, GameField.ballY);
        assertEquals(-3, GameField.ballDy);
    }

    @Test
    public void paddleHitReversesXAndAHeldKeySetsTheAngleByZone() {
        // The ball moving left into the paddle at x 18 comes out at 17 with dx reversed; with no
        // key held dy stays 3.
        step(10, 18, 43, -3, 3);
        assertEquals(17, GameField.ballX);
        assertEquals(3, GameField.ballDx);
        assertEquals(3, GameField.ballDy);

        LeftPaddle.upPressed = true;
        // With up held the hit sets a new angle, here dx 1 and dy -5.
        step(10, 18, 43, -3, 3);
        assertEquals(1, GameField.ballDx);
        assertEquals(-5, GameField.ballDy);
    }

    @Test
    public void obstacleRisesFromFrame300AndReflectsTheBall() {
        // At frame 299 the obstacle stays at 128; from frame 300 it rises by 1 px.
        step(299, 30, 10, 3, 3);
        assertEquals(128, GameField.obstacleY);
        step(300, 30, 10, 3, 3);
        assertEquals(127, GameField.obstacleY);

        // Speed is set again because a step at a frame such as 299 can raise it, as the speed test
        // shows for frame 99.
        GameField.speed = 3;
        GameField.obstacleY = 56;
        // The ball at x 95 moving left meets the raised obstacle: the obstacle moves to 79, the
        // ball to 94, and dx turns to 3.
        step(350, 95, 57, -3, 3);
        assertEquals(79, GameField.obstacleX);
        assertEquals(94, GameField.ballX);
        assertEquals(3, GameField.ballDx);
    }

    @Test
    public void speedStepsUpEvery100FramesUpTo5ThenAfterFrame1100() {
        // At frame 99 speed 3 rises to 4; at 5 frame 199 keeps it at 5; frame 1100 raises it to 6.
        step(99, 30, 10, 3, 3);
        assertEquals(4, GameField.ballDx);
        GameField.speed = 5;
        step(199, 30, 10, 3, 3);
        assertEquals(5, GameField.ballDx);
        step(1100, 30, 10, 3, 3);
        assertEquals(6, GameField.ballDx);
    }

    @Test
    public void paddlesStayBetweenTheTopAndTheBar() {
        // From y 2, a step of 4 up stops at 0.
        LeftPaddle.paddleY = 2;
        LeftPaddle.upPressed = true;
        LeftPaddle.update();
        assertEquals(0, LeftPaddle.paddleY);

        GameField.barY = 100;
        LeftPaddle.upPressed = false;
        LeftPaddle.downPressed = true;
        // With the bar at 100, y 68 moving down stops at 70 instead of 72.
        LeftPaddle.paddleY = 68;
        LeftPaddle.update();
        assertEquals(70, LeftPaddle.paddleY);

        // In one-player mode the right paddle follows the ball within the same limits, 0 and 70.
        PongGame.twoPlayer = false;
        GameField.ballY = 0;
        RightPaddle.update();
        assertEquals(0, RightPaddle.paddleY);
        GameField.ballY = 100;
        RightPaddle.update();
        assertEquals(70, RightPaddle.paddleY);
    }

    @Test
    public void softKeyGoesToTheMenuOnlyWhereThePlatformNeedsIt() {
        String platform = System.getProperty("microedition.platform");
        PongGame.inGame = true;
        // Without the fix, key -6 leaves the game running.
        Host.canvas.keyPressed(-6);
        assertTrue(PongGame.inGame);
        try {
            System.clearProperty("microedition.platform");
            // sizeChanged reads the platform property: with it cleared the fix stays off, and with
            // this value set it turns on and -6 returns to the menu.
            Host.canvas.sizeChanged(176, 220);
            assertFalse(GameCanvas.needsSoftKeyFix);
            System.setProperty("microedition.platform", "Nokia");
            Host.canvas.sizeChanged(176, 220);
            Host.canvas.keyPressed(-6);
            assertFalse(PongGame.inGame);
        } finally {
            System.setProperty("microedition.platform", platform);
            GameCanvas.needsSoftKeyFix = false;
        }
    }

    @Test
    public void levelWithoutAFileLeavesAnEmptyMap() {
        // Level 2 has no file, so the map is left as an empty array.
        new LevelLoader().loadLevel(2);
        assertEquals(0, LevelLoader.levelMap.length);
    }
}
