/*
 * Holds the player paddle's position and key flags as shared static state. GameCanvas sets the
 * flags, update moves the paddle by paddleSpeed and clamps it between the top edge and the bar,
 * and draw fills its rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Linkes Paddle (Spieler).
 */
public final class LeftPaddle {

    public static int paddleX      = 10;
    public static int paddleY      = 50;
    public static int paddleWidth  = 7;
    public static int paddleHeight = 30;

    public static int paddleSpeed  = 4;
    public static boolean upPressed   = false;
    public static boolean downPressed = false;

    public static void update() {
        if (upPressed)   paddleY -= paddleSpeed;
        if (downPressed) paddleY += paddleSpeed;

        // Both keys held cancel out. The bar clamp runs last, so it wins if the two clamps
        // conflict.
        if (paddleY < 0) paddleY = 0;
        // Paddle darf nicht ueber den Balken hinabgehen
        if (paddleY > GameField.barY - paddleHeight) paddleY = GameField.barY - paddleHeight;
    }

    public static void draw(Graphics graphics) {
        graphics.fillRect(paddleX, paddleY, paddleWidth, paddleHeight);
    }

}
