package com.galrelio.gui.utility;

/**
 * Validity listener interface
 */
public interface ValidityListener
{
    
    /**
     * Called on validity change
     * 
     * @param isValid
     */
    public void onValidityChanged(boolean isValid);
}
