/*
 * Window operations a presenter needs to show text under a title.
 */
package nntp.viewer;

public interface TextWindow {

	void setVisible(boolean b);

	void setTitle(String name);

	void showText(String content);

}
