/*
 * Static entry point that decides whether the application may be used, based on LicenseResult
 * values from LicenseStore.checkStatus. isAccessAllowed refreshes a class-wide cached result and
 * grants access for Licensed and Trial. For other states it shows a message and may open the
 * purchase page in the system browser. A Licensed result is kept for the rest of the run, while
 * any other result is fetched again on each call.
 */
package nntp.license;

import com.smardec.license4j.LicenseUtil;
import com.galrelio.events.DialogResult;
import com.galrelio.events.Dialogs;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import unnamed.StringResources;

public class LicenseGuard {

    /**
     * Shared by all callers; null only before the first refreshStatus call.
     */
    private static LicenseResult cachedStatus = null;

    public static String getMacAddress() {
        return LicenseUtil.getMacAddress();
    }

    public static LicenseResult fetchStatus() {
        return LicenseStore.checkStatus();
    }

    private LicenseGuard() {
    }

    public static void openPurchasePage() {
        URI uri = null;
        try {
            uri = new URI( StringResources.get( "" ) ); //$NON-NLS-1$
        } catch ( URISyntaxException ex ) {
            // this should not happen, it's a constant URI
        }

        // Without desktop support the method does nothing, since Desktop.getDesktop would
        // otherwise throw UnsupportedOperationException.
        if( Desktop.isDesktopSupported() == false ) {
            return;
        }

        // open a browser with the url
        try {
            Desktop.getDesktop().browse( uri );
        } catch ( IOException e ) {
            Dialogs.showException( StringResources.get( "" ),
                e );
        }
    }

    public static void showLicenseDialog( Frame owner ) {
        new LicenseDialog( owner ).setVisible( true );
    }

    // the status is fetched again unless a valid license was already found
    private static void refreshStatus() {
        // For example, a Trial result is replaced on the next call, so trial expiry is noticed
        // during a run. A Licensed result is never rechecked, so its use count is not looked at
        // again.
        if( cachedStatus != null ) {
            if( cachedStatus.getState() != LicenseState.Licensed ) {
                cachedStatus = fetchStatus();
            }
        } else {
            cachedStatus = fetchStatus();
        }
    }

    /**
     * Returns false for every state except Licensed and Trial. A Yes answer only opens the
     * purchase page and never grants access in the same call.
     */
    public static boolean isAccessAllowed() {
        refreshStatus();

        if( cachedStatus.getState() == LicenseState.Licensed
            || cachedStatus.getState() == LicenseState.Trial ) {
            return true;
        } else if( cachedStatus.getState() == LicenseState.ToManyUses ) {
            final String message = StringResources.get( "" );

            if( Dialogs.askQuestion( message ) == DialogResult.Yes ) {
                openPurchasePage();
            }

            return false;
        } else if( cachedStatus.getState() == LicenseState.Invalid ) {
            Dialogs.showError(
                StringResources.get( "" ) );
            return false;
        } else {
            // Covers every remaining state, such as Expired or DatabaseDown.
            final DialogResult result = Dialogs.askQuestion( StringResources.get( "" ) );
            if( result != DialogResult.Yes ) {
                return false;
            }
            openPurchasePage();

            return false;
        }
    }
}
