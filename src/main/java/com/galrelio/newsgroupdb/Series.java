/*
 * Holds a TV series record for JPA persistence and carries SimpleDBDomain and ItemAttribute
 * annotations that map its getters to named columns. Banner and fan-art pictures are stored as
 * byte arrays and decoded lazily into cached Image objects. The byte setters clear those caches,
 * so the next get decodes the new bytes. Search words come from the stringsInName set normalized
 * through NameMatcher, with the name split on whitespace as fallback. Deleting a series cascades
 * to its episodes, and hash code rests on the id.
 */
package com.galrelio.newsgroupdb;

import com.galrelio.events.NameMatcher;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.CollectionOfElements;
import org.hibernate.annotations.Index;

import unnamed.StringResources;

@Entity
@SimpleDBDomain(name = "Series")
public class  Series  implements Serializable {
	
	private Integer theTVDBId;
	private String airsDayOftheWeek = null;
	private static final long serialVersionUID = 3106963293847293458L;
	
	private String summary;
	private String airsTime = null;
	private RssFeed rssFeed;
	private String status;
	private Long id;
	private String name;
	private NZBServerType nzbServerType;
	/**
	 * Decoded cache of imageBytes, never persisted; null means not decoded yet.
	 */
	private Image bannerImage;
	private Set<Episode> episodes;
	private byte[] fanArtBytes;
	private NZBMatrixCategory nzbMatrixCategory;
	private Date firstAired;
	private boolean useDateAsEpisodeNumber;
	private Float rating;
	private Long lastUpdted;
	private byte[] imageBytes;
	/**
	 * Alternate name words used for searching; when the set is empty, the words of the name are
	 * used instead.
	 */
	private Set<String> stringsInName;
	private File destinationLocation;
	/**
	 * Decoded cache of fanArtBytes, filled on the first getFanArtImage call.
	 */
	private Image fanArtImage = null;

	/**
	 * Encoded banner bytes that are persisted as a large object; bannerImage is always derived
	 * from these.
	 */
	@Lob @Column(length=1000000) public byte[] getImageBytes() {
		return imageBytes;
	}

	@Column(name = "summary",length=5000)
	@ItemAttribute(columnName="summary")
	public String getSummary() {
		return summary;
	}

	public String toString() {
		return new ToStringBuilder(this).append(StringResources.get(""),
				id)
				.append(StringResources.get(""),name).toString();
	}

	@Column(name = "nzbServerType", nullable=true)
	public NZBServerType getNzbServerType() {
		return nzbServerType;
	}


	
	/**
	 * Encodes the image into imageBytes through setImageBytes, which also drops the cached Image;
	 * null clears the bytes.
	 */
	public void setBannerImage(RenderedImage bannerImage)
			throws IOException {
		if(bannerImage==null){
			setImageBytes(null);
		}else{
			setImageBytes(ImageReaderWriter.saveImagetoByteImage(bannerImage));
		}
	}
	@ManyToOne(optional = true)
	public RssFeed getRssFeed() {
		return rssFeed;
	}
	
	public void setDestinationLocation(File destinationLocation) {
		this.destinationLocation = destinationLocation;
	}
	

	/**
	 * Starts with empty episode and name-word sets and the user home directory as destination, so
	 * these getters return non-null values on a fresh instance.
	 */
	public Series(){
		firstAired= null;
		this.id=null;
		this.bannerImage= null;
		this.lastUpdted=null;
		this.name=null;
		this.nzbMatrixCategory=null;
		this.nzbServerType=null;
		this.rating=null;
		this.rssFeed=null;
		this.status = null;
		this.summary=null;
		stringsInName= new HashSet<String>();
		this.destinationLocation = SystemUtils.getUserHome();
		this.theTVDBId =null;
		this.episodes = new HashSet<Episode>();
		this.useDateAsEpisodeNumber=false;
	}
	
	public void setRating(Float rating) {
		this.rating = rating;
	}

