/*
 * Empty class with no members.
 */
package nntp.MainWindow.filelist;

public class FileListBase {
}
