/*
 * Paints a two-paddle ball game and keeps its round bookkeeping in public static fields shared
 * with GameField, LeftPaddle, RightPaddle and Draw. paintMenu is the entry point: outside a game
 * it draws the title and key help and sets needsInit, and inside a game it hands off to paintGame.
 * On the first in-game frame paintGame does the setup, then advances and draws the paddles and
 * field while the round lasts. updateScores then turns the player1Scored and player2Scored flags
 * into score and life changes, and the round ends when either side's lives reach zero.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

public final class PongGame {
    // Text anchors
    public static byte LEFT_TOP = Graphics.LEFT | Graphics.TOP;      // 20
    public static byte CENTER_TOP = Graphics.HCENTER | Graphics.TOP; // 17
        public static int screenWidth;
        public static int screenHeight;
        /**
         * Set on every menu paint and cleared after setup, so each entry into a game reloads Draw,
         * resets the round and loads level 1 once on its first frame.
         */
        public static boolean needsInit = true;
        public static LevelLoader levelLoader;
        /**
         * Consumed and cleared by updateScores on the next game frame, so each raised flag counts
         * exactly once.
         */
        public static boolean player2Scored = false;
        public static boolean player1Scored = false;
        public static int score1 = 0;
        public static int score2 = 0;
        /**
         * Both sides start with this many lives, and resetRound restores them to it. A point for
         * player 2 costs the left side a life, and a point for player 1 costs the right side one.
         */
        public static int initialLives = 5;
        public static int leftLives = initialLives;
        public static int rightLives = initialLives;
        public static boolean inGame = false;
        /**
         * While true, paintGame stops updating and drawing paddles and field but still draws
         * scores, lives and the footer.
         */
        public static boolean roundOver = false;
        public static boolean soundOn = true;
        public static boolean musicOn = true;
        public static boolean twoPlayer = false;
        /**
         * Stays 0 until the menu branch of paintMenu has run, so the in-game Exit label's x
         * position depends on the menu having been painted first.
         */
        public static int exitTextWidth;
        public static int panelHeight;
        public static boolean exitHighlighted = false;
        public static boolean player1Active = true;
        public static boolean player2Active = true;

                // Busy-wait loop; prints the iteration count
                private static boolean measureSpeed() {
                        int count = 0;

                        for(int i = 0; i < 4000000; ++i) {
                                ++count;
                        }

                        System.out.println(count);
                        return true;
                }

        /**
         * Returns before touching the media API when sound is off; otherwise asks for a 250 ms
         * tone at volume 30 and drops any exception so the caller's paint continues.
         */
        public static void playTone(int pitch) {
                try {
                        if (soundOn == false) {
                                return;
                        }

                        Manager.playTone(pitch, 250, 30);
                } catch (Exception e) {
                }
        }

        /**
         * Both flags are checked independently, so if both are set in one frame, both scores rise
         * and both sides lose a life.
         */
        private static void updateScores(Graphics graphics) {
                if(player2Scored) {
                        ++score2;
                        --leftLives;
                }

                if(player1Scored) {
                        ++score1;
                        --rightLives;
                }

                // After any point the ball restarts at the horizontal centre of the top edge with
                // its horizontal direction reversed, e.g. ballDx 3 becomes -3.
                if(player2Scored || player1Scored) {
                        playTone(60);
                        GameField.ballX = screenWidth / 2;
                        GameField.ballY = 0;
                        GameField.ballDx *= -1;
                }

                // Only reached when a score goes past 11333. On a tie neither win line is drawn,
                // but the counting loop still runs before both scores are zeroed and the game
                // returns to the menu.
                if(score1 > 11333 || score2 > 11333) {
                        if(score1 > score2) {
                                graphics.drawString("1P wins.", 50, 50, LEFT_TOP);
                        }

                        if(score1 < score2) {
                                graphics.drawString("2P wins.", 50, 50, LEFT_TOP);
                        }

                        measureSpeed();
                        score1 = 0;
                        score2 = 0;
                        inGame = false;
                }

                player2Scored = false;
                player1Scored = false;
        }

        /**
         * Fills the whole field with the orange background, then restores black so later text is
         * drawn black.
         */
        private static void drawBackground(Graphics graphics) {
                graphics.setColor(255, 198, 66);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0, 0, 0);
        }

        /**
         * Puts the ball at the top centre and moving at baseSpeed on both axes, and vertically
         * centres the paddles. For example, with screenHeight 160 and paddleHeight 30 the paddles
         * get paddleY = 80 - 15 = 65.
         */
        public static void resetRound() {
                score1 = 0;
                score2 = 0;
                player1Active = false;
                player2Active = false;
                GameField.ballX = screenWidth / 2;
                GameField.ballY = 0;
                GameField.barY = screenHeight;
                GameField.obstacleX = screenWidth / 2 - GameField.obstacleWidth / 2;
                GameField.obstacleY = screenHeight;
                GameField.speed = GameField.baseSpeed;
                GameField.ballDx = GameField.speed;
                GameField.ballDy = GameField.speed;
                LeftPaddle.paddleY = screenHeight / 2 - LeftPaddle.paddleHeight / 2;
                RightPaddle.paddleY = screenHeight / 2 - LeftPaddle.paddleHeight / 2;
                leftLives = initialLives;
                rightLives = initialLives;
                GameField.frameCount = 0;
                roundOver = false;
        }

        /**
         * Draw.setGraphics runs first so that either branch can use Draw with this frame's
         * Graphics.
         */
        public static void paintMenu(Graphics graphics, Display display) {
                Draw.setGraphics(graphics);
                graphics.setColor(0, 0, 0);
                if(inGame) {
                        paintGame(graphics);
                } else {
                        Draw.setGraphics(graphics);
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, Draw.screenWidth, panelHeight);
                        // The panel takes the top panelHeight pixels and the field is drawn below
                        // it, so the origin moves down by panelHeight and moves back before the
                        // footer text.
                        graphics.translate(0, panelHeight);
                        drawBackground(graphics);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        graphics.drawString("Pon-Go!", screenWidth / 2, 2, CENTER_TOP);
                        graphics.drawString("[(c) Example Games]", screenWidth / 2, 17, CENTER_TOP);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.drawString("Press '5' for 1P", screenWidth / 2, 50, CENTER_TOP);
                        graphics.drawString("Press '6' for 2P", screenWidth / 2, 65, CENTER_TOP);
                        graphics.drawString("1P: '4'->Up, '7'->Down", screenWidth / 2, 80, CENTER_TOP);
                        graphics.drawString("2P: '6'->Up, '9'->Down", screenWidth / 2, 95, CENTER_TOP);
                        if(soundOn) {
                                graphics.drawString("Sound is on ('1'). ", screenWidth / 2, 110, CENTER_TOP);
                        } else {
                                graphics.drawString("Sound is off ('1'). ", screenWidth / 2, 110, CENTER_TOP);
                        }

                        // Fills black under the field with a band 300 pixels tall, in translated
                        // coordinates.
                        graphics.fillRect(0, Draw.screenHeight, screenWidth, 300);
                        graphics.translate(0, -panelHeight);
                        Font exitFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                        exitTextWidth = exitFont.stringWidth("Exit (#)");
                        // The Exit label is only drawn when highlighted, in the background colour
                        // over the black footer.
                        if(exitHighlighted) {
                                graphics.setFont(exitFont);
                                graphics.setColor(255, 198, 66);
                                graphics.drawString("Exit (#)", screenWidth - exitTextWidth - 10, Draw.fullHeight - 20, LEFT_TOP);
                        }

                        graphics.setColor(0, 0, 0);
                        needsInit = true;
                }
        }

        private static void paintGame(Graphics graphics) {
                Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                graphics.setFont(boldFont);
                Draw.setGraphics(graphics);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Draw.screenWidth, panelHeight);
                // The 100x51 logo is only drawn when the panel is taller than 60 pixels. It is
                // centred horizontally at width/2 - 50 and vertically at panelHeight/2 - 26.
                if(panelHeight > 60) {
                        Draw.drawSprite(Draw.logoImageIndex, 100, 51, (byte)0, Draw.screenWidth / 2 - 50, panelHeight / 2 - 26);
                }

                graphics.translate(0, panelHeight);
                // The setup order matters: Draw.init and resetRound run before the level is
                // loaded, and setGraphics is called again after Draw.init before any further
                // drawing.
                if(needsInit) {
                        graphics.drawString("LOADING..", screenWidth / 2, 20, CENTER_TOP);
                        Draw.init();
                        resetRound();
                        Draw.setGraphics(graphics);
                        levelLoader = new LevelLoader();
                        levelLoader.loadLevel(1);
                        needsInit = false;
                }

                graphics.setColor(255, 198, 66);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0, 0, 0);
                // The paddles update before GameField draws, so the field sees this frame's paddle
                // positions.
                if(!roundOver) {
                        LeftPaddle.update();
                        LeftPaddle.draw(graphics);
                        RightPaddle.update();
                        RightPaddle.draw(graphics);
                        GameField.draw(graphics);
                }

                // Scoring runs after the field is drawn, so points registered this frame show in
                // the score text drawn just below.
                updateScores(graphics);
                graphics.drawString(new StringBuffer(String.valueOf(score1)).append(" : ").append(score2).toString(), screenWidth / 2, 10, CENTER_TOP);

                // Draws one 2x2 pip per life, 4 pixels apart. With 5 lives, i takes the values 0,
                // 4, 8, 12 and 16, so pips sit at x = 10, 14, 18, 22 and 26, and the right side
                // mirrors this leftward from screenWidth - 10.
                for(int i = 0; i < leftLives * 4; i += 4) {
                        graphics.fillRect(10 + i, 10, 2, 2);
                }

                int rightLivesX = screenWidth - 10;

                for(int i = 0; i < rightLives * 4; i += 4) {
                        graphics.fillRect(rightLivesX - i, 10, 2, 2);
                }

                // Each side is checked separately, so if both sides reach zero, both win lines are
                // drawn at the same spot.
                if(leftLives == 0) {
                        graphics.drawString("2P wins.", screenWidth / 2, screenHeight / 2, CENTER_TOP);
                        roundOver = true;
                }

                if(rightLives == 0) {
                        graphics.drawString("1P wins.", screenWidth / 2, screenHeight / 2, CENTER_TOP);
                        roundOver = true;
                }

                // The frame-based points line is only shown in single-player mode.
                if(!twoPlayer) {
                        graphics.setColor(0, 0, 0);
                        // The points line sits one font height above the field bottom.
                        int pointsY = Draw.screenHeight - boldFont.getHeight();
                        // Points grow by 10 for every 50 whole frames, using integer division. For
                        // example, frameCount 260 gives 5 steps, which is 50 points.
                        int scoreSteps = GameField.frameCount / 50;
                        byte pointsPerStep = 10;
                        String name = "Score: ";
                        // On screens 128 pixels wide or narrower the label is dropped and only the
                        // number is shown.
                        if(Draw.screenWidth <= 128) {
                                name = "";
                        }

                        int points = scoreSteps * pointsPerStep;
                        graphics.drawString(new StringBuffer(name).append(points).toString(), screenWidth / 2, pointsY, CENTER_TOP);
                }

                graphics.fillRect(0, Draw.screenHeight, screenWidth, 300);
                // Undoes the panel offset so the footer labels are positioned relative to the full
                // display height.
                graphics.translate(0, -panelHeight);
                if(exitHighlighted) {
                        graphics.setColor(255, 198, 66);
                } else {
                        graphics.setColor(0, 0, 0);
                }

                graphics.drawString("Exit (#)", screenWidth - exitTextWidth - 10, Draw.fullHeight - 20, LEFT_TOP);
                graphics.drawString("Menu (*)", 10, Draw.fullHeight - 20, LEFT_TOP);
                graphics.setColor(0, 0, 0);
        }

}
