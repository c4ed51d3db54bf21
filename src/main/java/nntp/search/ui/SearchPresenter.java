/*
 * Connects a SeriesView to a SeriesController and a PreviewState. The constructor builds every
 * listener and action, registers them on the view and a property listener on the controller, and
 * close() removes each of them again before hiding and disposing the view. Typing sends the filter
 * to the controller, and controller property events enable Search and OK. Search calls getDetails
 * on a SwingWorker and shows the sorted results. Selecting a result updates both the model and the
 * controller. OK runs importSeries on a second worker that feeds per-episode progress to a
 * ProgressMonitor and then closes the dialog.
 */
package nntp.search.ui;

import com.galrelio.events.Dialogs;
import com.galrelio.gui.utility.DocumentTextListener;
import com.galrelio.newsgroupdb.Episode;
import com.galrelio.tvdb.model.SeriesData;
import com.galrelio.tvdb.model.SeriesInfo;
import nntp.preview.state.PreviewState;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class SearchPresenter {

  private static final Logger logger = LoggerFactory.getLogger(SearchPresenter.class);

  private final PreviewState model;
  private final KeyListener keyListener;
  private final DocumentListener documentListener;
  private final Action searchAction;
  private final Action cancelAction;
  private final Action okAction;
  /**
   * Created at field initialisation so the constructor can register it; close() must remove this
   * same instance.
   */
  private final PropertyChangeListener modelListener = new ModelListener();
  private final WindowListener windowListener;
  private final SeriesController controller;
  private final ListSelectionListener selectionListener;
  private final SeriesView view;

  /**
   * Needed because the dialog ignores the close button by default, so this is how the X button
   * releases listeners and disposes.
   */
  class WindowListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
      close();
    }
  }

  class SeriesListSelectionListener implements ListSelectionListener {

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Reads the selection from the event's source list, not from the view. A null selection
      // clears both the preview model and the controller's selection.
      SeriesEntry entry = (SeriesEntry) ((JList)e.getSource()).getSelectedValue();
      if (entry != null) {
        model.setSeries(entry.getSeries());
        controller.setSelected(entry.getSeries());
      } else {
        model.setSeries(null);
        controller.setSelected(null);
      }
    }

  }

  /**
   * doInBackground runs getDetails off the event thread, and done runs on the event thread. An
   * ExecutionException means getDetails failed. Any other exception, such as an interruption or an
   * error inside showResults, gets the generic error dialog. The finally block unlocks the view on
   * every path.
   */
  class SearchWorker extends SwingWorker<SeriesData, Void> {

    @Override
    protected void done() {
      try {
        showResults(get());
      } catch (ExecutionException ex) {
        logger.error(StringResources.get(""), ex);
        Dialogs.showError(StringResources.get(""), ex);
      } catch (Exception ex) {
        logger.error(StringResources.get(""), ex);
        Dialogs.showError(ex);
      } finally {
        view.setLoading(false);
      }
    }

    @Override
    protected SeriesData doInBackground() throws Exception {
      return controller.getDetails();
    }

  }

  /**
   * Enter takes the same path as the Search button, including the blank-filter check.
   */
  class SearchTextKeyListener extends KeyAdapter {
    @Override
    public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        startSearch();
      }
    }

  }

  class SearchTextDocumentListener extends DocumentTextListener {

    @Override
    protected void onTextChanged(String text) {
      // Each edit becomes the controller's filter, and the controller's resulting event is what
      // enables or disables Search.
      controller.setFilter(text);
    }

  }

  class SearchAction extends AbstractAction {

    private static final long serialVersionUID = 2060216493463512356L;

    public SearchAction() {
      super.putValue(StringResources.get(""), StringResources.get(""));
      super.putValue(StringResources.get(""), loadIcon(StringResources.get("")));
      // Starts disabled; ModelListener enables it once a non-blank filter arrives.
      this.setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      startSearch();
    }

  }

  class OkAction extends AbstractAction {

    private static final long serialVersionUID = 6991538734287653536L;

    public OkAction() {
      super.putValue(StringResources.get(""), StringResources.get(""));
      this.setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Throws IllegalArgumentException when nothing is selected. It runs before setLoading, so a
      // failure leaves the view unlocked.
      Validate.notNull(controller.getSelected(), StringResources.get(""));
      view.setLoading(true);
      new AddSeriesWorker().execute();
    }

  }

  /**
   * Tells the two properties apart by name. For the filter, Search is enabled only when the filter
   * is not blank, so null, "" and "   " all disable it. For the series, OK is enabled only when
   * the series is not null.
   */
  class ModelListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      logger.debug(StringResources.get("") + evt.getPropertyName());
      if (evt.getPropertyName().equals(StringResources.get(""))) {
        String filter = (String) evt.getNewValue();
        logger.trace(StringResources.get("") + filter);
        searchAction.setEnabled(!StringUtils.isBlank(filter));
      } else if (evt.getPropertyName().equals(StringResources.get(""))) {
        SeriesInfo series = (SeriesInfo) evt.getNewValue();
        okAction.setEnabled(series != null);
      }
    }

  }

  class CancelAction extends AbstractAction {

    private static final long serialVersionUID = 6991538734287653536L;

    public CancelAction() {
      super.putValue(StringResources.get(""), StringResources.get(""));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      close();
    }

  }

  /**
   * importSeries calls onProgress from the background thread for each episode. publish queues
   * episodes, and process receives them on the event thread in batches.
   */
  class AddSeriesWorker extends SwingWorker<Void, Episode> implements EpisodeProgressListener {

    private int processedCount = 0;
    private ProgressMonitor progressMonitor = null;
    private int totalCount = 0;

    @Override
    public void onProgress(Episode episode, int current, int total) {
      // Written on the background thread and read by process when it creates the monitor.
      this.totalCount = total;
      this.publish(episode);
    }

    @Override
    protected void done() {
      try {
        get();
      } catch (Exception ex) {
        logger.error(StringResources.get(""), ex);
        Dialogs.showError(ex);
      } finally {
        view.setLoading(false);
        close();
      }
    }

    @Override
    protected void process(List<Episode> chunks) {
      // The monitor is created at the first batch, using the total reported so far as its maximum.
      if (progressMonitor == null) {
        this.progressMonitor = new ProgressMonitor(view.getComponent(), StringResources.get(""), StringResources.get(""), 0, totalCount);
      }
      // Progress is the running count of published episodes: batches of 3 and then 5 set it to 3
      // and then 8. The note shows only the last episode of each batch.
      processedCount += chunks.size();
      progressMonitor.setNote(chunks.get(chunks.size() - 1).getEpisodeName());
      progressMonitor.setProgress(processedCount);
    }

    @Override
    protected Void doInBackground() throws Exception {
      controller.importSeries(this);
      return null;
    }

  }

  private void startSearch() {
    // Reads the filter from the controller rather than the text field. A blank filter starts
    // nothing and leaves the view unlocked.
    if (!StringUtils.isBlank(controller.getFilter())) {
      view.setLoading(true);
      new SearchWorker().execute();
    }
  }

  private void showResults(SeriesData data) {
    DefaultListModel model = new DefaultListModel();
    // Sorts the controller's list in place by natural order, then wraps each series in a
    // SeriesEntry in that order.
    Collections.sort(data.getSeries());
    for (SeriesInfo series : data.getSeries()) {
      model.addElement(new SeriesEntry(series));
    }
    view.setModel(model);
    // Selects the first result only when there are any; an empty result leaves the new model with
    // no selection.
    if (data.getSeries().size() > 0) {
      view.setSelectedItem(data.getSeries().get(0));
    }
  }

  private ImageIcon loadIcon(String resource) {
    // The name is prefixed and resolved through this class's resource lookup.
    return new ImageIcon(this.getClass().getResource(StringResources.get("") + resource));
  }

  public SearchPresenter(SeriesView view, SeriesController controller, PreviewState model) {
    documentListener = new SearchTextDocumentListener();
    selectionListener = new SeriesListSelectionListener();
    searchAction = new SearchAction();
    okAction = new OkAction();
    cancelAction = new CancelAction();
    keyListener = new SearchTextKeyListener();
    windowListener = new WindowListener();

    this.view = view;
    this.controller = controller;
    this.model = model;

    this.controller.addPropertyChangeListener(modelListener);

    this.view.addWindowListener(windowListener);
    this.view.setCancelAction(cancelAction);
    this.view.setOkAction(okAction);
    this.view.setSearchAction(searchAction);
    this.view.addDocumentListener(documentListener);
    this.view.addListSelectionListener(selectionListener);
    // Replaces the dialog's initial list contents with an empty model before any search runs.
    this.view.setModel(new DefaultListModel());
    this.view.addSearchKeyListener(keyListener);
  }

  /**
   * Undoes every registration made by the constructor, so the presenter no longer reacts to the
   * view or the controller, then hides and disposes the view.
   */
  private void close() {
    logger.debug(StringResources.get(""));
    controller.removePropertyChangeListener(modelListener);
    view.setCancelAction(null);
    view.setOkAction(null);
    view.setSearchAction(null);
    view.removeDocumentListener(documentListener);
    view.removeListSelectionListener(selectionListener);
    view.removeSearchKeyListener(keyListener);
    view.removeWindowListener(windowListener);

    view.setVisible(false);
    view.dispose();
  }

}
