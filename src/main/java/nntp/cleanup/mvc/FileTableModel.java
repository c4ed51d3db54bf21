/*
 * Presents a list of files as a two-column table: column 0 is each file's name and column 1 its
 * last-modified time. Rows and values are read from the list on each call, so they reflect its
 * current contents. Any column index other than 0 or 1 throws UnsupportedOperationException.
 */
package nntp.cleanup.mvc;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import unnamed.StringResources;

/**
 * Table model listing files by name and last modified date.
 */
class FileTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 9097382602837599084L;

    /**
     * Index 1 is the column CleanupDialog sorts descending, newest first.
     */
    public static final int  COLUMN_MODIFIED    = 1;
    public static final int  COLUMN_NAME        = 0;

    private final List<File> files;

    /**
     * Declaring Date for the modified column lets the table sort and render it as dates rather
     * than as text.
     */
    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case COLUMN_NAME:
                return String.class;
            case COLUMN_MODIFIED:
                return Date.class;
            default:
                throw new UnsupportedOperationException(col + StringResources.get(""));
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case COLUMN_NAME:
                return StringResources.get("");
            case COLUMN_MODIFIED:
                return StringResources.get("");
            default:
                throw new UnsupportedOperationException(col + StringResources.get(""));
        }
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        return files.size();
    }

    public FileTableModel(List<File> files) {
        super();
        // The list is stored as given, not copied, so later changes to it change the rows seen
        // here.
        this.files = files;
    }

    @Override
    public Object getValueAt(int rowIndex, int col) {
        File file = files.get(rowIndex);

        switch (col) {
            case COLUMN_NAME:
                return file.getName();
            case COLUMN_MODIFIED:
                // File.lastModified returns 0 for a missing file, which yields the epoch as the
                // date.
                return new Date(file.lastModified());
            default:
                throw new UnsupportedOperationException(col + StringResources.get(""));
        }
    }

}
