package com.galrelio.gui.utility;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Calculate popup locations
 * 
 *
 */
public class PopupMenus
{
    
    /**
     * @param component
     * @param popup
     */
    public static void showBelow(Component component,JPopupMenu popup)
    {
        // Show the popup menu below the button
        popup.show(component, 0, component.getY() + component.getHeight());
    }

    /**
     * Hidden constructor
     */
    private PopupMenus() { }
}
