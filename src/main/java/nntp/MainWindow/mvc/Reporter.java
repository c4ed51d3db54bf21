/*
 * Exposes the item titles and moves an item from one index to another.
 */
package nntp.MainWindow.mvc;

import java.util.List;

public interface Reporter {
   void moveItem(int from, int to, int unused);

   List<String> getItemTitles();
}
