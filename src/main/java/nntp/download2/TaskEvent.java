package nntp.download2;

import java.io.File;
import java.util.EventObject;

import org.apache.commons.lang.Validate;

import unnamed.StringResources;

/**
 * Event carrying the source file of a task and an optional target file.
 */
public class TaskEvent extends EventObject {

    private final File sourceFile;
    private static final long serialVersionUID = 3260893180103368918L;
    private final File targetFile;

    public TaskEvent(Object source, File sourceFile, File targetFile) {
        super(source);

        Validate.notNull(sourceFile, StringResources.get(""));
        this.sourceFile = sourceFile;

        // May be null.
        this.targetFile = targetFile;
    }

    public File getSourceFile() {
    	return this.sourceFile;
    }

    public File getTargetFile() {
    	return this.targetFile;
    }
}
