package nntp.config;

import com.install4j.api.launcher.Variables;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 *         Provides common paths for the application
 * 
 */
public class AppPaths {
    private static final Logger log = LoggerFactory
            .getLogger(AppPaths.class);

    /**
     * Default ctor
     */
    private AppPaths() {
    };

    /**
     * Gets the logging configuration file below the application home directory
     * 
     * @return the logging configuration file
     */
    public static File getLogConfigFile() {
        return new File(getHomeDirectory().getPath(),
                unnamed.a.a(""));
    }

    /**
     * Reads a compiler variable of the installer, falling back to a default
     * value if it cannot be read
     * 
     * @return the variable's value
     */
    public static String getCompilerVariable() {
        try {
            return Variables.getCompilerVariable(unnamed.a.a(""));
        } catch (final IOException ex) {
            log.warn(unnamed.a.a(""));
            return unnamed.a.a("");
        }
    }

    /**
     * @return the data directory below the application home directory
     */
    public static File getDataDirectory() {
        return new File(getHomeDirectory().getPath(),
                unnamed.a.a(""));
    }

    /**
     * @return the home directory for this application, created if missing
     */

    public static File getHomeDirectory() {
        final String path = FilenameUtils.concat(
                SystemUtils.USER_HOME,
                unnamed.a.a(""));
        File dir = new File(path);
        
        // make sure the directory exists
        if (!dir.exists()) {
            try {
                FileUtils.forceMkdir(dir);
            } catch (IOException ex) {
                log.error(unnamed.a.a(""), ex);
            }
        }
        
        return dir;
    }
}
