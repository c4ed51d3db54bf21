package nntp.ui2;

import java.awt.Frame;

/** Simple launches a modal dialog */
public class HelpDialogLauncher
{
    public static void show(Frame parent)
    {
        new HelpDialog(parent, true).setVisible(true);
    }

    private HelpDialogLauncher()
    {
    }
}
