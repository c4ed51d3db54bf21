/*
 * Immutable outcome of a license check: a state plus either a message or a count of remaining
 * days.
 */
package nntp.license;

import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

public final class LicenseResult {
    private final LicenseState state;

    private final String message;

    /**
     * -1 marks that no day count was given. Only the days constructor sets a real value, for
     * example 25 for a trial with 25 days left.
     */
    private final int days;

    public int getDays() {
        return days;
    }

    public LicenseResult( LicenseState state, String message ) {
        this.state = state;
        this.days = -1;
        this.message = message;
    }

    public LicenseResult( LicenseState state, int days ) {
        this.state = state;
        this.days = days;
        this.message = StringResources.get( "" );
    }

    /**
     * Leaves message null, so callers of getMessage must handle null.
     */
    public LicenseResult( LicenseState state ) {
        this.state = state;
        this.days = -1;
        this.message = null;
    }

    @Override
    public String toString() {
        return new ToStringBuilder( this ).append( StringResources.get( "" ), getState() ) //$NON-NLS-1$
            .append( StringResources.get( "" ), days ) //$NON-NLS-1$
            .toString();
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the state
     */
    public LicenseState getState() {
        return state;
    }
}
