/*
 * Loads Swing icons from classpath resources resolved relative to this class, and returns null
 * with an error logged when a path doesn't resolve.
 */
package nntp.MainWindow.resources;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.a;

public class Resources {
	private Resources() {
	}
		
	public static ImageIcon loadIcon(String iconPath) {
		// Null or empty paths throw IllegalArgumentException.
		Validate.notEmpty(iconPath, a.a(""));
		
		logger.debug(a.a("") + iconPath); 
		// A path without a leading slash resolves against this class's package.
		URL iconUrl = Resources.class.getResource(iconPath);
		ImageIcon icon = iconUrl == null ? null : new ImageIcon(iconUrl);
		if (icon == null) {			
			logger.error(a.a("") + iconPath);
		}
		else {
			logger.info(a.a(""));
		}
		return icon;
	}
	
	private static final Logger logger = LoggerFactory.getLogger(Resources.class);
}
