package com.galrelio.download;

import de.innosystec.unrar.exception.RarException;

import java.io.IOException;

/**
 * Extracts the files of an archive volume set.
 */
public interface Extractor {
	void extract() throws IOException, RarException;
}
