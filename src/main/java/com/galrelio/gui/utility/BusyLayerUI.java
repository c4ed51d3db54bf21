package com.galrelio.gui.utility;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * {@link LockableUI} that paints a busy indicator on its {@link JXLayer} while it is locked.
 */
public class BusyLayerUI extends LockableUI implements ActionListener
{
	// Instance fields
	private int					frame;
	private static final long	serialVersionUID	= 4606460010164610327L;
	private Timer				timer;

	// Custom busy painter
	private BusyPainter			busyPainter			= new BusyPainter()
													{
														protected void doPaint(Graphics2D g2, Object component, int width, int height)
														{
															Rectangle area = getTrajectory().getBounds();

															int dx = width - area.width - 2 * area.x;
															int dy = height - area.height - 2 * area.y;
															g2.translate(dx / 2, dy / 2);

															super.doPaint(g2, component, width, height);
														}
													};

	/**
	 * Constructor
	 */
	public BusyLayerUI()
	{
		busyPainter.setPointShape(new Ellipse2D.Double(0, 0, 20, 20));
		busyPainter.setTrajectory(new Ellipse2D.Double(0, 0, 100, 100));
		timer = new Timer(100, this);
	}

	/**
	 * Method that is called by the {@link javax.swing.Timer}
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Advance to the next of the eight frames
		frame = (frame + 1) % 8;
		busyPainter.setFrame(frame);
		setDirty(true);
	}

	@Override
	public void setLocked(boolean isLocked)
	{
		super.setLocked(isLocked);
		if (isLocked)
			timer.start();
		else
			timer.stop();
	}

	@Override
	protected void paintLayer(Graphics2D g2, JXLayer<? extends JComponent> l)
	{
		super.paintLayer(g2, l);
		if (isLocked())
		{
			busyPainter.paint(g2, l, l.getWidth(), l.getHeight());
		}
	}

}
