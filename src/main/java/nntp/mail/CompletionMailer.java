/*
 * Builds and sends a plain-text SimpleEmail that reports a finished download, reading SMTP host,
 * port, credentials and address from the shared application settings.
 */
package nntp.mail;

import com.galrelio.events.DateFormatter;
import com.galrelio.newsgroupdb.Episode;

import nntp.config.AppSettings;
import nntp.config.SettingsHolder;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/** Sends an email to indicate that a download is complete. */
public class CompletionMailer
{
    private final static Logger logger = LoggerFactory.getLogger(CompletionMailer.class);

    /**
     * Throws Commons Email's EmailException when the message cannot be built or sent, and
     * AllFilesCompleteState catches it.
     */
    public void send(String file, Episode episode) throws EmailException
    {
        logger.info(StringResources.get("") + file);

        AppSettings settings = SettingsHolder.getSettings();

        // Create the email message
        SimpleEmail email = new SimpleEmail();
        email.setHostName(settings.getSmtpHost());
        // The same configured address is used as both recipient and sender.
        email.addTo(settings.getEmailAddress());
        email.setAuthentication(settings.getSmtpUsername(), settings.getSmtpPassword());
        email.setSmtpPort(settings.getSmtpPort());
        email.setSubject(StringResources.get("") + file);
        email.setFrom(settings.getEmailAddress());

        StringBuilder content = new StringBuilder();
        content.append(StringResources.get("") + file);
        content.append(StringResources.get(""));
        content.append(DateFormatter.now());

        // Series name and season/episode text are appended only when an episode is supplied; with
        // a null episode the body holds just the file name and DateFormatter.now().
        if (episode != null)
        {
            content.append(StringResources.get(""));
            content.append(episode.getSeries().getName());
            content.append(StringResources.get(""));
            content.append(episode.toSeasonEpisodeString());
        }
        email.setMsg(content.toString());
        // Sending happens synchronously on the calling thread.
        email.send();
    }
}
