/*
 * Declares a single callback that receives speed change events.
 */
package com.galrelio.download;

public interface ArticleListener {
	void onSpeedChanged(SpeedChangeEvent event);
}
