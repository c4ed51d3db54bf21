package com.galrelio.gui.utility;

import javax.swing.ImageIcon;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Resource loading helpers
 * 
 * 
 */
public class Resources
{
    
    // -- Static Data

    private static final Logger log = LoggerFactory.getLogger(Resources.class);

    /**
     * Load icon object from file
     * 
     * @param iconPath
     *            path to the icon on file
     * 
     * @return an ImageIcon instance
     */
    public static ImageIcon loadIcon(final String iconPath)
    {
        ImageIcon icon = null;

        Validate.notEmpty(iconPath, StringResources.get("")); //$NON-NLS-1$

        log.debug(StringResources.get("") + iconPath); //$NON-NLS-1$
        java.net.URL url = Resources.class.getResource(iconPath);
        icon = url == null ? null : new ImageIcon(url);

        if (icon == null)
        {
            log.error(StringResources.get("") + iconPath); //$NON-NLS-1$
        }
        else
        {
            log.info(StringResources.get("")); //$NON-NLS-1$
        }
        return icon;
    }
    
    private Resources() { }
}
