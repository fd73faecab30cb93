/*
 * Connects the MIDP canvas to the game's static state. When the canvas is created, and on each
 * size change, it copies the screen size into Draw, PongGame, GameField and RightPaddle and
 * rebuilds Draw's images. It then starts a thread that requests a repaint about every 40 ms. Key
 * presses and releases only set flags in LeftPaddle, RightPaddle and PongGame. paint hands each
 * frame to PongGame.paintMenu, so input and drawing meet only through that shared static state.
 */
package unnamed;

import platform.Platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Game-Canvas: Input (Tastatur), Display-Loop (40ms), Rueckgabe an Platform.
 */
public final class GameCanvas extends Canvas implements Runnable {

    // --- Display ---
    public MIDlet midlet;
    public Display display;
    public Thread thread;

    // --- Plattform ---
    public static boolean needsSoftKeyFix = false;

    // --- Konstruktor ---
    public GameCanvas(Display display, MIDlet app) {
        try {
            Thread.sleep(100);
        } catch (Exception e) {
            // ignoriert
        }
        setFullScreenMode(true);

        // Runs the size setup once for the full-screen size just set, so the static sizes and
        // Draw's images exist before the repaint thread starts.
        sizeChanged(getWidth(), getHeight());

        this.midlet  = app;
        this.display = display;

        // Display-Loop starten (nur einmal)
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    // --- Bildschirmgroesse ---
    public final void sizeChanged(int newWidth, int newHeight) {

        // Draw must get its sizes before Draw.init below, because the buffer image is created from
        // screenWidth and screenHeight plus one tile.
        Draw.screenWidth  = newWidth;
        Draw.screenHeight = newHeight;
        Draw.fullHeight   = newHeight;

        // Spielfeld-Hoehe auf 128 begrenzen
        if (Draw.screenHeight > 128) {
            Draw.screenHeight = 128;
            PongGame.exitHighlighted = true;
        }

        // Globale Variablen synchronisieren
        PongGame.screenWidth  = Draw.screenWidth;
        PongGame.screenHeight = Draw.screenHeight;
        GameField.screenWidth  = Draw.screenWidth;
        GameField.screenHeight = Draw.screenHeight;
        // Places the right paddle 10 px from the right edge, mirroring LeftPaddle.paddleX = 10.
        // For example, width 176 gives 176 - 10 - 7 = 159.
        RightPaddle.paddleX  = Draw.screenWidth - 10 - RightPaddle.paddleWidth;

        // Oben/unten Rand berechnen
        PongGame.panelHeight = (newHeight - Draw.screenHeight) / 2;

        // Draw-Initialisierung
        Draw.init();

        // Plattform erkennen
        String platform = System.getProperty("microedition.platform");
        // A missing microedition.platform property becomes an empty string, which matches no name
        // and leaves needsSoftKeyFix as it was.
        String lower = platform == null ? "" : platform.toLowerCase();
        if (lower.indexOf("nokia")   != -1 ||
            lower.indexOf("sony")    != -1 ||
            lower.indexOf("samsung") != -1 ||
            lower.indexOf("mpp")     != -1) {
            needsSoftKeyFix = true;
        }
    }

    public final void run() {
        // 25 frames per second gives a 40 ms frame budget.
        int targetFps = 25;
        int delayMs   = 1000 / targetFps;

        // Any exception, including an interrupted sleep, ends the loop for good without a message.
        try {
            while (true) {
                long frameStart = System.currentTimeMillis();
                // repaint only queues a paint request, so elapsed mostly measures the call itself.
                // The loop sleeps for the rest of the 40 ms; for example, 3 ms elapsed gives a 37
                // ms sleep.
                repaint();
                long elapsed = System.currentTimeMillis() - frameStart;
                if (elapsed < delayMs) {
                    Thread.sleep(delayMs - elapsed);
                }
            }
        } catch (Exception e) {
            // Ignoriert
        }
    }

    // --- Tasteneingabe ---
    public final void keyPressed(int keyCode) {
        // In a game, each paddle key sets its own direction and clears the opposite one, so the
        // last key pressed decides the direction.
        if (PongGame.inGame) {
            switch (keyCode) {
                // Linkes Paddle: 4 = hoch, 7 = runter
                case Canvas.KEY_NUM4:
                    LeftPaddle.upPressed    = true;
                    LeftPaddle.downPressed  = false;
                    break;
                case Canvas.KEY_NUM7:
                    LeftPaddle.downPressed  = true;
                    LeftPaddle.upPressed    = false;
                    break;
                // Rechtes Paddle: 6 = hoch, 9 = runter
                case Canvas.KEY_NUM6:
                    RightPaddle.upPressed   = true;
                    RightPaddle.downPressed = false;
                    break;
                case Canvas.KEY_NUM9:
                    RightPaddle.upPressed   = false;
                    RightPaddle.downPressed = true;
                    break;
            }

            // J2ME: Standard gameAction lesen
            if (!PongGame.twoPlayer) {
                // In single-player mode the device's UP and DOWN game actions also steer the left
                // paddle. In two-player mode they are ignored.
                switch (getGameAction(keyCode)) {
                    case Canvas.UP:
                        LeftPaddle.upPressed    = true;
                        LeftPaddle.downPressed  = false;
                        break;
                    case Canvas.DOWN:
                        LeftPaddle.upPressed    = false;
                        LeftPaddle.downPressed  = true;
                        break;
                }
            }
        } else {
            // Hauptmenue
            switch (keyCode) {
                // In the menu, 5 starts single-player and 6 starts two-player. resetRound runs
                // before inGame turns true.
                case Canvas.KEY_NUM5:
                    PongGame.resetRound();
                    PongGame.inGame      = true;
                    PongGame.twoPlayer   = false;
                    break;
                case Canvas.KEY_NUM6:
                    PongGame.resetRound();
                    PongGame.inGame      = true;
                    PongGame.twoPlayer   = true;
                    break;
                case Canvas.KEY_NUM1:
                    PongGame.soundOn = !PongGame.soundOn;
                    break;
                case Canvas.KEY_NUM0:
                    PongGame.musicOn = !PongGame.musicOn;
                    break;
            }
        }

        // Softkey/Stern = Spiel beenden (Menü), # = komplett beenden
        if (needsSoftKeyFix) {
            // These checks run both in and out of a game. Star, or -6 on the listed platforms,
            // returns to the menu. Pound, or -7, calls Platform.exit(4).
            if (keyCode == -6 || keyCode == Canvas.KEY_STAR) {
                PongGame.inGame = false;
            }
            if (keyCode == -7 || keyCode == Canvas.KEY_POUND) {
                Platform.exit(4);
            }
        } else {
            if (keyCode == Canvas.KEY_STAR) {
                PongGame.inGame = false;
            }
            if (keyCode == Canvas.KEY_POUND) {
                Platform.exit(4);
            }
        }
    }

    public final void keyReleased(int keyCode) {
        // Releasing a key clears only its own flag, so a direction set by another key stays.
        // Releases outside a game are ignored.
        if (PongGame.inGame) {
            switch (keyCode) {
                // Linkes Paddle
                case Canvas.KEY_NUM4:
                    LeftPaddle.upPressed   = false;
                    break;
                case Canvas.KEY_NUM7:
                    LeftPaddle.downPressed = false;
                    break;
                // Rechtes Paddle
                case Canvas.KEY_NUM6:
                    RightPaddle.upPressed   = false;
                    break;
                case Canvas.KEY_NUM9:
                    RightPaddle.downPressed = false;
                    break;
            }

            // J2ME: Standard gameAction lesen
            if (!PongGame.twoPlayer) {
                switch (getGameAction(keyCode)) {
                    case Canvas.UP:    LeftPaddle.upPressed   = false; break;
                    case Canvas.DOWN:  LeftPaddle.downPressed = false; break;
                }
            }
        }
    }

    // --- Fortsetzen: Canvas wieder sichtbar machen (nach pauseApp) ---
    public final void resume() {
        // Shows this canvas again on the Display passed to the constructor.
        display.setCurrent(this);
    }

    // --- Zeichnen: Delegation an PongGame.paintMenu ---
    public final void paint(Graphics graphics) {
        // Every repaint from the loop ends here. The canvas draws nothing itself and leaves all
        // drawing to PongGame.paintMenu.
        PongGame.paintMenu(graphics, display);
    }
}
