/*
 * Accepts files dropped onto a Swing component and announces each qualifying file to registered
 * listeners. Swing calls canImport to decide whether a drop is allowed, then importData to take
 * it. importData reads the file list, keeps only files whose upper-cased name ends with a
 * resource-supplied suffix, and passes each one to fireFileDrop. fireFileDrop wraps the file in a
 * ValueEvent and hands it to every listener in the shared list.
 */
package nntp.MainWindow;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.TransferHandler;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galrelio.events.ValueEvent;

import unnamed.StringResources;

public class FileDropHandler extends TransferHandler {

	private static final Logger log = LoggerFactory.getLogger(FileDropHandler.class);
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept in registration order. Adding the same listener twice makes it receive each event
	 * twice.
	 */
	private List<FileDropListener> listeners = new ArrayList<FileDropListener>();


	/**
	 * A null listener is rejected by Validate.notNull with an IllegalArgumentException, so the
	 * list never holds null.
	 */
	public void addFileDropListener(FileDropListener listener) {
		Validate.notNull(listener, StringResources.get(""));
		listeners.add(listener);
	}
	
	/**
	 * Removes only the first matching registration.
	 */
	public void removeFileDropListener(FileDropListener listener) {
		Validate.notNull(listener, StringResources.get(""));
		listeners.remove(listener);
		
	}

	/**
	 * Only real drag-and-drop operations carrying a Java file list are accepted. Clipboard paste
	 * is refused even when its data is a file list.
	 */
	@Override
	public boolean canImport(TransferSupport support) {
		if (support.isDrop()) {
			return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		}
		return false;
	}
	
	/**
	 * Re-checks canImport because Swing may call importData without asking first.
	 */
	@Override
	public boolean importData(TransferSupport support) {
		if (canImport(support) == false) { return false; }
		final Transferable transferable = support.getTransferable();
		
		try {
			@SuppressWarnings("unchecked")
			final List<File> data = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			for(File file: data) {
				// The name is upper-cased before the suffix test, so the suffix constant must be
				// upper case to ever match.
				if (file.getName().toUpperCase().endsWith(StringResources.get(""))) {
					fireFileDrop(file);
				}
			}
			// Reports success even when no file matched the suffix and no event fired.
			return true;
		} catch (Exception e) {
			// Any failure while reading the transfer data is logged and turned into a false return
			// instead of propagating into Swing.
			log.error(StringResources.get(""), e);
		}
		return false;
	}

	/**
	 * Builds one event per file and delivers it synchronously to each listener in order.
	 */
	private void fireFileDrop(File file) {
		ValueEvent<File> evt = new ValueEvent<File>(this, file);
		for(FileDropListener listener : listeners) {
			listener.fileDropped(evt);
		}
	}

}
