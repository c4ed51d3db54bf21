package nntp.download2;

/**
 * How far the download of an NZB has come, and which of its files it takes.
 */
public enum CompletionState {
	NotStarted, AllFiles, SelectedFiles, OneFile, ParFiles, ParFilesComplete, AllFilesComplete, Failed, Cancelled
}
