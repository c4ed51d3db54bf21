package com.galrelio.download;

public interface ArticleListener {
	void onHeadersFetched(SpeedChangeEvent article);
}
