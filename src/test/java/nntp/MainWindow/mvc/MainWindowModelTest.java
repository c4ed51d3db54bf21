/*
 * Builds a MainWindowModelImpl over an ItemProvider whose item list and selected view the tests
 * set directly, and opens NZBs by running NZBOpenFileWorker's background step synchronously.
 * viewOf wraps an opened DownloadContext in a proxy view; making that view the selection routes
 * the model's pause, resume and cancel to the context. Two further tests reach private
 * command-line opening through reflection and check that a wait in the NZB controller's listener
 * ends on interrupt.
 */
package nntp.MainWindow.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galrelio.download.DownloadPhase;

import nntp.MainWindow.ItemProvider;
import nntp.download.EpisodeFile;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.download2.CompletionState;
import nntp.download2.TaskEvent;

/**
 * The main window's model as the program joins it: opening NZBs, the selected one's state, pause, resume and cancel.
 */
public class MainWindowModelTest {

	/**
	 * A two-segment rar and a one-segment nfo, so an opened context has two rows.
	 */
	static final String NZB = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\">\n"
			+ " <file poster=\"p@example.com\" date=\"1071674882\" subject=\"show.s01e02.rar yEnc (1/2)\">\n"
			+ "  <groups><group>alt.binaries.test</group></groups>\n"
			+ "  <segments><segment bytes=\"100\" number=\"1\">a@example.com</segment>"
			+ "<segment bytes=\"100\" number=\"2\">b@example.com</segment></segments>\n"
			+ " </file>\n"
			+ " <file poster=\"p@example.com\" date=\"1071674882\" subject=\"show.s01e02.nfo yEnc (1/1)\">\n"
			+ "  <groups><group>alt.binaries.test</group></groups>\n"
			+ "  <segments><segment bytes=\"10\" number=\"1\">c@example.com</segment></segments>\n"
			+ " </file>\n"
			+ "</nzb>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The provider returns this list itself, so items a test adds are seen by the model.
	 */
	final List<ViewHost> items = new ArrayList<ViewHost>();

	ViewHost selected;

	MainWindowModelImpl model;

	@Before
	public void setUp() {
		model = new MainWindowModelImpl(new ItemProvider() {
			@Override
			public List<ViewHost> getItems() {
				return items;
			}

			@Override
			public ViewHost getSelectedItem() {
				return selected;
			}
		});
	}

	/** Opens the NZB as the model's worker does, up to the per-NZB view (whose blank layout constraint stops it). */
	private DownloadContext open(String name) throws Exception {
		File nzb = folder.newFile(name);
		FileUtils.writeStringToFile(nzb, NZB, "UTF-8");
		// doInBackground runs on the test thread rather than a worker thread; only the first
		// context returned is kept.
		return new NZBOpenFileWorker(Arrays.asList(new EpisodeFile(nzb)), false, null).doInBackground().get(0);
	}

	/** The view of an opened NZB, as far as the model asks it. */
	private ViewHost viewOf(final DownloadContext context) {
		return (ViewHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ViewHost.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only getModel answers; every other method returns null.
						return method.getName().equals("getModel") ? context : null;
					}
				});
	}

	@Test
	public void openingAnNzbReadsEveryFileIntoItsController() throws Exception {
		DownloadContext context = open("show");

		assertEquals("show", context.getName());
		assertEquals(2, context.getNzb().getRowCount());
		assertEquals(CompletionState.NotStarted, context.getScope());
	}

	@Test
	public void pauseResumeAndCancelReachTheSelectedNzb() throws Exception {
		// The model takes the selected view's context as its current downloader.
		selected = viewOf(open("show"));
		final DownloadContext context = model.getCurrentDownloader();

		// invokeAndWait runs the steps on the Swing event thread and waits; a failed assertion
		// inside reaches the test through the exception invokeAndWait throws.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				model.setState(ModelState.Downloading);
				assertEquals(DownloadPhase.Downloading, context.getState().getStatus());
				model.setState(ModelState.Pause);
				assertEquals(DownloadPhase.Paused, context.getState().getStatus());
				assertTrue(model.isPaused());
				model.setState(ModelState.Downloading);
				// Resuming must not cancel; cancelDownload then sets the flag checked after the
				// event thread has finished.
				assertFalse(context.isCancelled());
				model.cancelDownload();
			}
		});
		assertTrue(context.isCancelled());
	}

	@Test(expected = IllegalArgumentException.class)
	public void cancelIsRefusedWhenNothingDownloads() {
		// No view is selected, so there is nothing to cancel and the model throws.
		model.cancelDownload();
	}

	@Test
	public void aMissingFileOnTheCommandLineIsSkipped() throws Exception {
		final List<File> added = new ArrayList<File>();
		final MainWindowModel window = (MainWindowModel) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MainWindowModel.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Records the first argument of each call on the proxy model, which is the
						// file passed on for opening.
						added.add((File) args[0]);
						return null;
					}
				});
		final File nzb = folder.newFile("show");
		final Method openFiles = ApplicationImpl.class.getDeclaredMethod("openFiles", String[].class, MainWindowModel.class);
		openFiles.setAccessible(true);
		// The first path does not exist; only the existing file may reach the model.
		openFiles.invoke(null, new String[] { new File(folder.getRoot(), "gone").getPath(), nzb.getPath() }, window);

		assertEquals(Arrays.asList(nzb), added);
	}

	@Test(timeout = 10000)
	public void waitingForTheLinksFileEndsWhenInterrupted() throws Exception {
		final Thread waiting = new Thread(new Runnable() {
			@Override
			public void run() {
				// show.nfo is never created; the test passes only if the listener's wait ends once
				// the thread is interrupted.
				new NzbControllerImpl(null).new ProcessFilesListenerImpl()
						.onTaskEvent(new TaskEvent(this, new File(folder.getRoot(), "show.nfo"), null));
			}
		});
		waiting.setDaemon(true);
		waiting.start();
		// Interrupting right after start holds even if run has not begun, since the flag stays set
		// until the thread next blocks; the 10 s timeout fails the test if join never returns.
		waiting.interrupt();
		waiting.join();
	}
}
