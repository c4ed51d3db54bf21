package nntp.preview.state;

import java.awt.Dimension;
import java.awt.Image;

/**
 * Preview view
 */
public interface PreviewView
{

    void setTitle(String title);

    Dimension getImageSize();

    /**
     * Set busy for long running operations
     * <p>
     * Requires event dispatch thread
     * 
     * @param busy
     *            true to lock the view and show the wait cursor
     */
    void setBusy(boolean busy);

    void setImage(Image image);

    void setText(String text);

}
