package de.javasoft.swing;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Stand-in for the Synthetica drop-down button (commercial, not served): a button whose arrow, at its right edge, opens
 * its popup menu below it; a click elsewhere runs the button's action.
 */
public class DropDownButton extends JButton {

	private static final long serialVersionUID = 1L;

	private static final int ARROW_WIDTH = 12;

	private final JPopupMenu popupMenu = new JPopupMenu();

	public DropDownButton(String text) {
		super(text);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getX() >= getWidth() - ARROW_WIDTH) {
					getModel().setArmed(false);
					getModel().setPressed(false);
					popupMenu.show(DropDownButton.this, 0, getHeight());
				}
			}
		});
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	@Override
	protected void fireActionPerformed(java.awt.event.ActionEvent event) {
		if (!popupMenu.isVisible()) {
			super.fireActionPerformed(event);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x = getWidth() - ARROW_WIDTH / 2 - 3;
		int y = getHeight() / 2 - 1;
		g.setColor(getForeground());
		g.fillPolygon(new int[] { x - 3, x + 4, x }, new int[] { y, y, y + 4 }, 3);
	}
}
