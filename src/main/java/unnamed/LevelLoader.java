package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Level-Loader und Tile-Map Renderer.
 */
public final class LevelLoader {

    /**
     * These are copied once when this class is initialized. Later changes to Draw's fields are not
     * seen here.
     */
    public static int screenWidth   = Draw.screenWidth;
    public static int screenHeight  = Draw.screenHeight;
    public static byte tileSize     = Draw.tileSize;

    public static byte[][] levelMap = null;       // Kachel-Map (Zeile x Spalte)
    public static String levelName = "";           // Dateiname der Level-Datei (z.B. "level1.dat")

    public static int mapColumns = 0;               // Anzahl der Spalten
    public static int mapRows = 0;                  // Anzahl der Zeilen
    public static int mapPixelWidth;                // Breite der Karte in Pixeln
    public static int mapPixelHeight;               // Hoehe der Karte in Pixeln
    public static Graphics offscreenGraphics;       // Offscreen-Graphics fuer Tile-Rendering


    /**
     * Setzt alle Level-Variablen auf Standardwerte zurueck.
     * Wird vor jedem Levelladen aufgerufen.
     */
    private static void resetLevel(int levelNumber) {
        mapColumns = 0;
        mapRows = 0;
        levelMap = null;

        // Only level 1 sets a size: 50 x 50 tiles, or 750 x 750 px at tileSize 15. Other numbers
        // leave rows and columns at 0, so nothing is read.
        switch (levelNumber) {
            case 1:
                mapRows = 50;
                mapColumns = 50;
                mapPixelWidth = mapColumns * tileSize;
                mapPixelHeight = mapRows * tileSize;

                Draw.viewWidth = mapPixelWidth;
                Draw.viewHeight = mapPixelHeight;

                // Fills the buffer with tile 0 before the level file is read.
                drawLevel((byte) 0);
                break;
        }
    }

    /**
     * Laedt ein Level aus einer Datei im Ressourcen-Ordner.
     *
     * Dateiname: "level" + levelNumber + ".dat", Pfad: "/" + Dateiname.
     * Die Datei enthaelt mapRows * mapColumns Bytes, Zeile fuer Zeile.
     */
    public final void loadLevel(int levelNumber) {
        resetLevel(levelNumber);
        try {

            // Level 1 gives "/level1.dat".
            levelName = new StringBuffer("level").append(levelNumber).append(".dat").toString();
            String filePath = new StringBuffer("/").append(levelName).toString();

            // Returns null for an absent resource. The first read or the close then throws, and
            // the catch below handles it.
            InputStream inputStream = getClass().getResourceAsStream(filePath);

            // Assigned before reading, so a failed read leaves a partly filled map.
            levelMap = new byte[mapRows][mapColumns];   // [Zeile][Spalte]

            // Alle Werte der Reihe nach durchgehen
            for (int row = 0; row < mapRows; row++) {
                for (int column = 0; column < mapColumns; column++) {
                    // At end of stream read() returns -1, which is stored as byte -1.
                    int value = inputStream.read();
                    levelMap[row][column] = (byte) value;    // direkt in [Zeile][Spalte]
                }
            }
            inputStream.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Fehler loading levelMap: ").append(e).toString());
        }
    }

    /**
     * Zeichnet die Kachel tileIndex flaechendeckend in das Puffer-Image.
     * Delegiert an Draw.drawTile fuer jedes Tile.
     */
    private static void drawLevel(byte tileIndex) {
        // This leaves Draw.graphics pointing at the buffer after the method returns.
        offscreenGraphics = Draw.images[Draw.bufferImageIndex].getGraphics();
        Draw.setGraphics(offscreenGraphics);

        // Covers the screen plus one extra tile in each direction, matching the buffer image size.
        for (int ty = 0; ty < screenHeight + tileSize; ty += tileSize) {
            for (int tx = 0; tx < screenWidth + tileSize; tx += tileSize) {
                Draw.drawTile(tileIndex, tx, ty);
            }
        }
        offscreenGraphics = null;
    }

}
