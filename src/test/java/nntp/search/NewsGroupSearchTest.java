package nntp.search;

import static org.junit.Assert.*;

import org.junit.Test;

public class NewsGroupSearchTest {

	@Test
	public void withNoRowSelectedNothingIsOpened() throws Exception {
		ArticleModel model = NewsGroupSearches.create();
		model.downloadSelected();
		model.setSelectedIndices(new int[0]);
		model.downloadSelected();
		assertNull(model.getFile());
	}
}
