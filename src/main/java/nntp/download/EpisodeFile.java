/*
 * Pairs a downloaded media file with the episode it belongs to, which may be null when no metadata
 * is known. Both fields are final and together define equality, hash code and the string form, so
 * instances can serve as keys in hash-based collections.
 */
package nntp.download;

import com.galrelio.newsgroupdb.Episode;

import java.io.File;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

/**
 * Encapsulation of the media file and any episode meta data.
 */
public class EpisodeFile {
    private final Episode episode;
    private final File file;
    
    public Episode getEpisode() {
        return episode;
    }

    /**
     * @param file
     * @param episode
     */
    public EpisodeFile(File file, Episode episode) {
        // Only the file is checked here; a null episode is accepted, and two null episodes compare
        // as equal.
        Validate.notNull(file, StringResources.decode(""));

        this.file = file;
        this.episode = episode;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(11, 15).append(episode).append(file).toHashCode();
    }

    /**
     * Creates an instance without episode meta data.
     * 
     * @param downloadFile
     */
    public EpisodeFile(File downloadFile) {
        this.file = downloadFile;
        this.episode = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Exact class comparison means an instance never equals an instance of a subclass.
        if (getClass() != obj.getClass())
            return false;
        final EpisodeFile other = (EpisodeFile) obj;
        return new EqualsBuilder().append(this.episode, other.episode).append(this.file, other.file).isEquals();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(file.getName()).append(episode).toString();
    }
}