	public void setEpisodes(Set<Episode> episodes) {
		this.episodes = episodes;
	}

	public void setTheTVDBId(Integer theTVDBId) {
		this.theTVDBId = theTVDBId;
	}
	
	public void setUseDateAsEpisodeNumber(boolean useDateAsEpisodeNumber) {
		this.useDateAsEpisodeNumber = useDateAsEpisodeNumber;
	}

	/**
	 * The column definition gives the database a default of 0 (false) for rows written without
	 * this value.
	 */
	@Column(name = "useDateAsEpisodeNumber", nullable=false, columnDefinition="SMALLINT default 0")
	public boolean isUseDateAsEpisodeNumber() {
		return useDateAsEpisodeNumber;
	}
	@ItemAttribute(columnName="rating")
	public Float getRating() {
		return rating;
	}
	@Lob @Column(length=1000000) public byte[] getFanArtBytes() {
		return fanArtBytes;
	}
	@Column(name = "dayOfTheWeek")
	@ItemAttribute(columnName="AirsDayOftheWeek")
	public String getAirsDayOftheWeek() {
		return airsDayOftheWeek;
	}

	/**
	 * Clearing bannerImage here keeps the cache in step with the bytes, so any change to
	 * imageBytes must go through this setter.
	 */
	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
		this.bannerImage = null;
	}

	/**
	 * Strings that NameMatcher.normalize removes when building search names; the same list applies
	 * to the name and to every entry of stringsInName.
	 */
	private static final String[] strippedParts = 
	{ StringResources.get(""),
		StringResources.get("") , StringResources.get("") , StringResources.get("") };
	private static String toSearchName(String name) {
		return NameMatcher.normalize(name,  strippedParts);
	}

	/**
	 * Falls back to the user home directory, and stores it, whenever the location is null,
	 * including after setDestinationLocation(null).
	 */
	public File getDestinationLocation() {
		if (destinationLocation == null) {
			destinationLocation = SystemUtils.getUserHome();
		}
		return destinationLocation;
	}

	/**
	 * Required column, so lastUpdted must be set before a Series is persisted.
	 */
	@Column(nullable = false)
	@ItemAttribute(columnName="lastUpdted")
	public Long getLastUpdted() {
		return lastUpdted;
	}

	@ItemAttribute(columnName="airsTime")
	public String getAirsTime() {
		return airsTime;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "SeasonId")
	public Long getId() {
		return id;
	}


	
	public void setName(String name) {
		this.name = name;
	}

