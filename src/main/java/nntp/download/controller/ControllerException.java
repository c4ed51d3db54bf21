package nntp.download.controller;

/**
 * Thrown when something goes wrong while trying to create a new instance of a 
 * 
 * {@link DownloadController}, usually underneath is another exception
 * 
 */
public class ControllerException extends Exception {

    private static final long serialVersionUID = -6382934437164623546L;

    public ControllerException( Throwable cause ) {
        super(cause);
    }

    public ControllerException( String message, Throwable cause ) {
        super(message, cause);
    }

}
