/*
 * Renders a FileStatus table cell as a single opaque JLabel that shows an icon and a text chosen
 * per status. The icons are loaded once, when the class initializes, each from a class-path
 * resource found relative to this class under a shared prefix. The same label instance is
 * reconfigured and returned for every cell that the table paints.
 */
package nntp.download2;

import com.galrelio.archive.FileStatus;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * A cell renderer for displaying the appropriate state for each given job, i.e
 * the job complete icon, the skipped icon, and so forth.
 */
class StatusCellRenderer extends JLabel implements TableCellRenderer {

    private static final ImageIcon iconUnRar;
    private static final ImageIcon iconStarting;
    private static final Logger log;
    private static final ImageIcon iconSkipping;
    private static final ImageIcon iconDone;
    private static final long serialVersionUID = -8496360784791389806L;
    /**
     * Static field initializers and static blocks run in source order, so this icon loads first;
     * loadIcon does not touch log, which is assigned in the block below.
     */
    private static final ImageIcon iconWaiting = loadIcon(StringResources.get(""));
    private static final ImageIcon iconDownloading;
    private static final ImageIcon iconError;

    private static ImageIcon loadIcon(String filename) {
        // The resource path is the shared prefix followed by filename, resolved by
        // Class.getResource against this class's package unless the path starts with a slash.
        return new ImageIcon(StatusCellRenderer.class.getResource(StringResources.get("") + filename));
    }

    static {
        iconStarting = loadIcon(StringResources.get(""));
        iconSkipping = loadIcon(StringResources.get(""));
        iconUnRar = loadIcon(StringResources.get(""));
        log = LoggerFactory.getLogger(StatusCellRenderer.class);
        iconError = loadIcon(StringResources.get(""));
        iconDownloading = loadIcon(StringResources.get(""));
        iconDone = loadIcon(StringResources.get(""));
    }

    public StatusCellRenderer() {
        // Opaque so that the label paints its own background rather than letting the table show
        // through.
        setOpaque(true);
    }

    /**
     * Returns the text shown next to the state icon.
     */
    private String getStateText(FileStatus status) {
        // Each listed status assigns a text and the default branch covers any other constant, so a
        // non-null status always yields a text.
        String text = null;

        switch (status) {
            case Waiting:
                text = StringResources.get("");
                break;
            case Downloading:
                text = StringResources.get("");
                break;
            case Starting:
                text = StringResources.get("");
                break;
            case Done:
                text = StringResources.get("");
                break;
            case UnRar:
                text = StringResources.get("");
                break;
            case Skipping:
                text = StringResources.get("");
                break;
            case Error:
                text = StringResources.get("");
                break;
            default:
                text = StringResources.get("");
        }

        return text;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast requires the cell value to be a FileStatus, which DefaultTaskTableModel
        // supplies for its status column.
        FileStatus status = (FileStatus) value;

        if (log.isTraceEnabled()) {
            log.trace(StringResources.get("") + status);
        }

        setIcon(getStateIcon(status));
        // Both icon and text are set on every call, because the shared label still carries the
        // previous cell's values.
        setText(getStateText(status));

        return this;
    }

    private ImageIcon getStateIcon(FileStatus status) {
        log.trace(StringResources.get("") + status);

        ImageIcon icon = null;

        // Unlike getStateText there is no default branch, so a constant that is not listed leaves
        // icon null and trips the assertion when assertions are enabled.
        switch (status) {
            case Waiting:
                icon = iconWaiting;
                break;
            case Downloading:
                icon = iconDownloading;
                break;
            case Starting:
                icon = iconStarting;
                break;
            case Done:
                icon = iconDone;
                break;
            case UnRar:
                icon = iconUnRar;
                break;
            case Skipping:
                icon = iconSkipping;
                break;
            case Error:
                icon = iconError;
                break;
        }

        assert icon != null;

        log.trace(StringResources.get(""));

        return icon;
    }
}
