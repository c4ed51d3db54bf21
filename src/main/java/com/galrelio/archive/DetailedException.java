/*
 * Checked exception that keeps two extra strings, a context and a detail, next to the message and
 * optional cause. Both are final and are set by the constructors.
 */
package com.galrelio.archive;

import unnamed.StringResources;

public class DetailedException extends Exception {

    private static final long serialVersionUID = -3853883094974971052L;
    private final String detail;
    private final String context;

    @Override
    public String toString() {

        // With no cause, a string from StringResources is used as the nested message, so a null
        // cause is never dereferenced.
        String nestedMessage = getCause() == null ? StringResources.get( "" ) : getCause().getMessage();


        // Arguments reach the pattern in the order message, nested message, context, detail.
        return String.format( StringResources.get( "" ), getMessage(), nestedMessage,
                context, detail );
    }

    public DetailedException( String msg, String context, String detail ) {

        super( msg );
        this.context = context;
        this.detail = detail;

    }

    public DetailedException( String msg, Throwable cause, String context, String detail ) {

        super( msg, cause );
        this.context = context;
        this.detail = detail;
    }

    public String getDetail() {

        return detail;
    }

    public String getContext() {

        return context;
    }
}
