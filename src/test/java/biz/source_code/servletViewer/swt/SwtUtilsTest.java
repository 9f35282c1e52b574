/*
 * Draws through SwtUtils and SwtSplashWindow on a real SWT display and reads the result back pixel
 * by pixel; it also opens SwingUtils' dialogs. One display serves the whole class, and each test's
 * shell is disposed after the test. Test images are GIFs built in memory from a three-colour
 * palette. Two of them are joined into a two-frame animation by copying raw GIF blocks, so frame
 * contents and positions are known exactly.
 */
package biz.source_code.servletViewer.swt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.source_code.servletViewer.Version;
import biz.source_code.servletViewer.common.SwingUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SWT and Swing helpers and the splash window.
 */
public class SwtUtilsTest {

    private static final RGB RED = new RGB(255, 0, 0);
    private static final RGB BLUE = new RGB(0, 0, 255);
    private static final RGB WHITE = new RGB(255, 255, 255);

    /**
     * Created once for the class and disposed after the last test; SWT widgets must be made on the
     * thread that created it.
     */
    private static Display display;
    private Shell shell;

    @BeforeClass
    public static void createDisplay() {
        display = new Display();
    }

    @AfterClass
    public static void disposeDisplay() {
        display.dispose();
    }

    @After
    public void disposeShell() {
        if (shell != null) shell.dispose();
    }

    private Canvas openCanvas() throws Exception {
        shell = new Shell(display);
        shell.setSize(300, 200);
        Canvas canvas = new Canvas(shell, SWT.NONE);
        canvas.setBounds(0, 0, 100, 100);
        // A white background means any pixel that no image covers reads as WHITE.
        canvas.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        shell.open();
        // Lets the shell open and paint before any pixel is read.
        dispatch();
        return canvas;
    }

    private static void dispatch() throws Exception {
        for (int i = 0; i < 50; i++) {
            // Up to 50 rounds, sleeping 10 ms whenever no event waits, so about half a second at
            // most when idle.
            if (!display.readAndDispatch()) Thread.sleep(10);
        }
    }

    private static RGB pixel(Control ctl, int x, int y) {
        Image image = new Image(display, 100, 100);
        GC gc = new GC(ctl);
        // Copies the control's top-left 100 by 100 pixels, which matches the canvas bounds.
        gc.copyArea(image, 0, 0);
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        // The raw pixel value is mapped through the copy's own palette, so it can be compared as
        // an RGB.
        return data.palette.getRGB(data.getPixel(x, y));
    }

