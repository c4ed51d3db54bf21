/*
 * Builds a SettingsController over a proxy ServerConfigView that records calls by method name,
 * then reads that record to see what the controller put into the view, how many change listeners
 * it left registered and what its cancel action does. With true as the third constructor argument
 * the view is told onValidityChanged(false), with false it is told true.
 */
package nntp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * The preferences dialog's controller, driven through a view without a screen.
 */
public class SettingsControllerTest {

	/** Records what the controller hands the view; getters answer what was set last under the matching name. */
	static final class ViewRecord {
		/**
		 * Last value per method name: the argument of one-argument calls, TRUE for calls without
		 * arguments; calls with two or more arguments are not kept.
		 */
		final Map<String, Object> calls = new HashMap<String, Object>();
		/**
		 * Additions minus removals, so 0 means every added listener was taken off again.
		 */
		int changeListeners;
		final JPanel panel = new JPanel();

		ServerConfigView view() {
			return (ServerConfigView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServerConfigView.class },
					(proxy, method, args) -> {
						final String name = method.getName();
						if (name.equals("addChangeListener")) {
							changeListeners++;
						} else if (name.equals("removeChangeListener")) {
							changeListeners--;
						}
						if (args != null && args.length == 1) {
							calls.put(name, args[0]);
						} else if (args == null) {
							calls.put(name, Boolean.TRUE);
						}
						if (name.equals("getPanel")) {
							return panel;
						}
						final Class<?> type = method.getReturnType();
						// Besides getPanel, methods answer false, 0 or null by return type, never
						// a recorded value.
						return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
					});
		}
	}

	@Test(timeout = 30000)
	public void dialogOpensWithTheStoredSettings() throws Exception {
		final AppSettings settings = SettingsHolder.getSettings();
		settings.setServerHost("news.localhost");
		final ViewRecord record = new ViewRecord();

		// Creating the controller fills the view from the settings at once.
		new SettingsController(record.view(), settings, true);

		assertEquals("news.localhost", record.calls.get("setServerHost"));
		assertEquals(settings.getDisplayMode(), record.calls.get("setDisplayMode"));
		// The list model offers every DisplayMode.
		assertEquals(DisplayMode.values().length, ((ListModel<?>) record.calls.get("setDisplayModes")).getSize());
		assertEquals(Boolean.FALSE, record.calls.get("onValidityChanged"));
		assertEquals(1, record.changeListeners);
		assertNotNull(record.calls.get("setTestConnectionAction"));

		((Action) record.calls.get("setCancelAction")).actionPerformed(new ActionEvent(this, 0, null));
	}

	@Test(timeout = 30000)
	public void dialogIsLockedWhileADownloadRunsAndCancelLetsGo() throws Exception {
		final ViewRecord record = new ViewRecord();
		new SettingsController(record.view(), SettingsHolder.getSettings(), false);
		assertEquals(Boolean.TRUE, record.calls.get("onValidityChanged"));

		((Action) record.calls.get("setCancelAction")).actionPerformed(new ActionEvent(this, 0, null));

		// Cancel disposes the view, removes the change listener it added and hides the dialog.
		assertTrue(record.calls.containsKey("dispose"));
		assertEquals(0, record.changeListeners);
		assertEquals(Boolean.FALSE, record.calls.get("setVisible"));
	}
}
