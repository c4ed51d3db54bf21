package nntp.config;

import java.io.IOException;

import javax.swing.JFrame;

/**
 * 
 *         Factory class for producing the application view dialog
 * 
 */
public class SettingsDialogFactory {
    private SettingsDialogFactory() {
    }

    /**
     * 
     * @param parent
     *            - the parent JFrame
     * @param enabled
     *            - initial state passed on to the view
     * @return the view
     * @throws IOException
     *             if an error occurs
     */
    public static ServerConfigView createSettingsDialog(
            final JFrame parent, final boolean enabled)
            throws IOException {
        final SettingsDialog dialog = new SettingsDialog(parent, true);
        new SettingsController(dialog, SettingsHolder
                .getSettings(), enabled);
        return dialog;
    }
}
