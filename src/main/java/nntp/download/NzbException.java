package nntp.download;

public class NzbException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The detailed message.
     * @param cause
     *            The original exception.
     */
    public NzbException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
     *            The detailed message.
     */
    public NzbException(String message) {
        super(message);
    }

    public NzbException() {
    }
}
