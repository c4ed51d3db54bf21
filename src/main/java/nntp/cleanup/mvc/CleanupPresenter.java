/*
 * Connects the cleanup view, the file model and the main window's file handler. The constructor
 * registers listeners and actions on the view and model, and closeDialog removes each of them
 * before disposing the view. Selection in the view enables OK and copies the model-space row into
 * the model. Table-model change events from the model are pushed into the view. Double-click or OK
 * hands the selected file to the main window and closes, Close only closes, and Clear deletes all
 * files and reloads.
 */
package nntp.cleanup.mvc;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import nntp.MainWindow.mvc.SourceHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Presenter for cleanup dialog.
 * 
 */
class CleanupPresenter {
    private static final Logger LOG        = LoggerFactory.getLogger(CleanupPresenter.class);
    private static final String LOG_PREFIX = StringResources.get("");

    /**
     * The view and main window are reached only through weak references. The presenter itself
     * stays reachable through the listeners and actions it registers on the view and model.
     */
    private final WeakReference<CleanupView> dialogRef;
    private final PropertyChangeListener              modelListener;
    private final WeakReference<SourceHandler>  mainWindowRef;
    private WindowListener                       windowListener;
    private SelectionListener                         selectionListener;
    private SelectedRowListener                       selectedRowListener;
    private MouseListener                        tableMouseListener;
    private CleanupModel                           model  = null;
    private Action                                    okAction = new OKAction();
    private Action                                    closeAction = new CloseAction();

    /**
     * Create the control for the UI.
     * 
     * @param dialog the UI the user uses.
     */
    public CleanupPresenter(CleanupView dialog, CleanupModel model, SourceHandler mainWindow) {
        this.windowListener = new WindowListener();
        dialog.addWindowListener(windowListener);

        // Create the lister of the model change events.
        modelListener = new ModelListener();

        // Create selection listener on list of files.
        this.selectionListener = new SelectionListener();

        this.selectedRowListener = new SelectedRowListener();

        // Remember the model
        this.model = model;

        mainWindowRef = new WeakReference<>(mainWindow);
        // The launcher calls loadFiles only after this registration, so the first table model
        // reaches ModelListener.
        this.model.addChangeListener(modelListener);

        dialog.setOkAction(okAction);
        dialog.setCloseAction(closeAction);
        dialog.setClearAction(new ClearAction());

        dialog.addSelectionListener(selectionListener);

        // This listener receives the model-space row indexes the view fires and copies them into
        // the model.
        dialog.addPropertyChangeListener(StringResources.get(""), selectedRowListener);

        this.tableMouseListener = new ViewMouseListener();
        dialog.addTableMouseListener(tableMouseListener);

        // ModelListener dereferences dialogRef, so no model event may fire before this final
        // assignment.
        this.dialogRef = new WeakReference<>(dialog);
    }


    /**
     * Clean up references to view, dialog, model etc.
     */
    private void closeDialog() {
        LOG.info(StringResources.get(""));

        CleanupView dialog = dialogRef.get();

        // The window listener is removed before dispose, so the windowClosed event that dispose
        // triggers does not re-enter closeDialog.
        dialog.removeWindowListener(windowListener);

        // Remove listener to model change - this object is discarded though when the
        // dialog is closed.
        this.model.removeChangeListener(modelListener);
        this.model = null;

        // Detach the actions from the buttons.
        dialog.setOkAction(null);
        dialog.setCloseAction(null);
        dialog.setClearAction(null);


        dialog.removePropertyChangeListener(StringResources.get(""), this.selectedRowListener);
        dialog.removeTableMouseListener(this.tableMouseListener);

        dialog.removeSelectionListener(this.selectionListener);

        // The view is hidden first, then dispose releases the window's native resources.
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Relies on SelectedRowListener having stored the selected model row, from which the model
     * resolves the file passed to the main window.
     */
    private void openSelectedFile() {
        SourceHandler mainWindow = this.mainWindowRef.get();
        
        File selectedFile = this.model.getSelectedFile();
        mainWindow.handleFile(selectedFile);
        
    }

    private class ViewMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // The press of the first click has already selected the row, so the model's selected
            // row is current when the second click completes.
            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                openSelectedFile();
                closeDialog();
            }
        }
    }

    private class SelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent event) {
            ListSelectionModel lsm = (ListSelectionModel) event.getSource();
            // getMinSelectionIndex returns -1 when nothing is selected, so OK is enabled only
            // while at least one row is selected.
            okAction.setEnabled(lsm.getMinSelectionIndex() >= 0);
        }
    }

    class SelectedRowListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            LOG.debug(StringResources.get("") + evt.getNewValue());

            // The view fires int values, which arrive boxed as Integer and are unboxed by this
            // cast.
            model.setSelectedRow((int) evt.getNewValue());

        }
    }

    private class OKAction extends AbstractAction {
        private static final long serialVersionUID = -1686099885343363932L;

        public OKAction() {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));

            // OK starts disabled, because nothing is selected when the dialog opens.
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            openSelectedFile();
            closeDialog();
        }
    }

    private class WindowListener extends WindowAdapter {
        @Override
        public void windowClosed(WindowEvent e) {
            closeDialog();
        }
    }

    class ModelListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            // Any event whose property name does not match is ignored.
            if (evt.getPropertyName().equals(StringResources.get(""))) {
                dialogRef.get().setTableModel((TableModel) evt.getNewValue());
            }

        }
    }

    private class CloseAction extends AbstractAction {
        private static final long serialVersionUID = 8305387464914174113L;

        public CloseAction() {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            closeDialog();
        }
    }

    private class ClearAction extends AbstractAction {
        private static final long serialVersionUID = 2457849181676363369L;

        public ClearAction() {
            super.putValue(StringResources.get(""), StringResources.get(""));
            super.putValue(StringResources.get(""), StringResources.get(""));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // After deleting and reloading, the model fires a new table model, which ModelListener
            // passes to the view.
            model.clearAll();
        }
    }

}
