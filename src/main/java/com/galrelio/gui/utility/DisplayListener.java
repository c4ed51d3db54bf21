package com.galrelio.gui.utility;

/**
 * Notification of "display events"
 * 
 *
 */
public interface DisplayListener
{
    
    /**
     * Called on entity being displayed
     */
    public void onShow();
    
    /**
     * Called on entity being hidden
     */
    public void onHide();
}
