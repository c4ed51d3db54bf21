package com.galrelio.gui.utility;

import java.awt.Color;

import javax.swing.UIManager;

import org.apache.commons.lang.SystemUtils;

/**
 * Determines the color to use for shading or striping table rows.
 */
public class StripeColors
{
	/**
	 * Checks whether the class name of the current look and feel matches the special look and feel.
	 * 
	 * @return true for a special look and feel.
	 */
	public static boolean usesSpecialLookAndFeel()
	{
		return UIManager.getLookAndFeel().getClass().getName().contains(unnamed.a.a(""));
	}

	// Mac OS X table background color
	public static final Color LIGHT_ROW_COLOR = new Color(0.92f, 0.95f, 0.99f);

	public static boolean isMacOsX()
	{
		return SystemUtils.IS_OS_MAC_OSX;
	}

	private StripeColors()
	{
		super();
	}

	public static Color getStripeColor(int row)
	{
		if (usesSpecialLookAndFeel())
		{
			// even rows are white, odd rows use a color of the look and feel
			return row % 2 == 0 ? Color.WHITE : UIManager.getColor(unnamed.a.a(""));
		}
		else
		{

			if (SystemUtils.IS_OS_MAC_OSX)
			{
				return row % 2 == 0 ? Color.WHITE : LIGHT_ROW_COLOR;
			}
			else
			{
				return UIManager.getColor(unnamed.a.a(""));
			}
		}
	}

}
