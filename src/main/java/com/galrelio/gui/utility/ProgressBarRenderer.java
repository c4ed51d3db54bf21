package com.galrelio.gui.utility;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

	/**
	 * Renderer that shows a progress bar
	 * 
	 *
	 */
public class ProgressBarRenderer implements TableCellRenderer  {
	
		/** 
		 * Simply return the ProgressBar object originally passed in.
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, boolean, int, int)
		 * 
		 */
		public Component getTableCellRendererComponent(
				JTable jTable, Object progressBar, boolean nIsSelected, 
				boolean nHasFocus, int nRow, int nColumn) {
	 
			return (JProgressBar)progressBar ;
		}
	}
