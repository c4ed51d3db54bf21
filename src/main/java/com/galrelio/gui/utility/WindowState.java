package com.galrelio.gui.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConversionException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Class that keeps track of window location and size<br/>
 * Data is stored in a {@link PropertiesConfiguration} file when {@link WindowState#saveWindowState(Component, File)}
 * is called. It can be read by calling {@link WindowState#loadWindowState(Component, File)}
 */
public class WindowState
{

    
    private static final String POSITION_KEY_PREFIX    =  StringResources.get(""); //$NON-NLS-1$

    private static final String SIZE_KEY_PREFIX        =  StringResources.get(""); //$NON-NLS-1$

    private static final String PROPERTY_FILE_SUFFIX        =  StringResources.get(""); //$NON-NLS-1$

    /** Class logger */
    private static final Logger log = LoggerFactory.getLogger(WindowState.class);

    private static final String SECTION_NAME =  StringResources.get(""); //$NON-NLS-1$


    
    /**
     * Restore location and size of a component from a file
     * 
     * @param component
     *            component to place and size
     * @param saveLocation
     *            file to be read from                    
     */
    public static void loadWindowState(Component component, File saveLocation)
    {
        PropertiesConfiguration props = null;
       
        try
        {
            props = new PropertiesConfiguration(saveLocation);
        }
        catch (ConfigurationException e)
        {
            log.error(StringResources.get(""), e); //$NON-NLS-1$
            return ;
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int w=0;
        int x,y,h;
        
        try
        {
            x = props.getInt(StringResources.get(""), component.getX()); //$NON-NLS-1$
            y = props.getInt(StringResources.get(""), component.getY()); //$NON-NLS-1$
            h = props.getInt(StringResources.get(""), (int)screenSize.getHeight()/2); //$NON-NLS-1$
            w = props.getInt(StringResources.get(""), component.getWidth()); //$NON-NLS-1$
        }
        catch (ConversionException e)
        {
            log.error(StringResources.get(""), e); //$NON-NLS-1$
            return ;
        }

        Point location = new Point(x,y);
        Dimension size = new Dimension(w,h);

        component.setLocation(location);
        component.setSize(size);
    }

    /**
     * Save location and size of a component in a file
     * 
     * @param component
     *            instance to take size and position from
     * @param saveLocation
     *            file to write to
     */
    public static void saveWindowState(Component component, File saveLocation)
    {
        Point location = (Point) component.getLocation().clone();
        Dimension size = (Dimension) component.getSize().clone();

        PropertiesConfiguration props = null;
        try
        {
            props = new PropertiesConfiguration(saveLocation);
        }
        catch (ConfigurationException e)
        {
            log.error(StringResources.get(""), e); //$NON-NLS-1$
            return;
        }
        props.setProperty(StringResources.get(""),(int)size.getHeight()); //$NON-NLS-1$
        props.setProperty(StringResources.get(""),(int)size.getWidth());	//$NON-NLS-1$
        props.setProperty(StringResources.get(""),(int)location.getX()); //$NON-NLS-1$
        props.setProperty(StringResources.get(""),(int)location.getY()); //$NON-NLS-1$

        try
        {
            props.save(saveLocation);
        }
        catch (ConfigurationException e)
        {
            log.error(StringResources.get(""), e); //$NON-NLS-1$
        }

        return;
    }
    
    /**
     * Hidden constructor
     */
    private WindowState() { }
}
