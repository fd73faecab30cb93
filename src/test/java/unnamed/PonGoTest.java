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

    static final int YELLOW = 0xffc642;

    @BeforeClass
    public static void startHost() {
        Host.start();
    }

    @Test
    public void job01LaunchShowsTheMenuFullScreen() {
        assertTrue(Platform.midlet instanceof PonGo);
        assertSame(Host.canvas, Host.shownAtLaunch);
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), Host.canvas.getHeight());
        Image menu = Host.frame();
        assertEquals(0, Host.rgb(menu, 88, 10));
        assertEquals(YELLOW, Host.rgb(menu, 5, PongGame.panelHeight + 40));
        assertTrue(PongGame.exitHighlighted);
    }
}
