package nntp.config2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import nntp.config.AppPaths;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

import unnamed.StringResources;

/**
 * LogConfig is a helper for all configuration actions that can affect logging.
 */
public class LogConfig
{
    private static final String levelKey = StringResources.get("");
    private static final String pathKey = StringResources.get("");

    /**
     * Loads the default level for logging.
     * @return The level for logging, unless the properties are not found. When in doubt, return the level error level.
     */
    public static Level loadLevel()
    {
        Properties p = loadProperties();
        if (p == null)
            return Level.ERROR;
        String value = p.getProperty(StringResources.get(""), Level.ERROR.toString());

        return Level.toLevel(value, Level.ERROR); // both the value and the default level must be set.
    }

    /**
     * Loads properties and configures log settings, if the properties can be loaded.
     */
    public static void configure()
    {
        Properties p = null;

        if ((p = loadProperties()) != null)
            PropertyConfigurator.configure(p);
    }

    /**
     * Stores the given level in the log configuration. Active loggers are not altered at runtime.
     * 
     * @param level
     * 
     * @throws ConfigException
     *             When the log configuration cannot be opened or saved.
     */
    public static void saveLevel(Level level) throws ConfigException
    {
        Properties p = null;

        if ((p = loadProperties()) == null)
            return;

        p.setProperty(StringResources.get(""), level.toString());
        p.setProperty(StringResources.get(""), level.toString());

        FileOutputStream out = null;

        try
        {
            out = new FileOutputStream(AppPaths.getLogConfigFile());
        }
        catch (FileNotFoundException e)
        {
            throw new ConfigException(StringResources.get(""), e);
        }

        try
        {
            p.store(out, StringResources.get(""));
        }
        catch (IOException e)
        {
            throw new ConfigException(StringResources.get(""), e);
        }

        loadProperties();
    }

    private LogConfig()
    {

    }

    /** Loads the log configuration properties, or returns null if they cannot be read. */
    private static Properties loadProperties()
    {
        Properties p = new Properties();
        File logLocation = AppPaths.getLogConfigFile();
        FileInputStream stream = null;

        try
        {
            stream = new FileInputStream(logLocation);
            p.load(stream);
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            IOUtils.closeQuietly(stream);
        }
        return p;
    }
}
