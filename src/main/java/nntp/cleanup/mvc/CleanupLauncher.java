/*
 * Builds the model, dialog and presenter. It loads the saved files once the presenter is
 * listening, so the first table model reaches the dialog, then shows the modal dialog, which
 * blocks until closed.
 */
package nntp.cleanup.mvc;

import java.awt.Frame;

import nntp.cleanup.CleanupDialog;
import nntp.MainWindow.mvc.SourceHandler;

public class CleanupLauncher {

    public static void show(Frame parent, SourceHandler mainWindow) {
        CleanupModel model = new CleanupModelImpl();
        CleanupView dialog = new CleanupDialog(parent);
        
        new CleanupPresenter(dialog, model, mainWindow);

        model.loadFiles();
        dialog.setVisible(true);
    }
    
    private CleanupLauncher() {
        super();
    }

}
