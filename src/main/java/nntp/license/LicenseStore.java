/*
 * Keeps the license text in a file under the application home directory and turns it into a
 * LicenseResult. When no loadable license exists, checkStatus falls back to a trial whose length
 * is counted from a SimpleDB timestamp keyed by the machine's MAC address. Otherwise it verifies
 * the license against the public key set in the static block and limits how many recent uses
 * SimpleDB reports for the license's feature value. saveLicense writes the text, rechecks it and
 * removes the file unless the result is Licensed.
 */
package nntp.license;

import com.smardec.license4j.License;
import com.smardec.license4j.LicenseManager;
import com.smardec.license4j.LicenseNotFoundException;
import com.smardec.license4j.LicenseUtil;
import com.galrelio.simpledbcache.SimpleDBStore;
import com.xerox.amazonws.sdb.SDBException;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;

import nntp.config.AppPaths;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;

import unnamed.StringResources;

class LicenseStore {

    static {
        // public key to verify valid user license
        final String publicKey = StringResources.get( "" );

        // Set once when the class loads, before any loadLicense or isValid call in this class.
        LicenseManager.setPublicKey( publicKey );
    }

    public static final int MAX_USES = 10;

    private static final String LICENSE_FILE_NAME = StringResources.get( "" );

    private static final int TRIAL_DAYS = 30;

    private static String licenseFilePath() {
        final File f = AppPaths.getHomeDirectory();

        return FilenameUtils.concat( f.getPath(), StringResources.get( "" ) );
    }

    /**
     * Days left of the 30-day trial, counted in whole days from the timestamp SimpleDB holds for
     * this MAC address; with no timestamp the count starts now. For example, 5.9 elapsed days
     * truncate to 5, giving 25, and after 31 days the result is -1.
     */
    private static int remainingTrialDays() throws SDBException {
        Date actDate = SimpleDBStore.lastModified( LicenseUtil
            .getMacAddress() );

        if( actDate == null ) {
            actDate = new Date();
        }

        final long timeDiff = System.currentTimeMillis()
            - actDate.getTime();
        final long daysDiff = timeDiff / ( 1000L * 60L * 60L * 24L );
        return (int)( TRIAL_DAYS - daysDiff );
    }

    private static LicenseResult trialStatus() {
        LicenseResult result = null;
        int days;

        try {
            days = remainingTrialDays();
        } catch ( SDBException ex ) {
            return result = new LicenseResult( LicenseState.DatabaseDown,
                StringResources.get( "" ) );
        }

        // Zero or negative means expired; for example, exactly 30 elapsed days gives 0 and
        // therefore Expired.
        if( days >= 1 ) {
            result = new LicenseResult( LicenseState.Trial, days );
        } else {
            result = new LicenseResult( LicenseState.Expired,
                StringResources.get( "" ) );
        }

        return result;
    }

    private static File licenseFile() {
        return new File( licenseFilePath() );
    }

    public static LicenseResult checkStatus() {

        if( licenseFile().exists() == false ) {
            return trialStatus();
        }

        License license;
        boolean valid = false;
        LicenseResult result = null;

        try {
            license = LicenseManager.loadLicense( licenseFilePath() );
        } catch ( LicenseNotFoundException ex ) {
            return trialStatus();
        }

        try {
            valid = LicenseManager.isValid( license );
        } catch ( GeneralSecurityException ex ) {
            return new LicenseResult( LicenseState.Invalid );
        }

        if( valid == false ) {
            return result = new LicenseResult( LicenseState.Invalid,
                StringResources.get( "" ) );
        }

        final String feature = license.getFeatureAsString( StringResources.get( "" ) );
        // Defaults to 1, so a SimpleDB failure counts as a single use and still yields Licensed.
        int uses = 1;
        try {
            uses = SimpleDBStore.recentCount( feature );
        } catch ( SDBException ex ) {
            // something went wrong, but this should not prevent the user
            // to access their newsgroups
        }

        // Up to MAX_USES (10) recent uses are allowed; 11 gives ToManyUses. The feature string is
        // passed in as the result's message.
        if( uses > MAX_USES ) {
            result = new LicenseResult( LicenseState.ToManyUses, feature );
        } else {
            result = new LicenseResult( LicenseState.Licensed, feature );
        }

        return result;
    }

    private LicenseStore() {
    }

    public static void saveLicense( final String licText ) throws IOException,
        GeneralSecurityException, LicenseNotFoundException {

        // Null or empty text fails with IllegalArgumentException before anything is written.
        Validate.notEmpty( licText, StringResources.get( "" ) );
        FileUtils.writeStringToFile( licenseFile(), licText );

        // checkStatus reloads the file just written, so a ToManyUses result also deletes it.
        if( checkStatus().getState() != LicenseState.Licensed ) {
            FileUtils.deleteQuietly( licenseFile() );
            throw new GeneralSecurityException(
                StringResources.get( "" ) );
        }
    }

    /**
     * read the license file if it exists, otherwise return a default text
     */
    public static String readLicenseFile() throws IOException {
        final File f = new File( licenseFilePath() );

        if( f.exists() == false ) {
            return StringResources.get( "" );
        }

        return FileUtils.readFileToString( f );
    }

    /**
     * Any failure while loading the license or reading its feature yields null instead of an
     * exception.
     */
    public static String getLicenseFeature() {
        try {
            final License license = LicenseManager.loadLicense( licenseFilePath() );
            return license.getFeatureAsString( StringResources.get( "" ) );
        } catch ( Exception ex ) {
            return null;
        }
    }
}
