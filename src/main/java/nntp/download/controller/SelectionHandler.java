package nntp.download.controller;

import nntp.download.Article;

public interface SelectionHandler {

	public abstract void setScope(Article scope);

	public abstract void setSelectedRows(int[] rows);

	public abstract void setSelectedRow(int row);

}
