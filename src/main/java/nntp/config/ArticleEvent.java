package nntp.config;

import java.util.EventObject;

public class ArticleEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * public constructor
	 * 
	 * @param source
	 *            is the settings object the event originates from
	 */
	public ArticleEvent(final Object source)
	{
		super(source);
	}

	/**
	 * retrieves the source settings for this event
	 * 
	 * @return a non-null PreferencesSettings object
	 */
	public AppSettings getSettings()
	{
		return (PreferencesSettings) super.source;
	}
}
