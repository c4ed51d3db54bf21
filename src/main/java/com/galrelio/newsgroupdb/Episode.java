package com.galrelio.newsgroupdb;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.time.DateFormatUtils;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents one episode of a series with all additional meta data.
 * 
 * It has one {@link Series} to which it refers. A {@link Series} should have several {@link Episode}s.
 */
@Entity
@Table(appliesTo = "Episode", indexes = { @Index(name = "tvdbid_idx", columnNames = { "tvdbID" }) })
@SimpleDBDomain(name = "Episode")
public class Episode implements Serializable
{
	// Instance fields
	private String					overview;
	private Integer					episodeNumber;
	private boolean					downloaded;
	private Integer					seasonNumber;
	private Long					lastUpdated;
	private Long					episodeId				= null;
	private Integer					tvdbID;
	private static final long		serialVersionUID		= -4060681135843668835L;
	private Date					firstAired;
	private byte[]					imageBytes;
	private static final Logger		logger					= LoggerFactory.getLogger(Episode.class);
	private static final int		MAX_OVERVIEW_LENGTH		= 2000;
	private Series					series					= null;
	private String					episodeName;

	// Transient methods
	@Transient
	public String getSeriesEpisodeName()
	{
		return String.format(unnamed.a.a(""), getSeries().getName(), getSeasonNumber(), getEpisodeNumber());
	}

	public String toSeasonEpisodeStringShort()
	{
		return String.format(unnamed.a.a(""), getSeasonNumber(), getEpisodeNumber());
	}

	public String toSeasonEpisodeString()
	{
		return String.format(unnamed.a.a(""), getSeasonNumber(), getEpisodeNumber());
	}

	@Transient
	public Image getImage() throws IOException
	{
		return ImageReaderWriter.convertImageByteToImage(getImageBytes());
	}

	// Accessors / Getters
	/**
	 * Returns the name of the episode.
	 * 
	 * @return Name of the episode.
	 */
	@Column(nullable = false)
	@ItemAttribute(columnName = "episodeName")
	public String getEpisodeName()
	{
		return episodeName;
	}

	/**
	 * Overview of the episode.
	 * 
	 * @return The overview of the episode.
	 */
	@Column(name = "overview", length = MAX_OVERVIEW_LENGTH)
	@ItemAttribute(columnName = "overview")
	public String getOverview()
	{
		return overview;
	}

	/**
	 * Return the episode number, relative to the season number. Only valid overall with the {@link Episode#getSeasonNumber()}
	 * 
	 * @return The episode number.
	 */
	@ItemAttribute(columnName = "episodeNumber")
	public Integer getEpisodeNumber()
	{
		return episodeNumber;
	}

	/**
	 * @return the downloaded
	 */
	@Column(name = "downloaded", nullable = false)
	public Boolean isDownloaded()
	{
		return downloaded;
	}

	/**
	 * Season number of the episode.
	 * 
	 * @return The season number.
	 */
	@Column(name = "seasonNumber", nullable = false)
	@ItemAttribute(columnName = "seasonNumber")
	public Integer getSeasonNumber()
	{
		return seasonNumber;
	}

	/**
	 * Last update time.
	 * 
	 * @return Long representation of the last update time.
	 */
	@Column(name = "lastUpdated", nullable = false)
	@ItemAttribute(columnName = "lastUpdated")
	public Long getLastUpdated()
	{
		return lastUpdated;
	}

	@Column(unique = true, updatable = false, nullable = false)
	@Index(columnNames = "tvdbID", name = "tvdbidIndex")
	@ItemAttribute(columnName = "tvdbID", isKey = true)
	public Integer getTvdbID()
	{
		return tvdbID;
	}

	@Temporal(TemporalType.DATE)
	// Tell Hibernate to only save this date
	@ItemAttribute(columnName = "firstAired")
	public Date getFirstAired()
	{
		return firstAired;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "EpisodeId")
	public Long getId()
	{
		return episodeId;
	}

