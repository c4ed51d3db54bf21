/*
 * Exposes the single PreferencesSettings instance as AppSettings through a static accessor.
 */
package nntp.config;

public class SettingsHolder {
    private static final AppSettings settings = PreferencesSettings.getInstance();

    private SettingsHolder() {
    }


    public static AppSettings getSettings() {
        return SettingsHolder.settings;
    }
}
