package com.galrelio.download;

public interface SpeedListener {
	void onSpeedChanged(SpeedChangeEvent event);
}
