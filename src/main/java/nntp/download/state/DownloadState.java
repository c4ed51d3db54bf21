package nntp.download.state;

/**
 * Represents a unit of independent work in a download sequence.
 */
public interface DownloadState
{
    /** performs it's job */
    void execute();
}
