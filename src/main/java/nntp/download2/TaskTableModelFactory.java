package nntp.download2;

import com.galrelio.newsgroupxml.NewsGroupLoader;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.Validate;
import org.jdom.JDOMException;

import unnamed.StringResources;

/**
 * Factory class designed to create models.
 */
public class TaskTableModelFactory {

	/**
	 * Construct a new table model.
	 * @param xmlFile An XML file describing this table
	 * @return A new {@link TaskTableModel}
	 * @throws IOException
	 * @throws JDOMException
	 */
	public static TaskTableModel loadModel(File xmlFile) throws  IOException, JDOMException {

		Validate.notNull(xmlFile, StringResources.get(""));

		Validate.isTrue(xmlFile.exists(), StringResources.get("") + xmlFile + StringResources.get(""));

		return new DefaultTaskTableModel(NewsGroupLoader.loadFile(xmlFile));
	}

	private TaskTableModelFactory() {}
}
