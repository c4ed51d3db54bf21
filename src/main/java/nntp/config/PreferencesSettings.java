/*
 * Keeps the application's settings in one node of the per-user java.util.prefs tree and serves
 * them through the AppSettings getters and setters. Each getter reads a key obtained from
 * StringResources with a built-in default, and string values pass through getTrimmed and
 * putTrimmed, so surrounding whitespace is stripped on both read and write. Most setters read the
 * old value, write, read the stored value back and fire a PropertyChangeEvent named by the key
 * through the shared PropertyChangeSupport, so listeners see what the store now holds. Folder
 * lists, dialog sizes and enums are kept as strings, and dates as millisecond counts. One eagerly
 * built instance is returned by getInstance.
 */
package nntp.config;

import com.galrelio.newsgroupdb.NZBMatrixCategory;
import com.galrelio.newsgroupdb.NZBServerType;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Setters notify listeners synchronously on the calling thread, after the new value has been
 * written to the node.
 */
@SuppressWarnings("unused")
class PreferencesSettings implements AppSettings {
    /**
     * Created during class initialization, before the static log field at the end of the class is
     * assigned, so the constructor must not use log.
     */
    private static final AppSettings INSTANCE = new PreferencesSettings();    
    /**
     * Preferences node under the user root; every read and write of a setting goes through it.
     */
    private final Preferences prefs;
    /**
     * Shared by all setters; each event's property name is the same key string used for storage,
     * so listeners compare against those keys.
     */
    private PropertyChangeSupport changeSupport;
    private final String key = StringResources.get("");

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        // Registering the same listener twice makes it receive each event twice;
        // removePropertyChangeListener drops one registration.
        this.changeSupport.addPropertyChangeListener(listener);
    }
    
    @Override
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public Date getLastUpdate() {
    	// With no stored value the default is the current time, so an unset setting reads as now
    	// and differs between calls.
    	final long defaultValue = new Date().getTime();
    	final long time = prefs.getLong(StringResources.get(""), defaultValue);
    	
    	return new Date(time);
    }

    @Override
    public void setLastUpdate(final Date value) {
        log.info(StringResources.get("") + value);
        
        // Read before the write so the event and log carry the previous value, which is the
        // current time if none was stored.
        final Date oldValue = getLastUpdate();
        
        // A null value throws NullPointerException here, after the first log line and before
        // anything is stored.
        prefs.putLong(StringResources.get(""), value.getTime());
        
        log.info(StringResources.get("") + oldValue + StringResources.get("") + value);
        
        // The new value is read back from the node; PropertyChangeSupport sends nothing when old
        // and new are equal and non-null.
        changeSupport.firePropertyChange(StringResources.get(""), oldValue, getLastUpdate());
        
        try {
            // Pushes the write to the backing store; a BackingStoreException is only logged, so
            // the caller gets no error and the event has already gone out.
            prefs.flush();
        } catch (final BackingStoreException e) {
            log.error(StringResources.get(""), e);
        }
    }

    @Override
    public boolean isSpeedLimitEnabled() {
    	final String keyName = StringResources.get("");
    	
    	// Preferences.getBoolean returns the default when the key is missing or its text is not
    	// true or false (ignoring case); the other flag getters behave the same way.
    	return prefs.getBoolean(keyName, false);
    }

    @Override
    public boolean isAutoUpdate() {
    	final String keyName = StringResources.get("");
    	
        return prefs.getBoolean(keyName, false);
    }

    @Override
    public void setAutoUpdate(final boolean value) {
    	final String keyName = StringResources.get("");
        // Old value, write, reread, fire: with false stored, setAutoUpdate(true) fires false to
        // true, and a second call with true fires nothing because both sides are equal.
        boolean oldValue = isAutoUpdate();
        prefs.putBoolean(keyName, value);
        changeSupport.firePropertyChange(keyName, oldValue, isAutoUpdate());
    }

    @Override
    public String getTemplateFolder() {
        final String key = StringResources.get("");
        return getTrimmed(key, StringResources.get(""));
    }

    @Override
    public boolean isShowMonitor() {
    	final String keyName = StringResources.get("");
    	
        return prefs.getBoolean(keyName, false);
    }

    @Override
    public void setShowMonitor(final boolean value) {
    	final String keyName = StringResources.get("");
    	
        final boolean oldValue = this.isShowMonitor();
        prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isShowMonitor());
    }
    
    @Override
    public boolean isStartMinimized() {
    	final String keyName = StringResources.get("");
    	
        // Defaults to true, unlike most flags here, so an empty node reports true.
        return prefs.getBoolean(keyName, true);
    }

    @Override
    public File getDownloadDirectory() {
        final String key = StringResources.get("");

        // The stripped path text is wrapped without checking that the directory exists.
        return new File(getTrimmed(key, StringResources.get("")));
    }

    @Override
    public void setStartMinimized(final boolean value) {
    	final String key = StringResources.get("");

        final boolean oldValue = isStartMinimized();

        prefs.putBoolean(key, value);

        this.changeSupport.firePropertyChange(key, oldValue, isStartMinimized());
    }
    
	@Override
    public void setTemplateFolder(final String value) {
        final String key = StringResources.get("");
        final String oldValue = getTemplateFolder();
        // Whitespace around the value is dropped: '  /tmp  ' is stored as '/tmp', and the reread
        // new value in the event is '/tmp' too.
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getTemplateFolder());
    }

	@Override
    public String getSmtpUsername() {
        final String key = StringResources.get("");
        return getTrimmed(key, StringResources.get(""));
    }

	@Override
    public void setSmtpUsername(final String value) {
        final String key = StringResources.get("");
        final String oldValue = getSmtpUsername();
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getSmtpUsername());
    }

	@Override
    public List<File> getFolders() {
        final List<File> result = new ArrayList<File>();
        final String key = StringResources.get("");
        final String value = getTrimmed(key, StringResources.get(""));
        // StringUtils.split treats every character of the separator string as a delimiter, merges
        // adjacent delimiters and returns an empty array for an empty string.
        final String[] folders = StringUtils.split(value, StringResources.get(""));

        // Default to root folders if no values are set
        if (folders.length == 0) {
            // The fallback is computed on every call rather than stored, so it follows the current
            // roots and user home.
            result.addAll(listRootsWithHome());
        }

        for (String folder : folders) {
            // Entries keep their stored order; when the fallback was taken, folders is empty and
            // this loop adds nothing.
            result.add(new File(folder));
        }

        // Callers get a read-only view; add or remove on it throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

	@Override
    public void setFolders(final List<File> values) {
        // Check each value is a directory
        for (File dir : values) {
            // Every entry is checked before anything is written, so one missing or non-directory
            // path throws IllegalArgumentException and leaves the stored list unchanged.
            Validate.isTrue(dir.exists(), StringResources.get(""));
            Validate.isTrue(dir.isDirectory(), StringResources.get(""));
        }

        final String key = StringResources.get("");
        // Taken before the write; for an unset key this is the roots-plus-home fallback.
        final List<File> oldValue = getFolders();
        final List<String> newFolders = new ArrayList<String>();

        for (File dir : values) {
            newFolders.add(dir.getPath());
        }

        // An empty list joins to an empty string, which getFolders reads back as the
        // roots-plus-home fallback.
        final String newValue = StringUtils.join(newFolders, StringResources.get(""));
        putTrimmed(key, newValue);
        this.changeSupport.firePropertyChange(key, oldValue, this.getFolders());
    }
	
	@Override
	public void setDownloadDirectory(final File file) {
        final String key = StringResources.get("");
        final File oldValue = getDownloadDirectory();
        // No validation here; a null file throws NullPointerException before the node changes.
        putTrimmed(key, file.getPath());
        this.changeSupport.firePropertyChange(key, oldValue, this.getDownloadDirectory());
	}

	@Override
	public String getTempFolder() {
        return getTrimmed(StringResources.get(""), StringResources.get(""));
	}

	@Override
	public void setTempFolder(String value) {
        final String key = StringResources.get("");
        // Stripped before the old value is read; putTrimmed strips again, which changes nothing. A
        // null value reaches Preferences.put and throws NullPointerException.
        value = StringUtils.strip(value);
        final String oldValue = getTempFolder();
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getTempFolder());
	}

	@Override
	public boolean isRememberWindow() {
		final String keyName = StringResources.get("");
		
		return prefs.getBoolean(keyName, false);
	}

	@Override
	public void setRememberWindow(final boolean value) {
        final String keyName = StringResources.get("");
        final boolean oldValue = this.isRememberWindow();
        prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, isRememberWindow());
	}

	@Override
	public File getHomeDirectory() {
        final String key = StringResources.get("");
        // Falls back to the user.home system property as captured by SystemUtils.
        final String value = getTrimmed(key, SystemUtils.USER_HOME);
        
        return new File(value);
	}

	@Override
	public void setHomeDirectory(final File file) {
        // Both checks throw IllegalArgumentException; a path that does not exist fails
        // isDirectory, so the directory must already be there.
        Validate.notNull(file, StringResources.get(""));
        Validate.isTrue(file.isDirectory(), StringResources.get(""));

        final String key = StringResources.get("");
        final File oldValue = getHomeDirectory();
        putTrimmed(key, file.getPath());
        this.changeSupport.firePropertyChange(key, oldValue, this.getHomeDirectory());
	}
	
	@Override
	public int getBandwidth() {
		final String key = StringResources.get("");
		
		return prefs.getInt(key, 1024);
	}

	@Override
	public int getMaxThreads() {
		final String key = StringResources.get("");
		
		return prefs.getInt(key, 1);
	}

	@Override
	public void setMaxThreads(final int value) {
		final String key = StringResources.get("");
        final int oldValue = this.getMaxThreads();
        prefs.putInt(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getMaxThreads());
	}

	@Override
	public String getUserAgent() {
		final String key = StringResources.get("");
		
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public void setUserAgent(final String value) {
        final String key = StringResources.get("");
        final String oldValue = getUserAgent();
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, getUserAgent());
	}

	@Override
	public String getUsername() {
		final String key = StringResources.get("");
		
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public void setUsername(final String username) {
        final String key = StringResources.get("");
        final String oldValue = getUsername();
        // StringUtils.trim removes control characters as well as spaces from both ends, putTrimmed
        // then strips whitespace, and a null name ends in a NullPointerException from
        // Preferences.put.
        putTrimmed(key, StringUtils.trim(username));
        this.changeSupport.firePropertyChange(key, oldValue, getUsername());
	}

	@Override
	public String getPassword() {
		final String key = StringResources.get("");
		
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public void setPassword(final String value) {
        final String key = StringResources.get("");
        final String oldValue = getPassword();
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, getPassword());
	}

	@Override
	public String getServerHost() {
		final String key = StringResources.get("");
        final String def = StringResources.get("");
		
		return getTrimmed(key, def);
	}

	@Override
	public void setServerHost(final String value) {
        final String key = StringResources.get("");
        final String oldValue = getServerHost();
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, getServerHost());
	}

	@Override
	public int getPort() {
		final String key = StringResources.get("");
        // 119 is the standard NNTP port.
        final int defaultPort = 119;
        
		return prefs.getInt(key, defaultPort);
	}

	@Override
	public void setPort(final int value) {
		final String key = StringResources.get("");
		final int oldValue = this.getPort();
		prefs.putInt(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getPort());
	}

	@Override
	public boolean isShowNotifications() {
		final String key = StringResources.get("");
		
		return prefs.getBoolean(key, true);
	}

	@Override
	public void setShowNotifications(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isShowNotifications();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isShowNotifications());
	}

	@Override
	public boolean isMoveUnmatchedDownloads() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setMoveUnmatchedDownloads(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isMoveUnmatchedDownloads();
		prefs.putBoolean(keyName, value);
        changeSupport.firePropertyChange(keyName, oldValue, isMoveUnmatchedDownloads());
	}
	
	@Override
	public void setNotified(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = this.isNotified();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isNotified());
	}

	@Override
	public boolean isNotified() {
		final String keyName = StringResources.get("");
		return prefs.getBoolean(keyName, true);
	}

	@Override
	public void setAutoStart(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = this.isAutoStart();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isAutoStart());
	}

	@Override
	public boolean isAutoStart() {
		final String keyName = StringResources.get("");
		return prefs.getBoolean(keyName, true);
	}

	@Override
	public String getSmtpPassword() {
		return getTrimmed(StringResources.get(""), StringResources.get(""));
	}

	@Override
	public void setSmtpPassword(final String value) {
		final String key = StringResources.get("");
		final String oldValue = getSmtpPassword();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getSmtpPassword());
	}

	@Override
	public File getDataDirectory() {
		// Not kept in this node; the value comes from AppPaths on every call.
		return AppPaths.getDataDirectory();
	}

	@Override
	public File getDefaultDestination() {
		final String key = StringResources.get("");
    	final String path = getTrimmed(key, StringResources.get(""));
    	
    	return new File(path);
	}

	@Override
	public void setDefaultDestination(final File file) {
		final String key = StringResources.get("");
		final File oldValue = getDefaultDestination();
		putTrimmed(key, file.getPath());
        this.changeSupport.firePropertyChange(key, oldValue, this.getDefaultDestination());
	}

	@Override
	public int getRetryDelay() {
		final String key = StringResources.get("");
		
		return prefs.getInt(key, 0);
	}

	@Override
	public void setRetryDelay(final int value) {
		final String key = StringResources.get("");
		final int oldValue = this.getRetryDelay();
		prefs.putInt(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getRetryDelay());
	}

	@Override
	public int getCheckInterval() {
		final String key = StringResources.get("");
		return prefs.getInt(key, 1);
	}

	@Override
	public void setCheckInterval(final int value) {
		final String key = StringResources.get("");
		final int oldValue = this.getCheckInterval();
		prefs.putInt(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getCheckInterval());
	}

	@Override
	public boolean isSecure() {
		final String key = StringResources.get("");
		
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setWorkDirectory(final File file) {
		final String key = StringResources.get("");
		final File oldValue = getWorkDirectory();
		putTrimmed(key, file.getPath());
        this.changeSupport.firePropertyChange(key, oldValue, this.getWorkDirectory());
	}

	@Override
	public File getWorkDirectory() {
    	final String key = StringResources.get("");
    	final String path = StringResources.get("");
    	final String value = getTrimmed(key, path);
    	File result;
    	
    	// Use user home folder if not set
        if (value.equals(StringResources.get(""))) {
            result = SystemUtils.getUserHome();
        } else {
            result = new File(value);
        }
        
        return result;
	}

	@Override
	public File getLogDirectory() {
		final File result;
    	final String key = StringResources.get("");
    	// A null default makes getTrimmed return null for an unset key, since strip passes null
    	// through; callers must handle a null directory.
    	final String defaultValue = null;
    	final String value = getTrimmed(key, defaultValue);
    	
    	// Use null if not set
        if (value == null) {
        	result = null;
        } else {
        	result = new File(value);
        }
        
        return result;
	}

	@Override
	public void setLogDirectory(final File file) {
        Validate.notNull(file, StringResources.get(""));
        Validate.isTrue(file.isDirectory(), StringResources.get(""));
        
        final String key = StringResources.get("");
        final File oldValue = getLogDirectory();
        putTrimmed(key, file.getPath());
        this.changeSupport.firePropertyChange(key, oldValue, this.getLogDirectory());
	}

	@Override
	public File getUnmatchedDownloadsDirectory() {
        final String key = StringResources.get("");        
        // The default is recomputed from getWorkDirectory on each call, so while this key is unset
        // the result follows the work directory.
        final String defaultPath = getWorkDirectory().getPath();
        final String path = getTrimmed(key, defaultPath);
        
        return new File(path);
	}

	@Override
	public void setUnmatchedDownloadsDirectory(final File file) {
        Validate.notNull(file, StringResources.get(""));
        // Same checks as setHomeDirectory; a failed check leaves the stored path unchanged.
        Validate.isTrue(file.isDirectory(), StringResources.get(""));

        final String key = StringResources.get("");
        final File oldValue = getUnmatchedDownloadsDirectory();
        putTrimmed(key, file.getPath());
        this.changeSupport.firePropertyChange(key, oldValue, this.getUnmatchedDownloadsDirectory());
	}

	@Override
	public boolean isEmailNotificationEnabled() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setEmailNotificationEnabled(final boolean value) {
		final String keyName = StringResources.get("");
        final boolean oldValue = isEmailNotificationEnabled();
        prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isEmailNotificationEnabled());
	}

	@Override
	public void setFeedDialogSize(final Dimension size) {
        final String key = StringResources.get("");
        final Dimension oldValue = getFeedDialogSize();
        // Width and height are joined with the separator, so Dimension(640, 480) is stored as 640,
        // the separator, then 480, and getFeedDialogSize reads it back as 640 by 480.
        final String[] tokens = new String[]{Integer.toString(size.width), Integer.toString(size.height)};
        final String value = StringUtils.join(tokens, StringResources.get(""));
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getFeedDialogSize());
	}

	@Override
	public DisplayMode getDisplayMode() {
		final DisplayMode result;
		final String key = StringResources.get("");
		final DisplayMode defaultValue = DisplayMode.BlackEye;
		
		try {
			final String value = getTrimmed(key, defaultValue.toString());
			result = DisplayMode.valueOf(value);
		} catch (Exception ex) {
			// Any exception here, for instance a stored name that is not a DisplayMode constant,
			// makes the method return Simple2D instead of the BlackEye default.
			return DisplayMode.Simple2D;
		}
		
		return result;
	}

	@Override
	public void setDisplayMode(final DisplayMode value) {
		final String key = StringResources.get("");
		final DisplayMode oldValue = getDisplayMode();
		// Stored through toString, which getDisplayMode converts back with valueOf.
		putTrimmed(key, value.toString());
        this.changeSupport.firePropertyChange(key, oldValue, this.getDisplayMode());
	}
	
	@Override
	public Dimension getFeedDialogSize() {
        String key = StringResources.get("");
		String defaultValue = StringResources.get("");
		String value = getTrimmed(key, defaultValue);
		String[] tokens = StringUtils.split(value, StringResources.get(""));
		// Expects at least two numeric tokens; fewer throws ArrayIndexOutOfBoundsException and
		// non-numeric text throws NumberFormatException, with no fallback.
		int width = Integer.parseInt(tokens[0]);
		int height = Integer.parseInt(tokens[1]);
		
		return new Dimension(width, height);
	}

	@Override
	public void setSmtpPort(int value) {
		final String key = StringResources.get("");
		// A zero or negative port throws IllegalArgumentException before the node is read or
		// written.
		Validate.isTrue(value > 0, StringResources.get(""));
		int oldValue = getSmtpPort();
		prefs.putInt(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getSmtpPort());
	}
	
	@Override
	public int getSmtpPort() {
		final String key = StringResources.get("");
		
		// 25 is the standard SMTP port.
		return prefs.getInt(key, 25);
	}

	@Override
	public String getSmtpHost() {
        String key = StringResources.get("");
        
        return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public void setSmtpHost(String value) {
		final String key = StringResources.get("");
		final String oldValue = getSmtpHost();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getSmtpHost());
	}

	@Override
	public void setBandwidth(final int value) {
		final String key = StringResources.get("");
		// putIntWithDefault writes the value and fires an event whose old value is read with -1 as
		// default and whose new value is the argument.
		putIntWithDefault(key, value, -1);
	}

	@Override
	public int getConnectionLimit() {
		final String key = StringResources.get("");
		return prefs.getInt(key, 1);
	}

	@Override
	public void setConnectionLimit(final int value) {
		// Logs the requested value before storing it; the event uses the argument as the new value
		// instead of rereading it.
		log.info(StringResources.get("") + value);
		final String key = StringResources.get("");
		final int oldValue = getConnectionLimit();
		prefs.putInt(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, value);
	}

	@Override
	public void setSpeedLimitEnabled(final boolean value) {
		final String key = StringResources.get("");
		// putBooleanWithDefault does the read, write and fire, with false as the default for the
		// old value.
		putBooleanWithDefault(key, value, false);
	}

	@Override
	public void setSecure(boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isSecure();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, isSecure());
	}

	@Override
	public boolean isReadOnly() {
		// Always false; this store reports itself writable.
		return false;
	}

	@Override
	public void setCategory(NZBMatrixCategory value) {
		final String key = StringResources.get("");
		final NZBMatrixCategory oldValue = getCategory();
		// Stored by enum name, the form that getCategory passes to valueOf.
		putTrimmed(key, value.name());
        this.changeSupport.firePropertyChange(key, oldValue, this.getCategory());
	}

	@Override
	public NZBMatrixCategory getCategory() {
		final String key = StringResources.get("");
		final String def = NZBMatrixCategory.TV_DIVX_XVID.name();
		final String value = getTrimmed(key, def);
		
		// A stored name that is not a NZBMatrixCategory constant makes valueOf throw
		// IllegalArgumentException; there is no fallback to the default.
		return NZBMatrixCategory.valueOf(value);
	}

	@Override
	public void setEmailAddress(String value) {
		final String key = StringResources.get("");
		final String oldValue = getEmailAddress();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getEmailAddress());
	}

	@Override
	public String getEmailAddress() {
		final String key = StringResources.get("");
		final String value = StringResources.get("");
		
		return getTrimmed(key, value);
	}

	@Override
	public void setFilter(String value) {
        final String key = StringResources.get("");
        value = StringUtils.strip(value);
        final String oldValue = getFilter();
        putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getFilter());
	}

	@Override
	public String getFilter() {
		final String key = StringResources.get("");
        final String value = StringResources.get("");
		
		return getTrimmed(key, value);
	}

	@Override
	public void setSearchQuery(String value) {
        final String key = StringResources.get("");
		final String oldValue = getSearchQuery();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getSearchQuery());
	}

	@Override
	public String getSearchQuery() {
		final String key = StringResources.get("");
		final String value = StringResources.get("");
		
		return getTrimmed(key, value);
	}

	@Override
	public void setNewsgroup(final String value) {
		final String key = StringResources.get("");
		final String oldValue = getNewsgroup();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getNewsgroup());
	}

	@Override
	public String getNewsgroup() {
		final String result;
		final String key = StringResources.get("");
		final String value = StringResources.get("");
		
		// Read without stripping, unlike the other string getters; values written by setNewsgroup
		// are already stripped.
		result = prefs.get(key, value);
	        
		return result;
	}
	
	@Override
	public String getSearchUrl() {
		final String key = StringResources.get("");
		final String value = StringResources.get("");
		
		return StringUtils.strip(getTrimmed(key, value));
	}

	@Override
	public void setSearchUrl(String value) {
		value = StringUtils.strip(value);
		final String key = StringResources.get("");
		final String oldValue = getSearchUrl();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getSearchUrl());
	}

	@Override
	public void setLastCheck(final Date value) {
		// A null date throws IllegalArgumentException from Validate before the node is touched.
		Validate.notNull(value);

		final String key = StringResources.get("");
		final Date oldValue = getLastCheck();
		// Kept as decimal text of the millisecond count rather than with putLong; for example,
		// 1000 ms is stored as '1000'.
		prefs.put(key, Long.toString(value.getTime()));
        this.changeSupport.firePropertyChange(key, oldValue, this.getLastCheck());
	}

	@Override
	public Date getLastCheck() {		
		final String key = StringResources.get("");
		final String defaultValue = null;
		final String stringValue = prefs.get(key, defaultValue);
		
		if (stringValue == null) {
			return null; // Not yet checked
		} else {
			// Stored text that is not a decimal long throws NumberFormatException.
			final long tickValue = Long.parseLong(stringValue);
			
			return new Date(tickValue);
		}
	}
    
	@Override
	public File getOutputDir() {
		// Alias that shares the download directory key and value.
		return getDownloadDirectory();
	}

	@Override
	public int getThreadCount() {
		// Alias for getMaxThreads, reading the same key.
		return getMaxThreads();
	}

	@Override
	public boolean isUnrarEnabled() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, true);
	}

	@Override
	public String getHostName() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public void setHostName(final String value) {
		final String key = StringResources.get("");
		final String oldValue = getHostName();
		putTrimmed(key, value);
        this.changeSupport.firePropertyChange(key, oldValue, this.getHostName());
	}

	@Override
	public boolean isWatchEnabled() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public File getWatchFolder() {
		final String key = StringResources.get("");
		return new File(getTrimmed(key, StringResources.get("")));
	}

	@Override
	public boolean isAutoRename() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setAutoRename(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isAutoRename();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isAutoRename());
	}

	@Override
	public boolean isSeparateSeasons() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setSeparateSeasons(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isSeparateSeasons();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isSeparateSeasons());
	}

	@Override
	public boolean isTrimOutFileName() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setTrimOutFileName(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isTrimOutFileName();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isTrimOutFileName());
	}

	@Override
	public boolean isOptionEnabled() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public void setOptionEnabled(final boolean value) {
		final String keyName = StringResources.get("");
		final boolean oldValue = isOptionEnabled();
		prefs.putBoolean(keyName, value);
        this.changeSupport.firePropertyChange(keyName, oldValue, this.isOptionEnabled());
	}

	@Override
	public boolean isAutoRepair() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, true);
	}

	@Override
	public boolean isDeleteAfterMove() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public boolean isShowFileNames() {
		final String key = StringResources.get("");
		return prefs.getBoolean(key, false);
	}

	@Override
	public String getApiKey() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public String getUserName() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public String getNzbUser() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public String getNzbKey() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public String getHost() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

	@Override
	public String getDomain() {
		final String key = StringResources.get("");
		return getTrimmed(key, StringResources.get(""));
	}

    private void putTrimmed(final String name, final String value) {
    	// Preferences.put throws NullPointerException for a null name or value, and strip keeps
    	// null as null, so callers must pass non-null text.
    	prefs.put(name, StringUtils.strip(value));
    }

    private String getTrimmed(final String name, final String def) {
        // Strips whitespace from both ends of the stored or default value; a null default for a
        // missing key comes back as null.
        return StringUtils.strip(prefs.get(name, def));
    }

    private void putBooleanWithDefault(final String name, final boolean value, final boolean defaultValue) {
        // Only the old value uses defaultValue; the event's new value is the argument, not a
        // reread.
        final boolean oldValue = prefs.getBoolean(name, defaultValue);

        prefs.putBoolean(name, value);

        this.changeSupport.firePropertyChange(name, oldValue, value);
    }

    private void putIntWithDefault(final String name, final int value, final int defaultValue) {
        // Same as putBooleanWithDefault for ints: the old value is read with the given default,
        // and the new value is taken from the argument.
        final int oldValue = prefs.getInt(name, defaultValue);
        prefs.putInt(name, value);
        this.changeSupport.firePropertyChange(name, oldValue, value);
    }

    private List<File> listRootsWithHome() {
        final List<File> result = new ArrayList<File>();

        // Every filesystem root comes first, in the order File.listRoots returns them.
        for (File root : File.listRoots()) {
            result.add(root);
        }

        // User home is appended last, so on a system with the single root / the list is / followed
        // by the home directory.
        result.add(SystemUtils.getUserHome());

        return Collections.unmodifiableList(result);
    }

    public static AppSettings getInstance() {
        // Returns the same instance on every call; it exists as soon as the class is initialized.
        return INSTANCE;
    }

    private PreferencesSettings() {
        // Listeners receive this object as the event source.
        this.changeSupport = new PropertyChangeSupport(this);
        // node() creates the node if it is absent, so on a first run the node is empty and every
        // getter returns its default.
        this.prefs = Preferences.userRoot().node(StringResources.get(""));
    }

	@Override
	public NZBServerType getServerType() {
		final String key = StringResources.get("");
		final String defaultValue = NZBServerType.TVNZB.name();
		final String value = getTrimmed(key, defaultValue);
		
		// Same rule as getCategory: an unknown stored name throws IllegalArgumentException.
		return NZBServerType.valueOf(value);
	}

	@Override
	public void setServerType(final NZBServerType value) {
        final String key = StringResources.get("");
		final NZBServerType oldValue = getServerType();
		putTrimmed(key, value.name());
        this.changeSupport.firePropertyChange(key, oldValue, this.getServerType());
	}

	/**
	 * Declared after INSTANCE, so it is still null while the constructor runs.
	 */
	private static final Logger log = LoggerFactory.getLogger(PreferencesSettings.class);
}
