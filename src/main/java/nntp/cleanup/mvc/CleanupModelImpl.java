/*
 * Holds the saved files from the home directory, the TableModel built over them and the selected
 * row. loadFiles refills the list and fires a table-model change, and clearAll deletes every
 * listed file before reloading. getSelectedFile relies on setSelectedRow having recorded a
 * model-space row first.
 */
package nntp.cleanup.mvc;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

import nntp.config.AppPaths;

import org.apache.commons.io.FileUtils;

import unnamed.StringResources;

class CleanupModelImpl implements CleanupModel {

    // Keep hold of selected row in view.
    private int selectedRow;

    
    /**
     * Stays null until the first loadFiles call, so getTableModel returns null before then.
     */
    private TableModel  tableModel;
    

    /**
     * The same list instance is handed to every FileTableModel, so loadFiles clears and refills
     * the very list that earlier table models read.
     */
    private List<File> files = new ArrayList<>();

    private PropertyChangeSupport changeSupport;


    public CleanupModelImpl() {
        this.selectedRow = -1;
        this.tableModel = null;

        this.changeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public synchronized void addChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    @Override
    public synchronized void removeChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /**
     * Lists the files with the given extension directly in the home directory.
     * 
     * @return the matching files
     */
    private Collection<File> listSavedFiles() {
        return FileUtils.listFiles(AppPaths.getHomeDirectory(),
                new String[] { StringResources.get("") },
                false);
    }

    /**
     * Each load passes a newly constructed FileTableModel, which never equals the old one, so the
     * change event fires on every load.
     */
    private void setTableModel(TableModel tableModel) {
        TableModel oldTableModel = getTableModel();
        this.tableModel = tableModel;
        
        changeSupport.firePropertyChange(StringResources.get(""), oldTableModel, getTableModel());
    }
    
    @Override
    public TableModel getTableModel() {
        return tableModel;
    }

    @Override
    public void loadFiles() {
        this.files.clear();
        
        for (File file : listSavedFiles()) {
            files.add(file);
        }
        
        setTableModel(new FileTableModel(this.files));
    }

    public File getFile(int index) {
        return files.get(index);
    }
    
    /**
     * selectedRow must index the current list. At its initial value of -1, files.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public File getSelectedFile() {
        return getFile(selectedRow);
    }

    public int getFileCount() {
        return files.size();
    }

    @Override
    public void clearAll() {
        // deleteQuietly ignores any file it cannot delete. The reload that follows therefore lists
        // whatever files remain.
        for (File file : listSavedFiles()) {
            org.apache.commons.io.FileUtils.deleteQuietly(file);
        }
        loadFiles();
    }

    @Override
    public void setSelectedRow(int newValue) {
        this.selectedRow = newValue;
    }

}
