/*
 * Drives single-file downloads for files picked from a DownloadContext that is held only through a
 * weak reference. refresh stores a selected file, finds the first file whose lowercased name
 * matches some text, and stores that index as the order. When a match exists, it runs a one-file
 * task whose listener reads the finished file and writes a slice of its text into the context as a
 * filter. showSample finds a file by name and extension and opens its downloaded result with the
 * desktop's default application. One running flag, announced as a property change, stops a second
 * task from starting until a listener clears it.
 */
package nntp.MainWindow.mvc;

import java.awt.Desktop;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.swing.JOptionPane;

import nntp.download2.CompletionState;
import nntp.download2.DownloadTaskFactory;
import nntp.download2.NullTaskListener;
import nntp.download2.TaskEvent;
import nntp.download2.TaskListener;
import nntp.download2.TaskRunner;
import nntp.download.controller.DownloadContext;

import com.galrelio.support.NameMatchers;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.jdesktop.swingx.JXErrorPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Looks up files in the current view model and runs download tasks for them.
 */
class NzbControllerImpl implements PopupView {
	/**
	 * Listeners get the flag changes fired from setActive, and registering shares this object's
	 * lock with setActive.
	 */
	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		logger.info(unnamed.a.a("") + listener);
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		logger.info(unnamed.a.a("") + listener);
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void showSample(boolean active) {
		// Throws IllegalArgumentException when the weakly held context has already been collected,
		// before findSampleIndex dereferences it.
		Validate.notNull(viewModelRef.get(), unnamed.a.a(""));		
		
		// -1 means no file matched, so nothing runs and the running flag is untouched.
		int index = findSampleIndex();
		if (index == -1) {
			return;
		}
		
		runTask(index, new DownloadAndDecodeListenerForSample());
	}

	@Override
	public boolean hasSample() {
		return findSampleIndex() != -1;
	}

	/**
	 * Scans the files in table order and returns the first index whose lowercased name contains
	 * the search text and whose extension is none of three excluded ones; for example, if files 0
	 * and 2 both match, it returns 0, and an empty table gives -1.
	 */
	private int findSampleIndex() {
		DownloadContext currentViewModel = viewModelRef.get();
		int index = -1;
		
		for (int i = 0; i < currentViewModel.getSegmentTable().getFileCount(); i++) {
			String filename = currentViewModel.getSegmentTable().getFile(i).getFileName().toLowerCase();
			String extension=FilenameUtils.getExtension(filename);
			if (filename.contains(unnamed.a.a("")) && !NameMatchers.equalsAny(extension, unnamed.a.a(""), unnamed.a.a(""), unnamed.a.a(""))) {
				index = i;
				logger.debug(unnamed.a.a("") + index);
				break;
			}
		}
		return index;
	}
	
	/**
	 * Same first-match scan, but by contained text alone; the assert is checked only when
	 * assertions are enabled.
	 */
	private int findFirstMatchingIndex() {
		DownloadContext model = viewModelRef.get();
		assert model != null : unnamed.a.a("");
		
		int index = -1;
		
		for (int i = 0; i < model.getSegmentTable().getFileCount(); i++) {
			String filename = model.getSegmentTable().getFile(i).getFileName().toLowerCase();
			
			// StringUtils.contains returns false on a null argument instead of throwing.
			if (StringUtils.contains(filename, unnamed.a.a(""))) {
				index = i;
				logger.debug(unnamed.a.a("") + index);
				break;
			}
		}
		return index;
	}
	
