package com.galrelio.events;

/**
 * The answer a user gave to a question dialog.
 */
public enum DialogResult {
	Yes, No, Cancel
}
