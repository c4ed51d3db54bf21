package com.galrelio.gui.utility;

import java.awt.Color;

import javax.swing.UIManager;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Utility class to allow highlights (striping) depending on the look and feel.
 * 
 */
public class StripingHighlighters
{
	private StripingHighlighters()
	{
		super();
	}

	/**
	 * Creates a {@link Highlighter} depending on the current look and feel.
	 * 
	 * @return {@link Highlighter}
	 */
	public static Highlighter createHighlighter()
	{
		// Depending on the look and feel different colors are used for the striping
		if (UIManager.getLookAndFeel().getName().equals(unnamed.a.a("")))
		{
			return HighlighterFactory.createAlternateStriping(Color.black.brighter(), Color.black);
		}
		else if (UIManager.getLookAndFeel().getName().equals(unnamed.a.a("")))
		{
			return HighlighterFactory.createAlternateStriping(Color.black.brighter(), Color.black);
		}
		else if (UIManager.getLookAndFeel().getName().contains(unnamed.a.a("")))
		{
			Color compoundColor = new Color(Color.pink.getRed(), Color.pink.getGreen(), Color.pink.getBlue(), 100);
			return HighlighterFactory.createAlternateStriping(HighlighterFactory.FLORAL_WHITE, compoundColor);
		}
		else if (UIManager.getLookAndFeel().getName().contains(unnamed.a.a("")))
		{
			Color compoundColor = new Color(Color.orange.getRed(), Color.orange.getGreen(), Color.orange.getBlue(), 150);
			return HighlighterFactory.createAlternateStriping(HighlighterFactory.FLORAL_WHITE, Color.orange);
		}
		else
		{
			return HighlighterFactory.createAlternateStriping();
		}
	}

}
