/*
 * Static helpers that open Swing message dialogs and a plain splash frame, each with no parent
 * window, so each is centred on the screen.
 */
package biz.source_code.servletViewer.common;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SwingUtils {
    public static void showMessageBox(String msg, String title) {
        JOptionPane.showMessageDialog(null, msg, title, JOptionPane.PLAIN_MESSAGE);
    }
    
    public static void showErrorMessage(String msg, String title) {
        JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The dialog is non-modal, so this returns at once while it still shows. closedListener runs
     * when the dialog is hidden, which JOptionPane does when its button is pressed, and it must
     * not be null.
     */
    public static JDialog openMessageBox(final String text, final String title, final Runnable closedListener)
    {
        JOptionPane pane = new JOptionPane(text);
        JDialog dialog = pane.createDialog(null, title);

        dialog.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentHidden(ComponentEvent e)
            {
                closedListener.run();
            }
        });

        dialog.setModal(false);
        dialog.setVisible(true);

        return dialog;
    }
    
    public static JFrame openSplashWindow(final String text, final String title) {
        JFrame splash = new JFrame(title);
        JLabel label = new JLabel(text, JLabel.CENTER);
        splash.add(label, BorderLayout.CENTER);
        // The fixed 350 by 150 size is set before setLocationRelativeTo(null) so centring uses it;
        // the caller must dispose the returned frame.
        splash.setSize(350, 150);
        splash.setLocationRelativeTo(null);
        splash.setVisible(true);
        return splash;
    }
}
