package biz.source_code.servletViewer.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SwtUtils {

	/**
	 * Shows a message box on a temporary shell of the given display.
	 * 
	 * @return the id of the button that closed the message box
	 */
	public static int showMessageBox(Display display // Parent
			, String msg
			, String caption
			, int style
	)
	{
		// The temporary shell exists only while the blocking message box is open.
		Shell shell = new Shell(display);
		int response = showMessageBox(shell, msg, caption, style);
		shell.dispose();
		return response;

		
	}
	/**
	 * Shows a message box on the given parent shell.
	 * 
	 * @return the id of the button that closed the message box
	 */
	public static int showMessageBox(Shell parent // Parent
			, String msg
			, String caption
			, int style
	)
	{
		 MessageBox msgBox = new MessageBox(parent , style );
	     msgBox.setText(caption);
	     msgBox.setMessage(msg);
	     // Blocks until the box is closed and returns the id of the pressed button, such as
	     // SWT.OK.
	     return msgBox.open();

	}
	public static void centerControl(Control ctl,
			 Rectangle rect ) {
		Rectangle bounds = ctl.getBounds();
		// Coordinates are relative to the parent. A 400-wide rect and a 100-wide control give x =
		// 150.
		int x = (rect.width - bounds.width)/2;
		int y = (rect.height - bounds.height)/2;
		ctl.setLocation(x, y);
	}
	public static void centerControlX(Control ctl, 
			 int startY ) {
		Rectangle bounds = ctl.getBounds();
		// Uses the shell's client area, so centring is exact only when the control's parent is the
		// shell itself.
		int x = (ctl.getShell().getClientArea().width - bounds.width)/2;
		ctl.setLocation(x, startY);
	}
	public static void centerControlY(Control ctl,
			 int startX ) {
		Rectangle bounds = ctl.getBounds();
		int y = (ctl.getShell().getClientArea().height - bounds.height)/2;
		ctl.setLocation(startX, y);
	}
	/**
	 * 
	 * @param ctl
	 * @param startX
	 * @param startY
	 */
	public static void putControl(Control ctl, 
			int startX, int startY ) {
		ctl.setLocation(startX, startY);
	}
    public static void putAnimatedGif(Control ctl, 
    		String imagename, int foreCanvasX, int foreCanvasY ) {
    	GC gc = new GC(ctl);
    	Color origColor = ctl.getBackground();
    	ImageLoader imageLoader = new ImageLoader();
    	ImageData[] frames = imageLoader.load(imagename);
    	// Draws the frames in turn, each after its delay (in hundredths of a second), clearing the
    	// animation's area with the background colour between frames.
    	for (int i = 0; i < frames.length; i++) {
    		if (i > 0) {
    			gc.setBackground(origColor);
    			gc.fillRectangle(foreCanvasX, foreCanvasY, imageLoader.logicalScreenWidth, imageLoader.logicalScreenHeight);
    		}
    		Image image = new Image(ctl.getDisplay(), frames[i]);
    		gc.drawImage(image, foreCanvasX + frames[i].x, foreCanvasY + frames[i].y);
    		image.dispose();
    		try {
    			Thread.sleep(frames[i].delayTime * 10L);
    		}
    		catch (InterruptedException ie) {
    			// Ignore
    		}
    	}
    	gc.dispose();
    }
    public static void putImage(  Display display, Control ctl,
    		String imagename, int foreCanvasX, int foreCanvasY ) {
    	ImageLoader imageLoader = new ImageLoader();
    	Image image = new Image(display, imageLoader.load(imagename)[0]);
    	GC gc = new GC(ctl);
    	gc.drawImage(image, foreCanvasX, foreCanvasY);
    	gc.dispose();
    	image.dispose();
	    }

    public static int calcNextXPos(final Control control) {
    	// Right edge of the control. For example, x 10 with width 120 gives 130, the next free x
    	// position.
    	return control.getLocation().x + control.getSize().x;
    	
    }
    public static int calcNextYPos(final Control control) {
    	return control.getLocation().y + control.getSize().y;
    	
    }
}
