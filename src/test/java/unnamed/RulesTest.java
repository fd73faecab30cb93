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

    @Test
    public void levelWithoutAFileLeavesAnEmptyMap() {
        new LevelLoader().loadLevel(2);
        assertEquals(0, LevelLoader.levelMap.length);
    }
}
