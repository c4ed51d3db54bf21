/*
 * Saves which NZB files are open as a small XML document and reads them back. saveSelection writes
 * one element for each listed item found in the item provider, holding the NZB path and, when
 * there is one, the episode id. loadOpenedFiles parses that document, drops entries whose file no
 * longer exists, and rebuilds EpisodeFile objects, fetching episodes through NewsGroupDao. Read
 * and write errors are logged rather than thrown, so a failed load yields an empty list and a
 * failed save is silent.
 */
package nntp.MainWindow.mvc;

import com.galrelio.newsgroupdb.Episode;
import com.galrelio.newsgroupdb.dao.NewsGroupDao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import nntp.MainWindow.ItemProvider;
import nntp.config.AppPaths;
import nntp.download.controller.DownloadContext;
import nntp.download.controller.ViewHost;
import nntp.download.EpisodeFile;

import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class NzbListStore
{
    
    private static final Logger logger = LoggerFactory
            .getLogger(NzbListStore.class);
    
    private final String nzbFileTag = StringResources.get("");
    private final String fileNameTag;
    private final String pathTag = StringResources.get("");
    
    
    public NzbListStore()
    {
        fileNameTag = StringResources.get("");
    }
    
    
    /**
     * The nested loop compares each requested name with every item label, so a name matching two
     * items writes two elements and a name matching none writes nothing; elements follow the order
     * of fileNames, and the document is written even when empty.
     */
    public void saveSelection(List<String> fileNames, ItemProvider itemProvider)
    {
        logger.debug(StringResources.get(""));
        
        Element roottag = new Element(StringResources.get(""));
        Document document = new Document(roottag);
        // loop through and get all selected names
        for (String string : fileNames)
        {
            for (ViewHost viewHost : itemProvider.getItems())
            {
                if (viewHost.getLabel().equals(string))
                {
                    addItemElement(viewHost, roottag);
                }
            }
        }
        
        writeDocument(document);
        
    }
    
    
    /**
     * reads the document from disk
     */
    private Document readDocument()
    {
        // Returns null after logging any parse or I/O error, which loadOpenedFiles treats as
        // nothing saved.
        SAXBuilder builder = new SAXBuilder();
        Document document = null;
        try
        {
            document = builder.build(AppPaths.getDataDirectory());
        }
        catch (JDOMException e)
        {
            logger.error(StringResources.get(""), e);
        }
        catch (IOException e)
        {
            logger.error(
                    StringResources.get(""), e);
        }
        return document;
    }
    
    
    private void writeDocument(Document document)
    {
        // Output is pretty-printed; a failed write is only logged, and the writer is closed
        // quietly in finally whether or not output succeeded.
        Writer writer = null;
        XMLOutputter outputter = new XMLOutputter(
                Format
                        .getPrettyFormat());
        try
        {
            writer = new FileWriter(AppPaths.getDataDirectory());
            outputter.output(document, writer);
        }
        catch (IOException e)
        {
            logger.error(StringResources.get(""), e);
        }
        finally
        {
            IOUtils.closeQuietly(writer);
        }
    }
    
    
    private void addItemElement(ViewHost viewHost, Element roottag)
    {
        DownloadContext context = viewHost.getModel();
        Element nzbelement = new Element(StringResources.get(""));
        Element nzbfileElement = new Element(StringResources.get(""));
        nzbfileElement.addContent(context.getNzbFile().getPath());
        nzbelement.addContent(nzbfileElement);
        // The episode id element is added only when the context has an episode; loadOpenedFiles
        // relies on its absence to restore the file without one.
        if (context.getEpisode() != null)
        {
            Element episodeIdElement = new Element(StringResources.get(""));
            episodeIdElement.addContent(context.getEpisode().getId().toString());
            nzbelement.addContent(episodeIdElement);
        }
        roottag.addContent(nzbelement);
    }
    
    
    public List<EpisodeFile> loadOpenedFiles()
    {
        List<EpisodeFile> openedFiles = new ArrayList<EpisodeFile>();
        // When nothing has been saved yet, an empty list is returned without parsing.
        if (!AppPaths.getDataDirectory().exists())
        {
            return openedFiles;
        }
        
        Document document = readDocument();
        if (document == null)
        {
            return openedFiles;
        }
        
        @SuppressWarnings("unchecked")
        List<Element> children = document.getRootElement().getChildren(
                StringResources.get(""));
        
        for (Element element : children)
        {
            File nzbFile = new File(element.getChildText(StringResources.get("")));
            // Entries whose NZB file has been deleted since saving are skipped without logging.
            if (!nzbFile.exists())
            {
                continue;
            }
            
            String episodeIdChild = element
                    .getChildText(StringResources.get(""));
            
            // id will be null if the opened nzb had no episode
            if (episodeIdChild != null)
            {
                Episode episode = NewsGroupDao.getEpisode(Long.parseLong(episodeIdChild));
                // the lookup may return null
                if (episode != null)
                {
                    openedFiles.add(new EpisodeFile(nzbFile, episode));
                }
                else
                {
                    openedFiles.add(new EpisodeFile(nzbFile));
                }
            }
            else
            {
                openedFiles.add(new EpisodeFile(nzbFile));
            }
        }
        return openedFiles;
    }
    
}
