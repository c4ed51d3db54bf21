/*
 * The three maps share one key per collector and keep insertion order. A one-second Swing timer,
 * started in the constructor, rebuilds the tooltip when the popup is enabled and then repaints.
 * paintComponent gives each collector an equal slice of the height.
 */
package de.javasoft.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.Timer;

import de.javasoft.synthetica.addons.systemmonitor.Collector;

/**
 * Stand-in for the Synthetica system monitor (commercial, not served): one bar a collector, filled to its value's share
 * of its maximum and refreshed each second; with the popup enabled, its tooltip lists the captions and values.
 */
public class SystemMonitor extends JComponent {

	private static final long serialVersionUID = 1L;

	private final Map<String, Collector> collectors = new LinkedHashMap<String, Collector>();

	private final Map<String, String> captions = new LinkedHashMap<String, String>();

	private final Map<String, Color> colors = new LinkedHashMap<String, Color>();

	private boolean popupEnabled;

	public SystemMonitor() {
		setPreferredSize(new Dimension(60, 20));
		new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		}).start();
	}

	public void addCollector(String key, Collector collector) {
		collectors.put(key, collector);
	}

	public void addCollector(String key, int interval, Collector collector) {
		addCollector(key, collector);
	}

	/**
	 * @param percent whether the value is shown as a share of the maximum
	 */
	public void addCaption(String key, String title, String unit, boolean percent) {
		captions.put(key, title + (percent ? "%" : unit));
	}

	public void setColor(String key, Color color) {
		colors.put(key, color);
	}

	public void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
	}

	private void refresh() {
		if (popupEnabled) {
			StringBuilder text = new StringBuilder("<html>");
			for (Map.Entry<String, String> caption : captions.entrySet()) {
				Collector collector = collectors.get(caption.getKey());
				if (collector != null) {
					text.append(caption.getValue()).append(' ').append(Math.round(share(collector) * 100)).append("<br>");
				}
			}
			setToolTipText(text.toString());
		}
		repaint();
	}

	private static double share(Collector collector) {
		double max = collector.getMaxValue();
		return max <= 0 ? 0 : Math.min(1, collector.getValue() / max);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (collectors.isEmpty()) {
			return;
		}
		int barHeight = getHeight() / collectors.size();
		int y = 0;
		for (Map.Entry<String, Collector> entry : collectors.entrySet()) {
			Color color = colors.get(entry.getKey());
			g.setColor(color == null ? getForeground() : color);
			g.fillRect(0, y, (int) (getWidth() * share(entry.getValue())), barHeight - 1);
			y += barHeight;
		}
	}
}
