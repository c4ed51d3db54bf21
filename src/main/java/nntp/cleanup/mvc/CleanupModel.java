/*
 * Contract the presenter uses for the saved-file list: loading it into a TableModel announced to
 * change listeners, remembering the selected model row, and deleting every file.
 */
package nntp.cleanup.mvc;

import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.table.TableModel;

import unnamed.StringResources;

public interface CleanupModel {
    
    public static final String FILE_EXTENSION = StringResources.get("");

    File getSelectedFile();
    
    void setSelectedRow(int row);

    TableModel getTableModel();
    
    void loadFiles();
    
    void removeChangeListener(PropertyChangeListener listener);
    
    void addChangeListener(PropertyChangeListener listener);

    void clearAll();

}
