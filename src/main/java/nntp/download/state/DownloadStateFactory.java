/*
 * Maps each CompletionState value to its DownloadState implementation and passes the download
 * context through, so the caller can run the returned state's execute.
 */
package nntp.download.state;

import nntp.download2.CompletionState;
import nntp.download.controller.DownloadContext;

import unnamed.StringResources;

@SuppressWarnings("nls")
public class DownloadStateFactory
{
    /**
     * Builds a new state object on every call.
     */
    public static DownloadState create(CompletionState state, DownloadContext context)
    {
        // Switching on a null state throws NullPointerException before any case is reached.
        switch(state)
        {
            case AllFilesComplete:
                return new AllFilesCompleteState(context);

            case Failed:
                return new FailedState(context);

            case OneFile:
                return new OneFileState(context);

            case AllFiles:
                return new AllFilesState(context);

            case ParFiles:
                return new ParFilesState(context);

            case Cancelled:
                return new CancelledState(context);

            case SelectedFiles:
                return new SelectedFilesState(context);

            case ParFilesComplete:
                return new ParFilesCompleteState(context);

            // A CompletionState constant without a case throws UnsupportedOperationException with
            // the state's name appended.
            default:
                throw new UnsupportedOperationException(StringResources.get("") + state);
        }
    }

    private DownloadStateFactory() {}
}
