package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draw-System: Eigener Puffer + Map.
 */
public final class Draw {

    // --- Konstanten ---
    public static int anchorFlags     = Graphics.TOP | Graphics.LEFT;
    public static byte tileSize       = 15;               // Kachelgröße in Pixeln

    // --- Bildschirm ---
    public static int screenWidth;                        // Sichtbare Bildschirmbreite
    public static int screenHeight;                       // Sichtbare Bildschirmhöhe
    public static int viewWidth, viewHeight;              // Sichtbarer Ausschnitt
    public static int fullHeight;                         // Gesamthöhe (inkl. Ränder)

    // --- Graphics ---
    public static Graphics graphics;                      // Aktuelles Graphics-Objekt (Puffer)

    // --- Bilder ---
    public static Image[] images;
    /**
     * Fixed slots in images: loadImages and drawTile depend on these indices.
     */
    public static byte bufferImageIndex = 0;       // Puffer-Image (Puffer für Tiles)
    public static byte blankImageIndex  = 1;       // Leeres Image
    public static byte spriteImageIndex  = 2;      // Sprite-Image (Tileset)
    public static byte logoImageIndex   = 3;       // Logo-Image

    // --- Initialisierung ---
    /**
     * Muss nach dem Setzen von screenWidth/screenHeight aufgerufen werden.
     */
    public static void init() {
        loadImages();
    }

    /**
     * Setzt das aktuelle Graphics-Objekt für Draw-Operationen.
     * Aufgerufen u.a. von LevelLoader.
     */
    public static void setGraphics(Graphics newGraphics) {
        graphics = newGraphics;
    }


    // --- Image-Verwaltung ---

    /**
     * Lädt alle Images.
     * Indizes beachten: 0=Puffer, 1=Leer, 2=Sprite, 3=Logo
     */
    private static void loadImages() {
        try {
            images = new Image[4];

            // 0: Puffer (Puffer für Tiles, 1 Tile größer)
            images[bufferImageIndex] = Image.createImage(
                    screenWidth + tileSize,
                    screenHeight + tileSize);

            // 1: Leeres Image
            images[blankImageIndex] = Image.createImage(1, 1);

            // 2: Sprite-Image (Tileset)
            images[spriteImageIndex] = Image.createImage(1, 1);

            // 3: Logo-Image
            images[logoImageIndex]  = Image.createImage("/PonGo_Logo.png");
        } catch (Exception e) {
            System.out.println("Bildladefehler!");
        }
    }


    // --- Tile Rendering ---
    /**
     * Zeichnet eine Kachel an der angegebenen Position.
     * Verwendet das Tileset-Image mit Kacheln nebeneinander.
     * tileIndex = Spaltenindex im Tileset (z.B. 0 = linke Spalte, 1 = zweite Spalte).
     */
    public static void drawTile(byte tileIndex, int x, int y) {
        // Clip begrenzt das Zeichnen auf die Tile-Grenzen
        graphics.setClip(x, y, tileSize, tileSize);
        graphics.drawImage(
                images[spriteImageIndex],
                x - tileIndex * tileSize, y,
                anchorFlags);
        // The clip is reset to viewWidth/viewHeight, not to the screen size.
        graphics.setClip(0, 0, viewWidth, viewHeight); // Clip zurücksetzen
    }


    // --- Sprite Rendering ---
    /**
     * Zeichnet einen Sprite-Frame an der angegebenen Position.
     */
    public static void drawSprite(byte imageIndex, int spriteWidth, int spriteHeight,
                                   byte frameIndex, int x, int y) {
        // Same shift-and-clip method as drawTile, using frameIndex and the sprite's own width.
        graphics.setClip(x, y, spriteWidth, spriteHeight);
        graphics.drawImage(
                images[imageIndex],
                x - frameIndex * spriteWidth, y,
                anchorFlags);
        graphics.setClip(0, 0, viewWidth, viewHeight); // Clip zurücksetzen
    }


    /**
     * Prüft ob zwei Rechtecke (als Eckpunkte) einander überschneiden.
     */
    private static boolean rectsOverlap(int ax1, int ay1, int ax2, int ay2,
                                         int bx1, int by1, int bx2, int by2) {
        // Inclusive comparisons: rectangles that only touch at an edge count as overlapping.
        return ax2 >= bx1 && bx2 >= ax1 && ay2 >= by1 && by2 >= ay1;
    }

    /**
     * Wrapper: Objektgröße (Breite/Hoehe) statt Endpunkte.
     */
    public static boolean overlaps(int ax, int ay, int aw, int ah,
                                    int bx, int by, int bw, int bh) {
        // Ends are x + w, so a 5-wide box at 0 reaches 5 and touches one that starts at 5.
        return rectsOverlap(ax, ay, ax + aw, ay + ah,
                            bx, by, bx + bw, by + bh);
    }

    /**
     * Prüft ob ein Punkt (px, py) innerhalb eines Rechtecks liegt.
     */
    public static boolean pointInRect(int px, int py,
                                       int rx, int ry, int rw, int rh) {
        // Strict comparisons: points exactly on an edge count as outside.
        return px > rx && px < rx + rw && py > ry && py < ry + rh;
    }

}