	private class DownloadAndDecodeListenerForSample extends NullTaskListener {
		@Override
		public void onTaskEvent(TaskEvent event) {
			logger.info(unnamed.a.a("") + event.getSourceFile());
			// The flag is cleared first, so another task may start even if the file is missing or
			// can't be opened.
			setActive(false);
			
			if (!event.getTargetFile().exists()) {
				logger.warn(unnamed.a.a(""));
				return;
			}
			// Where the Desktop API is unsupported, the file is left unopened without any message.
			if (Desktop.isDesktopSupported()) {
				try {
					logger.info(unnamed.a.a("") + event.getTargetFile());
					// Open file with default application
					Desktop.getDesktop().open(event.getTargetFile());
				} catch (IOException e) {
					logger.error(unnamed.a.a("") + event.getTargetFile().getName(), e);
					// A failed launch is shown in a modal dialog with no parent window.
					JOptionPane.showMessageDialog(null,
							unnamed.a.a("") + event.getTargetFile().getName(), unnamed.a.a(""), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

	/**
	 * Stores the first file whose name contains one text but not another as the selected file; -1
	 * is stored when nothing matches.
	 */
	private void selectMatchingFile() {
		DownloadContext currentViewModel = viewModelRef.get();
		int index = -1;
		for (int i = 0; i < currentViewModel.getSegmentTable().getFileCount(); i++) {
			String filename = currentViewModel.getSegmentTable().getFile(i).getFileName().toLowerCase();
			if (filename.contains(unnamed.a.a("")) && !filename.contains(unnamed.a.a(""))) {
				index = i;
				logger.debug(unnamed.a.a("") + index);
				break;
			}
		}
		
		// The cast throws ClassCastException if getState returns something other than a
		// DownloadContext.
		DownloadContext.class.cast(currentViewModel.getState()).setSelectedFile(index);
	}
	
	/**
	 * A weak reference leaves the context collectable, so every later read of viewModelRef may
	 * return null.
	 */
	public NzbControllerImpl(DownloadContext _viewModel) {
		viewModelRef = new WeakReference<DownloadContext>(_viewModel); 
	}

	@Override
	public synchronized void setActive(boolean running) {
		boolean priorState = isRunning();
		this.running = running;
		logger.info(String.format(unnamed.a.a(""), priorState, isRunning()));
		// PropertyChangeSupport fires nothing when the old and new values are equal, so listeners
		// see only real transitions.
		changeSupport.firePropertyChange(unnamed.a.a(""), priorState, isRunning());
	}

	private void runTask(int index, TaskListener listener) {
		// A call made while a task runs is dropped, not queued; once set, the flag stays true
		// until the given listener calls setActive(false).
		if (isRunning()) {
			return;
		}
		DownloadContext context = viewModelRef.get();
		Validate.notNull(context, unnamed.a.a(""));
		setActive(true);
		TaskRunner runner = DownloadTaskFactory.createForFile(context, index);
		runner.addListener(listener);
		// The scope is stored on the context before execute starts the runner.
		DownloadContext.class.cast(context.getState()).setScope(CompletionState.OneFile);
		runner.execute();
	}
	
	@Override
	public void refresh() {		
		// The selection is updated first, the order is stored even when it is -1, and only a
		// non-negative index starts a task.
		selectMatchingFile();
		
		int index = findFirstMatchingIndex();
		
		DownloadContext.class.cast(viewModelRef.get().getState()).setOrder(index);

		if (index < 0) {
			return;
		}
		runTask(index, new ProcessFilesListenerImpl());
	}
	
	/**
	 * Listens for refresh tasks and falls back to the source file when the event reports no target
	 * file.
	 */
	class ProcessFilesListenerImpl extends NullTaskListener {
		@Override
		public void onTaskEvent(TaskEvent event) {
			setActive(false);
			
			DownloadContext currentViewModel = viewModelRef.get();
			
			File targetFile;
			if (event.getTargetFile() == null) {
				targetFile = event.getSourceFile();
			} else {
				targetFile = event.getTargetFile();
			}
			
			logger.debug(unnamed.a.a("") + targetFile.getPath());
			
			// Polls every 250 ms on the thread that delivered the event until the file appears; an
			// interrupt restores the interrupt flag and abandons processing.
			while (!targetFile.exists()) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
			
			String content = null;
			try {
				// With no charset given, readFileToString decodes using the platform default
				// encoding.
				content = FileUtils.readFileToString(targetFile);
			} catch (IOException e) {
				JXErrorPane.showDialog(e);
				logger.error(unnamed.a.a(""));
				return;
			}
			
			// Text before the marker is dropped; with no marker the filter is left unchanged.
			int sfvPos = content.indexOf(unnamed.a.a(""));
			if (sfvPos < 0) {
				return;
			}
			char[] stopChars = {};

			int stopPos = Integer.MAX_VALUE;
			// Each stop character found at or after sfvPos lowers stopPos to the earliest hit; for
			// example, a marker at 10 and stop characters at 25 and 18 give stopPos 18 and the
			// slice 10..18.
			for (char c : stopChars) {
				int charPos = content.indexOf(c, sfvPos);
				if (charPos >= 0 && charPos < stopPos) {
					stopPos = charPos;
				}
			}
			
			// without a stop character the data runs to the end of the content
			String sfvData = content.substring(sfvPos, Math.min(stopPos, content.length()));
			
			DownloadContext.class.cast(currentViewModel.getState()).setFilter(unnamed.a.a(""));
			// The second call leaves sfvData as the stored filter.
			DownloadContext.class.cast(currentViewModel.getState()).setFilter(sfvData);
		}
	}
	
	/**
	 * Set true by runTask and back to false by a task listener through setActive.
	 */
	private boolean running = false;
	private final WeakReference<DownloadContext> viewModelRef;
	private static final Logger logger = LoggerFactory.getLogger(NzbControllerImpl.class);
	/**
	 * Fires events with this controller as their source.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
}