@Transient
	public Image getBannerImage()  throws IOException{
		if (this.bannerImage==null){
			this.bannerImage=ImageReaderWriter.convertImageByteToImage(getImageBytes());
		}
		return bannerImage;
	}

	@Temporal(TemporalType.DATE)
	@ItemAttribute(columnName="firstAired")
	public Date getFirstAired() {
		return firstAired;
	}
	
	
	/**
	 * Returns a read-only list with each name string normalized, in the set's iteration order.
	 */
	@Transient
	public List<String> getStringsInNameSearch(){
		List<String> results = new ArrayList<String>(); 
		for (String aString : getStringsInName()){
			results.add(toSearchName(aString));
		}
		return Collections.unmodifiableList(results);
	}

	/**
	 * mappedBy leaves ownership of the relation with Episode; only removal cascades, so new
	 * episodes must be saved on their own.
	 */
	@OneToMany(mappedBy = "series", cascade = { CascadeType.REMOVE })
	public Set<Episode> getEpisodes() {
		return episodes;
	}


	public void setId(Long id) {
		this.id = id;
	}
	public void setStringsInName(Set<String> stringsInName) {
		this.stringsInName = stringsInName;
	}

	public void setAirsTime(String airsTime) {
		this.airsTime = airsTime;
	}

	public void setNzbMatrixCategory(
			NZBMatrixCategory nzbMatrixCategory) {
		this.nzbMatrixCategory = nzbMatrixCategory;
	}

	
	public void setFanArtImage(RenderedImage fanArt)
			throws IOException {
		if(fanArt==null){
			setFanArtBytes(null);
		}else{
			setFanArtBytes(ImageReaderWriter.saveImagetoByteImage(fanArt));
		}
	}

	public void setRssFeed(RssFeed rssFeed) {
		this.rssFeed = rssFeed;
	}
	/**
	 * Marked as the key for the ItemAttribute mapping and indexed for lookups by this id.
	 */
	@Index(name = "tvdbidIndex")
	@ItemAttribute(columnName="TVDBid", isKey=true)
	public Integer getTheTVDBId() {
		return theTVDBId;
	}

	/**
	 * Stored in column episodeName, required and limited to 50 characters.
	 */
	@Column(name = "episodeName", nullable = false, length = 50)
	@ItemAttribute(columnName="SeriesName")
	public String getName() {
		return name;
	}
	public void setLastUpdted(Long lastUpdted) {
		this.lastUpdted = lastUpdted;
	}
	
	/**
	 * Normalized form of the name through the same stripped-parts list as the name strings.
	 */
	@Transient
	public String getSearchName(){
		return toSearchName(getName());
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	@ItemAttribute(columnName="status")
	public String getStatus() {
		return status;
	}
	@Column(name = "nzbMatrixCategory", nullable=true)
	public NZBMatrixCategory getNzbMatrixCategory() {
		return this.nzbMatrixCategory;
	}
	public void setNzbServerType(NZBServerType nzbServerType) {
		this.nzbServerType = nzbServerType;
	}
	public void setFirstAired(Date firstAired) {
		this.firstAired = firstAired;
	}
	public void setStatus(String status) {
		this.status = status;
	}	
	/**
	 * Loaded eagerly so search words stay readable after the persistence session closes.
	 */
	@CollectionOfElements(fetch = FetchType.EAGER )
	public Set<String> getStringsInName() {
		return this.stringsInName;
	}

	/**
	 * Requires the exact same class and combines Object's equals with a comparison of the ids.
	 */
	public boolean equals(final Object other) {
		if (other == null) {
			return false;
		}

		if (getClass() != other.getClass()) {
			return false;
		}
		final Series that = (Series) other;
		return new EqualsBuilder().appendSuper(super.equals(that)).append(id,
				that.id).isEquals();
	}

	/**
	 * Uses only id, so an unsaved Series with a null id changes hash once an id is assigned; add
	 * it to hash sets after saving.
	 */
	public int hashCode() {
		return new HashCodeBuilder(67, 11).append(id).toHashCode();
	}

	/**
	 * Clearing fanArtImage makes the next getFanArtImage decode these bytes.
	 */
	public void setFanArtBytes(byte[] fanArtBytes) {
		this.fanArtBytes = fanArtBytes;
		this.fanArtImage = null;
	}
	public void setAirsDayOftheWeek(String airsDayOftheWeek) {
		this.airsDayOftheWeek = airsDayOftheWeek;
	}
	
	/**
	 * A NullPointerException raised while converting is turned into a null result, and the cache
	 * stays empty, so the next call tries again.
	 */
	@Transient
	public Image getFanArtImage() throws IOException{
		try{
			if (this.fanArtImage==null){
				this.fanArtImage=ImageReaderWriter.convertImageByteToImage(getFanArtBytes());
			}	
		} catch (java.lang.NullPointerException exception){
			return null;
		}
		return fanArtImage;
	}
	
	/**
	 * Prefers the normalized name strings; only when there are none does it use the raw name split
	 * on whitespace, not normalized. The result is read-only.
	 */
	public List<String> toSearchStrings(){
		List<String> searchStrings;
		searchStrings= new ArrayList<String>();
		searchStrings.addAll(this.getStringsInNameSearch());
			if (searchStrings.size()==0){
				CollectionUtils.addAll(searchStrings, StringUtils.split(this.getName()));
			}
		return Collections.unmodifiableList(searchStrings);
	}
}
