/*
 * Checked exception with the four usual constructors, which take no arguments, a message, a cause,
 * or both.
 */
package nntp.article;

public class ArticleException extends Exception {

	private static final long serialVersionUID = 1L;

	public ArticleException() {
	}

	public ArticleException(String message) {
		super(message);
	}

	public ArticleException(Throwable cause) {
		super(cause);
	}

	public ArticleException(String message, Throwable cause) {
		super(message, cause);
	}

}
