/*
 * Mediates between a preview state and a preview view. A change to the series property makes the
 * presenter set the view busy and fetch the full series record through a lazily created API client
 * on a SwingWorker. The result clears the view, fills in the title and overview, and starts a
 * second worker that downloads the banner and scales it to the view's image size. The view stays
 * busy until that banner worker finishes, or ends busy at once when there is no series or the
 * fetch fails.
 */
package nntp.preview.state;

import com.galrelio.events.Dialogs;
import com.galrelio.tvdb.ApiException;
import com.galrelio.tvdb.ApiFactory;
import com.galrelio.tvdb.SeriesApi;
import com.galrelio.tvdb.model.SeriesInfo;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Preview panel presenter, mediates between the view and model
 */
public class PreviewPresenter
{
    private static final Logger LOG = LoggerFactory
            .getLogger(PreviewPresenter.class);

    /**
     * Loads the series banner and scales it to the view's image size.
     */
    class ScaleImageWorker extends SwingWorker<Image, Void>
    {
        private final SeriesInfo series;

        /**
         * Returns null if the image cannot be read or decoded, so the view then shows no image.
         */
        private Image scaleImage(URL url, Dimension size)
        {
            BufferedImage image;
            try
            {
                // ImageIO.read returns null when no installed reader can decode the data.
                if ((image = ImageIO.read(url)) == null)
                {
                    return null;
                }
                // The image is scaled to exactly the given size without keeping the aspect ratio;
                // for example, a 409 by 116 view stretches any banner to 409 by 116.
                return image
                        .getScaledInstance((int) size.getWidth(),
                                (int) size.getHeight(), Image.SCALE_AREA_AVERAGING);
            }
            catch (IOException e)
            {
                LOG.error(StringResources.get(""), e);
                return null;
            }
        }

        public ScaleImageWorker(SeriesInfo series)
        {
            this.series = series;
        }

        @Override
        protected void done()
        {
            try
            {
                // get() rethrows any failure from doInBackground, which is logged instead of shown
                // to the user.
                view.setImage(get());
            }
            catch (Exception e)
            {
                LOG.error(StringResources.get(""), e);
            }
            finally
            {
                // Ends the busy state that showSeries started, whether or not the banner loaded.
                view.setBusy(false);
            }
        }

        @Override
        protected Image doInBackground() throws Exception
        {
            // The target size is read when the worker starts, so a banner fetched before the panel
            // is laid out gets a zero size.
            return scaleImage(getClient().getBannerUrl(series.getBanner()),
                    view.getImageSize());
        }
    }

    /**
     * Task to fetch the full series information for the currently selected
     * series.
     */
    class GetSeriesWorker extends SwingWorker<SeriesInfo, Void>
    {
        @Override
        protected void done()
        {
            try
            {
                // On success busy is not cleared here; showSeries keeps it on until the banner
                // worker ends.
                showSeries(get());
            }
            catch (Exception e)
            {
                // A failed fetch ends the busy state and shows the exception to the user.
                view.setBusy(false);
                Dialogs.showException(e);
            }
        }

        @Override
        protected SeriesInfo doInBackground() throws Exception
        {
            // No selected series yields null, which showSeries treats as a request to clear the
            // view.
            if (state.getSeries() == null)
            {
                return null;
            }

            return getClient().getSeries(state.getSeries().getId());
        }

    }

    /**
     * Display the series in the preview panel view in the appropriate tabs.
     * 
     * @param series
     *            series model or null for a clear display
     */
    private void showSeries(SeriesInfo series)
    {
        // Busy is set again so it stays on until ScaleImageWorker.done clears it.
        view.setBusy(true);
        clearView();

        if (series == null)
        {
            view.setBusy(false);
            return;
        }

        // The banner loads in the background while title and text are set at once.
        new ScaleImageWorker(series).execute();

        LOG.info(StringResources.get("")
                + series);

        view.setTitle(series.getName());

        LOG.info(series.getOverview());

        view.setText(series.getOverview());
    }

    /**
     * Fetch a new series.
     * <p>
     * Requires event dispatch thread.
     * */
    private void fetchSeries()
    {
        // Busy is set before the worker starts, and GetSeriesWorker.done or ScaleImageWorker.done
        // clears it later.
        view.setBusy(true);
        new GetSeriesWorker().execute();
    }

    private PreviewState state;
    private PreviewView view;
    /**
     * Created on first use by getClient, which runs on worker threads.
     */
    private SeriesApi client;

    /**
     * 
     * @param state
     *            preview state model required
     * 
     * @param view
     *            preview view interface required, sets busy to
     *            <code>false</code>
     */
    public PreviewPresenter(PreviewState state, PreviewView view)
    {
        this.state = state;
        this.view = view;

        // The listener runs on the thread that calls setSeries, and fetchSeries needs the event
        // dispatch thread, so setSeries must be called there.
        this.state.addListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                if (event.getPropertyName().equals(StringResources.get("")))
                {
                    fetchSeries();
                }
            }
        });

        // Starts the view in the idle state; with PreviewPanel this must run on the event dispatch
        // thread.
        view.setBusy(false);
    }

    /**
     * Creates the API client on first use.
     */
    private SeriesApi getClient() throws ApiException
    {
        // Each call after the first reuses the same client; ApiException from creation propagates
        // to the calling worker.
        if (client == null)
        {
            client = ApiFactory.create();
        }
        return client;
    }

    private void clearView()
    {
        // Resets the image, text and title so an earlier series does not stay on screen while the
        // next one loads.
        view.setImage(null);
        view.setText(StringResources.get(""));
        view.setTitle(StringResources.get(""));
    }

}
