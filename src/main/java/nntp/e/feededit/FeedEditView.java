/*
 * Describes the feed edit dialog that FeedEditPresenter talks to: field text access, document
 * listeners, OK and Cancel actions, and window control. dispose, setVisible and the
 * window-listener methods match JDialog's, so FeedEditDialog inherits them.
 */
package nntp.e.feededit;

import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.event.DocumentListener;

public interface FeedEditView
{
	void removeNameListener(DocumentListener l);
	
	void removeUrlListener(DocumentListener l);
	String getFeedName();
	void setFeedName(String name);
	void setUrl(String url);
	void setCancelAction(Action action);
	void addUrlListener(DocumentListener l);
	void addNameListener(DocumentListener l);
	void dispose();
	void removeWindowListener(WindowListener l);
	void setOkAction(Action action);
	void addWindowListener(WindowListener l);
	String getUrl();
	void setVisible(boolean b);

}
