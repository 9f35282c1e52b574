package biz.source_code.servletViewer.swt;

import biz.source_code.servletViewer.Version;

import com.dorlabex.constants.ConstantsAscii;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SwtSplashWindow
{
    public Display display;
    public int width = 450;
    public int height = 200;
    public String text;
    private Font font;
    private Font smallFont;
    private Shell shell;
    private Color background;
    private Image bannerImage;
    Image []images;
    // Image types
    final static int ciClosedFolder = 0;
    final static int ciOpenFolder = 1;
    final static int ciTarget = 2;
    final static int ciBackground = 3;
    final static int ciParentBackground = 4;
    final static String[] imageFiles =
    {
        "application.jpg",
        "openFolder.gif",
        "target.gif",
        "backgroundImage.png",
        "parentBackgroundImage.png"

    };
    final static int[] imageTypes =
    {
        1,
        1,
        1,
        0,
        0};

    /**
     * Each call creates a new shell, fonts, colour and image, so calling it twice without
     * dispose() in between leaves the first set unreleased.
     */
    public void open() throws IOException {
        shell = new Shell(display, SWT.ON_TOP );
        shell.setSize(width, height);
        background = new Color (display, 143, 20, 22);
        shell.setBackground(background);
        shell.setText(Version.getVersionApplicationName());
        Rectangle clientArea = display.getClientArea();
        // Integer division centres the shell on the client area; for a 1920x1080 area and the
        // default 450x200 size this gives (960-225, 540-100) = (735, 440).
        int x = Math.round (clientArea.width/2 - width/2);
        int y = Math.round(clientArea.height/2 - height/2);

        Point  location = new Point(x, y);
        shell.setLocation(location);
        font = new Font(display, "Helvetica", 12, SWT.BOLD);
        smallFont = new Font(display, "Helvetica", 10, SWT.NORMAL);

        // Each label is packed to its text so that its width is known when centerControlX later
        // computes its horizontal position.
        Label label = new Label(shell, SWT.WRAP | SWT.CENTER);
        label.setBackground(shell.getBackground());
        label.setText(text);
        label.setFont(font);
        label.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        label.pack();
        Label labelCopyRight = new Label(shell, SWT.WRAP | SWT.CENTER);
        labelCopyRight.setBackground(shell.getBackground());
        labelCopyRight.setText( "Copyright " + ConstantsAscii.APLHA_COPYRIGHT + " " + Version.getCopyright());
        labelCopyRight.setFont(smallFont);
        labelCopyRight.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        labelCopyRight.pack();
        
        
		ImageData bannerData;
		// The stream is looked up relative to this class's package and is closed as soon as
		// ImageData has decoded it; the Image built next uses only the decoded data.
		try (InputStream in = this.getClass().getResourceAsStream("banner.png")) {
			bannerData = new ImageData(in);
		}
		bannerImage = new Image(display, bannerData);
		// The banner label is sized to the image bounds instead of being packed, so calcNextYPos
		// below returns the image's bottom edge.
		Label labelBanner = new Label(shell, SWT.NONE);
		labelBanner.setSize(bannerImage.getBounds().width,
				bannerImage.getBounds().height);
		labelBanner.setImage(bannerImage);
        label.pack();
        
        Label labelMarketingVersion = new Label(shell, SWT.NONE);
        labelMarketingVersion.setBackground(shell.getBackground());
        labelMarketingVersion.setText( "Version:" + Version.getMarketingVersion());
        labelMarketingVersion.setFont(smallFont);
        labelMarketingVersion.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        labelMarketingVersion.pack();
        int startX = 0;
        int startY = 0;
        SwtUtils.putControl(labelBanner, startX, startY);
        
        startX = SwtUtils.calcNextXPos(labelBanner);
        startY = SwtUtils.calcNextYPos(labelBanner);
        SwtUtils.centerControlX(label, startY + 20);

        
        
        startX = SwtUtils.calcNextXPos(label);
        startY = SwtUtils.calcNextYPos(label);
        SwtUtils.centerControlX(labelCopyRight, startY);
        
        startX = SwtUtils.calcNextXPos(labelCopyRight);
        startY = SwtUtils.calcNextYPos(labelCopyRight);
        SwtUtils.centerControlX(labelMarketingVersion, startY);
        shell.open();
        
        // The shell stays up for at least this many milliseconds before open() returns; an
        // interrupt ends the wait early and is ignored.
        long delay = 1000;
		        try 
		        {
		            Thread.sleep(delay);
		        } 
		        catch (InterruptedException ie) 
		        {
		            // Ignore
		        }
    }


    
    /**
     * Can be called more than once because each field is set to null after disposal. The fonts,
     * colour and banner image are released after the shell whose labels use them.
     */
    public void dispose() {
        if (shell != null) {
            if (!shell.isDisposed()) {
                shell.close();
            }
            shell.dispose();
            shell = null;
        }
        if (font != null) {
            font.dispose();
            font = null;
        }
        if (smallFont != null) {
            smallFont.dispose();
            smallFont = null;
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (bannerImage != null) {
            bannerImage.dispose();
            bannerImage = null;
        }
    }

}
