package com.galrelio.gui.utility;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * Default position and size of a frame on (first) display.
 *
 */
public interface DefaultPosition extends Serializable
{
    
    /**
     * Get the default location of a window when initialized
     * 
     * @return
     */
    public Point getLocation();
    
    /**
     * Get the default size of a window when initialized
     * 
     * @return
     */
    public Dimension getSize();
}
