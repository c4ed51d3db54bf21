/*
 * Creates preview state models and binds them to views; attach keeps no reference because the
 * presenter stays reachable through the listener it registers on the state.
 */
package nntp.preview.state;

public class PreviewFactory
{
    public static void attach(PreviewState state, PreviewView view)
    {
        new PreviewPresenter(state, view);
    }

    private PreviewFactory()
    {
    }

    public static PreviewState createState()
    {
        return new DefaultPreviewState();
    }
}
