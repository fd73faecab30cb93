/*
 * Moves the ball, a sliding bar and a rising obstacle once per call to draw, and resolves their
 * collisions with the walls, both paddles and the obstacle. All state is static and shared: screen
 * sizes come from GameCanvas, and paddle positions and key flags come from LeftPaddle and
 * RightPaddle. Goals are reported by setting PongGame.player1Scored or player2Scored. Difficulty
 * grows with frameCount: speed rises, the obstacle appears after frame 300 and the bar after frame
 * 1100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Spielfeld-Logik: Ball-Physik, Hindernis und Balken.
 */
public final class GameField {

    // --- Bildschirm ---
    public static int screenWidth;
    public static int screenHeight;

    // --- Ball ---
    public static int ballX, ballY;
    public static int ballWidth  = 5;
    public static int ballHeight = 5;

    /**
     * speed is the per-axis step in pixels, rebuilt each frame by updateAndDraw. ballDx and ballDy
     * start at 3 on both axes.
     */
    public static byte baseSpeed = 3;
    public static byte speed     = baseSpeed;
    public static int ballDx = speed;
    public static int ballDy = speed;

    // --- Hindernis (ab Frame 300) ---
    public static int obstacleWidth  = 15;
    public static int obstacleHeight = 15;
    /**
     * Static initializers run before any code can assign screenWidth/screenHeight, so they see 0.
     * This gives obstacleX = 0 - 15/2 = -7, and obstacleY, barY and ballX start at 0.
     */
    public static int obstacleX = screenWidth / 2 - obstacleWidth / 2;
    public static int obstacleY = screenHeight;

    // --- Spielzeit ---
    public static int frameCount = 0;

    // --- Balken ---
    public static int barY = screenHeight;
    /**
     * Vertical step of the bar in pixels per frame. It starts at -1 and is only ever multiplied by
     * -1, so it is always -1 or 1.
     */
    public static byte barDirection = -1;

    // --- Richtung ---
    public static boolean upLeft    = false;
    public static boolean upRight   = false;
    public static boolean downLeft  = false;
    public static boolean downRight = false;

    static {
        ballX = screenWidth / 2;
        ballY = 0;
    }