    /** A one-frame GIF: a square of the palette's red (0) or blue (1), shown for half a second. */
    private static byte[] gif(int size, int colourIndex) {
        ImageData data = new ImageData(size, size, 8, new PaletteData(new RGB[] {RED, BLUE, WHITE}));
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) data.setPixel(x, y, colourIndex);
        }
        // GIF delays count hundredths of a second.
        data.delayTime = 50;
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] {data};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        loader.save(out, SWT.IMAGE_GIF);
        return out.toByteArray();
    }

    /** Two frames: the first GIF without its trailer, then the second's blocks after its colour table. */
    private static String save(byte[] first, byte[] second) throws Exception {
        File file = File.createTempFile("image", ".gif");
        file.deleteOnExit();
        // The GIF header and screen descriptor take 13 bytes, and the global colour table holds 3
        // << (n + 1) bytes, where n is the low three bits of byte 10. With n = 1 the table is 12
        // bytes, so blocks = 25 and copying starts at the second image's own blocks.
        int blocks = second == null ? 0 : 13 + (3 << ((second[10] & 7) + 1));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Drops the first GIF's one-byte trailer, so the second frame's blocks follow on and
            // the file ends with the second GIF's trailer.
            out.write(first, 0, second == null ? first.length : first.length - 1);
            if (second != null) out.write(second, blocks, second.length - blocks);
        }
        return file.getPath();
    }

    @Test
    public void placesAndCentresControls() throws Exception {
        shell = new Shell(display);
        shell.setSize(300, 200);
        Label label = new Label(shell, SWT.NONE);
        label.setSize(100, 50);
        Rectangle client = shell.getClientArea();

        SwtUtils.centerControl(label, new Rectangle(0, 0, 400, 300));
        // Centred in 400 by 300: ((400 - 100) / 2, (300 - 50) / 2) = (150, 125).
        assertEquals(new Point(150, 125), label.getLocation());
        SwtUtils.centerControlX(label, 7);
        // centerControlX centres across the parent's client area and takes y as given.
        assertEquals(new Point((client.width - 100) / 2, 7), label.getLocation());
        SwtUtils.centerControlY(label, 9);
        assertEquals(new Point(9, (client.height - 50) / 2), label.getLocation());
        SwtUtils.putControl(label, 10, 20);
        assertEquals(new Point(10, 20), label.getLocation());
        // Next positions are location plus size: 10 + 100 and 20 + 50.
        assertEquals(110, SwtUtils.calcNextXPos(label));
        assertEquals(70, SwtUtils.calcNextYPos(label));
    }

    @Test
    public void putImageDrawsTheImageAtThePosition() throws Exception {
        Canvas canvas = openCanvas();
        SwtUtils.putImage(display, canvas, save(gif(8, 0), null), 10, 10);
        // The 8 by 8 image covers 10 to 17 on each axis, so (12, 12) is red and (20, 20) is still
        // white.
        assertEquals(RED, pixel(canvas, 12, 12));
        assertEquals(WHITE, pixel(canvas, 20, 20));
    }

    @Test
    public void putAnimatedGifDrawsTheFramesInTurn() throws Exception {
        Canvas canvas = openCanvas();
        long start = System.currentTimeMillis();
        SwtUtils.putAnimatedGif(canvas, save(gif(8, 0), gif(4, 1)), 20, 30);
        // Each frame after its delay; SWT hands each frame over as the animation so far.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // Two frames of half a second each give at least 1000 ms. The blue 4 by 4 frame sits at
        // (20, 30) over the red 8 by 8 one, so (21, 31) is blue, (26, 36) only red and (30, 40)
        // outside both.
        assertEquals(BLUE, pixel(canvas, 21, 31));
        assertEquals(RED, pixel(canvas, 26, 36));
        assertEquals(WHITE, pixel(canvas, 30, 40));
    }

    @Test
    public void splashOpensWithTheBannerAndDisposesTwice() throws Exception {
        SwtSplashWindow splash = new SwtSplashWindow();
        splash.display = display;
        splash.text = "Splash Test";
        splash.open();
        Shell[] shells = display.getShells();
        assertEquals(1, shells.length);
        Label banner = (Label) shells[0].getChildren()[2];
        assertEquals(new Point(0, 0), banner.getLocation());
        assertTrue(banner.getImage().getBounds().width > 0);
        assertEquals("Splash Test", ((Label) shells[0].getChildren()[0]).getText());
        // The version sits below the copyright line.
        Label copyright = (Label) shells[0].getChildren()[1];
        Label version = (Label) shells[0].getChildren()[3];
        assertEquals("Version:" + Version.getMarketingVersion(), version.getText());
        assertEquals(SwtUtils.calcNextYPos(copyright), version.getLocation().y);
        splash.dispose();
        // A second dispose must not throw, and no shell may be left afterwards.
        splash.dispose();
        assertEquals(0, display.getShells().length);
    }

    @Test
    public void swingMessageBoxRunsItsListenerWhenClosed() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        JDialog dialog = SwingUtils.openMessageBox("Message", "Title", closed::countDown);
        assertTrue(dialog.isVisible());
        assertEquals(1, closed.getCount());
        // Hiding the dialog is what runs the listener, and the latch waits up to ten seconds for
        // it.
        dialog.setVisible(false);
        assertTrue(closed.await(10, TimeUnit.SECONDS));
        dialog.dispose();

        JFrame splash = SwingUtils.openSplashWindow("Starting", "Splash");
        assertTrue(splash.isVisible());
        assertEquals("Splash", splash.getTitle());
        splash.dispose();
    }
}