	/**
	 * @return the imageBytes
	 */
	@Lob
	@Column(length = 1000000)
	public byte[] getImageBytes()
	{
		return imageBytes;
	}

	/**
	 * @return the series
	 */
	@ManyToOne
	public Series getSeries()
	{
		return series;
	}

	// Public methods
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final Episode other = (Episode) obj;
		return new EqualsBuilder().append(this.episodeId, other.episodeId).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(89, 35).append(this.episodeId).toHashCode();
	}

	/**
	 * Formats the first aired date of this episode with the given date pattern.
	 * 
	 * @param datePattern
	 *            The pattern for the date as defined by {@link java.text.SimpleDateFormat}.
	 * @return The formatted String.
	 */
	public String toDateSelectionString(String datePattern)
	{
		String format = unnamed.a.a("") + datePattern + unnamed.a.a("")
				+ datePattern + unnamed.a.a("");
		return DateFormatUtils.format(getFirstAired(), format);
	}

	@Override
	public String toString()
	{
		return new ToStringBuilder(this).append(unnamed.a.a(""), this.episodeName)
				.append(unnamed.a.a(""), this.overview)
				.append(unnamed.a.a(""), this.seasonNumber)
				.append(unnamed.a.a(""), this.episodeNumber)
				.append(unnamed.a.a(""), this.firstAired).toString();
	}

	// Getters / Setter
	/**
	 * Download flag
	 * 
	 * @param downloaded
	 *            TRUE if the episode was already downloaded or FALSE if it is still missing.
	 */
	public void setDownloaded(Boolean downloaded)
	{
		this.downloaded = downloaded;
	}

	/**
	 * Replaces the episode name of the existing episode.
	 * 
	 * @param episodeName
	 *            The episode name of the episode.
	 */
	public void setEpisodeName(String episodeName)
	{
		this.episodeName = episodeName;
	}

	/**
	 * Set the overview of the {@link Episode}
	 * 
	 * @param overview
	 *            Overview of the {@link Episode}
	 */
	public void setOverview(String overview)
	{
		if (StringUtils.length(overview) > MAX_OVERVIEW_LENGTH)
		{
			this.logger.warn(unnamed.a.a(""));
			overview = StringUtils.left(overview, MAX_OVERVIEW_LENGTH);
		}
		this.overview = overview;
	}

	/**
	 * Set the episode number of the {@link Episode}
	 * 
	 * @param episodeNumber
	 *            Episode number of this episode.
	 */
	public void setEpisodeNumber(Integer episodeNumber)
	{
		this.episodeNumber = episodeNumber;
	}

	/**
	 * Set the season number of the {@link Episode}
	 * 
	 * @param seasonNumber
	 *            Season number of the {@link Episode}
	 */
	public void setSeasonNumber(Integer seasonNumber)
	{
		this.seasonNumber = seasonNumber;
	}

	/**
	 * Set the last updated long value.
	 * 
	 * @param lastUpdated
	 *            Long value of the last updated time.
	 */
	public void setLastUpdated(Long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public void setTvdbID(Integer tvdbID)
	{
		this.tvdbID = tvdbID;
	}

	public void setFirstAired(Date firstAired)
	{
		this.firstAired = firstAired;
	}

	public void setId(Long id)
	{
		this.episodeId = id;
	}

	/**
	 * @param imageBytes
	 *            the imageBytes to set
	 */
	public void setImageBytes(byte[] imageBytes)
	{
		this.imageBytes = imageBytes;
	}

	/**
	 * Set the image of this episode.
	 * 
	 * @throws IOException
	 * 
	 */
	public void setImage(RenderedImage image) throws IOException
	{
		if (image != null)
		{
			this.setImageBytes(ImageReaderWriter.saveImagetoByteImage(image));
		}
		else
		{
			this.setImageBytes(null);
		}
	}

	/**
	 * @param series
	 *            the series to set
	 */
	public void setSeries(Series series)
	{
		this.series = series;
	}

	// Constructor(s)
	/**
	 * Basic constructor
	 */
	public Episode()
	{
		downloaded = false;
	}

}
