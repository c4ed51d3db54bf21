package nntp.MainWindow.mvc;

import java.util.List;

public interface Reporter {
   void report(int totalChildren, int currentChild, int percent);

   List<String> getItems();
}
