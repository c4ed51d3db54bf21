/*
 * Checked exception declared by GroupSession.findLastArticle, offering the four standard
 * constructors and adding no fields.
 */
package com.galrelio.fetch;

public class FetchException extends Exception {

    private static final long serialVersionUID = -3079493694124678294L;

    public FetchException(String message, Throwable cause) {

        super(message, cause);
    }

    public FetchException(Throwable cause) {

        super(cause);
    }

    public FetchException(String message) {

        super(message);
    }

    public FetchException() {
        super();
    }
}
