/*
 * Event object that carries a directory. The constructor rejects a null file or one that is not a
 * directory, logs the directory name, and keeps the file for getDirectory.
 */
package com.galrelio.download;

import java.io.File;
import java.util.EventObject;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

public class DirectoryEvent extends EventObject {

    /**
     * Unique identifier for evolving attributes of this class
     */
    private static final long serialVersionUID = 1116500634393351346L;

    private static final Logger LOG = LoggerFactory.getLogger(DirectoryEvent.class);
    private final File directory;

    public DirectoryEvent(Object source, File newDirectory) {

        super(source);
        // Validate throws IllegalArgumentException here, before anything is logged or stored.
        Validate.notNull(newDirectory, StringResources.get(""));
        // isDirectory checks the file system at construction, so no event can be built for a path
        // that does not exist yet.
        Validate.isTrue(newDirectory.isDirectory(), StringResources.get(""));
        
        LOG.info(StringResources.get("") + newDirectory.getName());
        this.directory = newDirectory;
    }

    public File getDirectory() {

        return directory;
    }
}