    /**
     * Runs one frame in a fixed order: speed, ball move, bar, wall collisions, paddle hits, then
     * the obstacle. The bar and obstacle are drawn here in the caller's current colour, before
     * draw adds the ball.
     */
    private static void updateAndDraw(Graphics graphics) {

        // ==========================================
        // Spielzeit & Geschwindigkeit
        // ==========================================
        if (frameCount < 2000000) frameCount++;
        // frameCount stops at 2000000 so it cannot overflow. Up to frame 1100, speed climbs by one
        // every 100 frames and is capped at 5; starting from 3, frame 100 gives 4 and frame 200
        // gives 5. After that it is fixed at 6, 7, 8 and 9 past frames 1100, 1300, 1700 and 2100.
        if (frameCount % 100 == 0) speed++;
        if (speed > 5) speed = 5;
        if (frameCount > 1100) speed = 6;
        if (frameCount > 1300) speed = 7;
        if (frameCount > 1700) speed = 8;
        if (frameCount > 2100) speed = 9;

        // Richtung beibehalten, Geschwindigkeit erhoehen
        ballDx = withSign(ballDx, speed);
        ballDy = withSign(ballDy, speed);

        // Ensures neither axis is left at 0 before the move.
        if (ballDx == 0) ballDx = 1;
        if (ballDy == 0) ballDy = 1;

        // ==========================================
        // Bewegung
        // ==========================================
        ballX += ballDx;
        ballY += ballDy;

        int sx = screenWidth;
        int sy = screenHeight;

        // ==========================================
        // Balken
        // ==========================================
        if (frameCount > 1100) {
            // The bar is 7 px tall and spans the full width. It moves one pixel per frame and
            // turns whenever its top is above half the screen or below screenHeight + 7.
            graphics.fillRect(0, barY, sx, 7);
            if (barY < sy / 2)     barDirection *= -1;
            if (barY > sy + 7)     barDirection *= -1;
            barY += barDirection;
        }

        // ==========================================
        // Kollisionen
        // ==========================================

        // Unterer Rand / Balken
        if (Draw.overlaps(ballX, ballY, ballWidth, ballHeight, 0, barY, sx, 7)) {
            // The bar test runs every frame, whether the bar is drawn or not, so barY acts as the
            // floor. The wall checks form one chain, so only the first match among bar, left goal,
            // right goal and top wall applies. Draw.overlaps counts touching edges, so the ball
            // bounces once its bottom reaches barY and is set on top of the bar.
            ballY = barY - ballHeight;
            ballDy *= -1;
        }
        // Linke Wand (Tor)
        else if (Draw.overlaps(ballX, ballY, ballWidth, ballHeight, -30, 0, 30, sy)) {
            // The goal strips lie 30 px outside each side. Any ballX <= 0 hits the left one: the
            // ball is put back at 0, reversed, and player 2 scores.
            ballX = 0;
            ballDx *= -1;
            PongGame.player2Scored = true;
        }
        // Rechte Wand (Tor)
        else if (Draw.overlaps(ballX, ballY, ballWidth, ballHeight, sx, 0, 30, sy)) {
            // With width 176, any ballX >= 171 hits the right strip. The ball is placed at 171,
            // reversed, and player 1 scores.
            ballX = sx - ballWidth;
            ballDx *= -1;
            PongGame.player1Scored = true;
        }
        // Obere Wand
        else if (Draw.overlaps(ballX, ballY, ballWidth, ballHeight, 0, -30, sx, 30)) {
            // Any ballY <= 0 touches the strip above the screen.
            ballY = 0;
            ballDy *= -1;
        }

        // Linkes Paddle (Spieler)
        if (Draw.overlaps(ballX, ballY, ballWidth, ballHeight,
                LeftPaddle.paddleX, LeftPaddle.paddleY,
                LeftPaddle.paddleWidth, LeftPaddle.paddleHeight)) {
            // The paddle tests sit outside the wall chain, and both run each frame. The ball is
            // placed against the paddle's inner face, and adjustBallAngle reverses ballDx and may
            // reshape the angle.
            ballX = LeftPaddle.paddleX + LeftPaddle.paddleWidth;
            adjustBallAngle(LeftPaddle.upPressed, LeftPaddle.downPressed, LeftPaddle.paddleY);
            PongGame.playTone(80);
        }

        // Rechtes Paddle (Gegner)
        if (Draw.overlaps(ballX, ballY, ballWidth, ballHeight,
                RightPaddle.paddleX, RightPaddle.paddleY,
                RightPaddle.paddleWidth, RightPaddle.paddleHeight)) {
            ballX = RightPaddle.paddleX - ballWidth;
            adjustBallAngle(RightPaddle.upPressed, RightPaddle.downPressed, RightPaddle.paddleY);
            PongGame.playTone(75);
        }

        // Hindernis erscheint ab Frame 300 und wandert zur Bildschirmmitte hoch
        if (frameCount > 300) {
            // The obstacle climbs 1 px per frame while its top is at or below the centred
            // position. With screenHeight 128 that line is 64 - 7 = 57, so the obstacle stops at
            // 56.
            if (obstacleY >= screenHeight / 2 - obstacleHeight / 2) obstacleY -= 1;

            graphics.fillRect(obstacleX, obstacleY, obstacleWidth, obstacleHeight);

            int bw = ballWidth, bh = ballHeight;
            boolean hit = false;

            // pointInRect uses strict bounds, so a corner lying exactly on an obstacle edge does
            // not count. When both corners of one ball side are inside, that side struck a face.
            // Here it is the left corners: the ball is set just right of the obstacle and turned,
            // and the obstacle shifts 1 px left. The four tests are not exclusive, and each sees
            // the positions moved by the ones before it.
            if (Draw.pointInRect(ballX, ballY, obstacleX, obstacleY, obstacleWidth, obstacleHeight)
                    && Draw.pointInRect(ballX, ballY + bh, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                obstacleX -= 1; ballX = obstacleX + obstacleWidth; ballDx *= -1; hit = true;
                PongGame.playTone(90);
            }
            // Right corners inside: the ball is set left of the obstacle, and the obstacle shifts
            // right.
            if (Draw.pointInRect(ballX + bw, ballY, obstacleX, obstacleY, obstacleWidth, obstacleHeight)
                    && Draw.pointInRect(ballX + bw, ballY + bh, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                obstacleX += 1; ballX = obstacleX - bw; ballDx *= -1; hit = true;
                PongGame.playTone(90);
            }
            // Top corners inside means the bottom face: the ball is set below, and the obstacle
            // shifts up.
            if (Draw.pointInRect(ballX, ballY, obstacleX, obstacleY, obstacleWidth, obstacleHeight)
                    && Draw.pointInRect(ballX + bw, ballY, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                obstacleY -= 1; ballY = obstacleY + obstacleHeight; ballDy *= -1; hit = true;
                PongGame.playTone(90);
            }
            // Bottom corners inside means the top face: the ball is set on top, and the obstacle
            // shifts down.
            if (Draw.pointInRect(ballX, ballY + bh, obstacleX, obstacleY, obstacleWidth, obstacleHeight)
                    && Draw.pointInRect(ballX + bw, ballY + bh, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                obstacleY += 1; ballY = obstacleY - bh; ballDy *= -1; hit = true;
                PongGame.playTone(90);
            }

            if (!hit) {
                // Without a face hit, a single corner inside counts as a corner hit. These flags
                // record the ball's diagonal from the velocity signs; no flag changes when an axis
                // is 0.
                if (ballDx < 0 && ballDy < 0) { upLeft = true; upRight = false; downLeft = false; downRight = false; }
                if (ballDx < 0 && ballDy > 0) { upLeft = false; upRight = false; downLeft = true; downRight = false; }
                if (ballDx > 0 && ballDy > 0) { upLeft = false; upRight = false; downLeft = false; downRight = true; }
                if (ballDx > 0 && ballDy < 0) { upLeft = false; upRight = true; downLeft = false; downRight = false; }

                // Each corner reacts to the direction. Heading straight into that corner flips
                // both axes and pushes the obstacle diagonally; glancing past it flips one axis
                // and pushes the obstacle one way. For example, the top-left corner while moving
                // down-left flips only ballDx. The tone plays whenever the corner is inside, even
                // if no flag matches.
                if (Draw.pointInRect(ballX, ballY, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                    if (upLeft)   { ballDy *= -1; ballDx *= -1; obstacleX -= 1; obstacleY -= 1; }
                    if (downLeft) { ballDx *= -1; obstacleX -= 1; }
                    if (upRight)  { ballDy *= -1; obstacleY -= 1; }
                    PongGame.playTone(90);
                }
                if (Draw.pointInRect(ballX + bw, ballY, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                    if (upLeft)   { ballDy *= -1; obstacleY -= 1; }
                    if (upRight)  { ballDy *= -1; ballDx *= -1; obstacleY -= 1; obstacleX += 1; }
                    if (downRight){ ballDx *= -1; obstacleX += 1; }
                    PongGame.playTone(90);
                }
                if (Draw.pointInRect(ballX, ballY + bh, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                    if (upLeft)   { ballDx *= -1; obstacleX -= 1; }
                    if (downLeft) { ballDy *= -1; ballDx *= -1; obstacleX -= 1; obstacleY += 1; }
                    if (downRight){ ballDy *= -1; obstacleY += 1; }
                    PongGame.playTone(90);
                }
                if (Draw.pointInRect(ballX + bw, ballY + bh, obstacleX, obstacleY, obstacleWidth, obstacleHeight)) {
                    if (downLeft) { ballDy *= -1; obstacleY += 1; }
                    if (upRight)  { ballDx *= -1; obstacleX += 1; }
                    if (downRight){ ballDy *= -1; ballDx *= -1; obstacleY += 1; obstacleX += 1; }
                    PongGame.playTone(90);
                }
            }
        }
    }

    /**
     * Aendert Ballrichtung basierend auf getroffener Paddle-Zone.
     */
    private static void adjustBallAngle(boolean up, boolean down, int paddleY) {
        // With no paddle key held, the return is a plain mirror. Only a moving paddle picks a
        // zone, and zoneAt may also flip ballDy first.
        if (!up && !down) {
            ballDx *= -1;
            return;
        }
        // Edge zones 0 and 4 set vertical speed + 2 and horizontal speed - 2. Zone 2 sets vertical
        // speed - 4, and zones 1 and 3 use speed on both axes. Every case reverses ballDx.
        switch (zoneAt(up, down, paddleY)) {
            case 0:
                // Oberkante
                ballDy = withSign(ballDy, speed + 2);
                ballDx = withSign(ballDx, speed - 2);
                ballDx *= -1;
                break;
            case 1:
                // Oben
                ballDx = withSign(ballDx, speed);
                ballDy = withSign(ballDy, speed);
                ballDx *= -1;
                break;
            case 2:
                // Mitte
                ballDx = withSign(ballDx, speed);
                ballDy = withSign(ballDy, speed - 4);
                ballDx *= -1;
                break;
            case 3:
                // Unten
                ballDx = withSign(ballDx, speed);
                ballDy = withSign(ballDy, speed);
                ballDx *= -1;
                break;
            case 4:
                // Unterkante
                ballDy = withSign(ballDy, speed + 2);
                ballDx = withSign(ballDx, speed - 2);
                ballDx *= -1;
                break;
            default:
                // Sonstige Zonen: nur horizontal umkehren
                ballDx *= -1;
                break;
        }
    }

    /**
     * Gibt die getroffene Paddle-Zone zurueck (0-4, sonst 99).
     */
    private static byte zoneAt(boolean up, boolean down, int paddleY) {
        // The boundaries use LeftPaddle.paddleHeight for either paddle and truncate. With paddleY
        // 50 and height 30 they are z0 to z5 = 50, 53, 62, 68, 77, 80, with mitte 65.
        int z0 = paddleY + percentOf(LeftPaddle.paddleHeight, 0);
        int z1 = paddleY + percentOf(LeftPaddle.paddleHeight, 10);
        int z2 = paddleY + percentOf(LeftPaddle.paddleHeight, 40);
        int z3 = paddleY + percentOf(LeftPaddle.paddleHeight, 60);
        int z4 = paddleY + percentOf(LeftPaddle.paddleHeight, 90);
        int z5 = paddleY + percentOf(LeftPaddle.paddleHeight, 100);
        int mitte = paddleY + percentOf(LeftPaddle.paddleHeight, 50);

        // Vertikale Richtung nach der getroffenen Paddle-Haelfte ausrichten
        if (up || down) {
            // Sends the ball up off the upper half and down off the lower half, judged by its top
            // edge ballY.
            if (ballY < mitte && ballDy > 0) ballDy *= -1;
            if (ballY >= mitte && ballDy < 0) ballDy *= -1;
        }

        // Zonen-Erkennung
        if (ballY >= z0 && (z0 >= ballY || ballY >= z1)) {
            if (z1 < ballY && ballY < z2) return 1;
            if (z2 < ballY && ballY < z3) return 2;
            if (z3 < ballY && ballY < z4) return 3;
            if (ballY <= z5 && (z4 >= ballY || ballY >= z5)) return 99;
            return 4;
        }
        return 0;
    }

    // --- Hilfsmethoden ---

    private static int percentOf(int value, int percent) {
        // Integer division truncates; for example, 10 percent of 30 gives 3.
        return (value * percent) / 100;
    }

    private static int withSign(int value, int amount) {
        // Returns amount with the sign of value, where 0 counts as positive. A negative amount
        // reverses the sign.
        if (value >= 0) return amount;
        return -amount;
    }


    /**
     * Aktualisiert das Spielfeld und zeichnet den Ball.
     */
    public static void draw(Graphics graphics) {
        // The update runs before the ball is drawn, so the ball appears at its position after this
        // frame's collisions.
        updateAndDraw(graphics);
        graphics.fillRect(ballX, ballY, ballWidth, ballHeight);
    }

}
