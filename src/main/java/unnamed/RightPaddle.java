package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rechtes Paddle (CPU oder zweiter Spieler).
 */
public final class RightPaddle {

    public static int paddleWidth  = 7;
    public static int paddleHeight = 30;
    public static int paddleX      = 0;
    public static int paddleY      = 50;

    public static int paddleSpeed = 4;
    public static boolean upPressed   = false;
    public static boolean downPressed = false;

    public static void update() {
        // In a 2P game (twoPlayer) the keys move this paddle. Otherwise it follows the ball's top
        // edge, not its centre.
        if (PongGame.twoPlayer) {
            // Tastensteuerung
            if (upPressed)   paddleY -= paddleSpeed;
            if (downPressed) paddleY += paddleSpeed;
        } else {
            // CPU folgt dem Ball
            paddleY = GameField.ballY - paddleHeight / 2;
        }

        if (paddleY < 0) paddleY = 0;
        // This check runs after the 0 check, so it wins. When barY < 30 the paddle ends above 0.
        if (paddleY > GameField.barY - paddleHeight) paddleY = GameField.barY - paddleHeight;
    }

    public static void draw(Graphics graphics) {
        graphics.fillRect(paddleX, paddleY, paddleWidth, paddleHeight);
    }

}
