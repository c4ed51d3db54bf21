/*
 * Persists a named RSS feed URI in table RSSITEM, with the JPA mapping on the getters so the
 * provider uses property access. The name is required, unique and up to 100 characters; the URL is
 * required and up to 1000 characters. Equality and hash code combine name and URL, and toString
 * gives only the name.
 */
package com.galrelio.newsgroupdb;

import java.io.Serializable;
import java.net.URI;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table(name = "RSSITEM")
public class  RssFeed implements Serializable {
	
	private static final long serialVersionUID = -1196205391361811151L;
	private Long id;
	private URI url;
	private String name;
		
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "RssItemID")
	public Long getId() {
		return id;
	}
	public void setUrl(URI url) {
		this.url = url;
	}
	@Column(name = "itemName", nullable=false,length=100, unique = true)
	public String getName() {
		return name;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	 /**
	  * The instanceof test lets subclasses and proxies compare equal, and id is not compared, so
	  * an unsaved feed equals a saved one with the same name and URL.
	  */
	 public boolean equals(final Object other) {
		    if (!(other instanceof RssFeed)) {
		           return false;
		    }
		    final RssFeed castOther = (RssFeed) other;
		    return new EqualsBuilder().append(this.getName(), castOther.getName())
		    		.append(this.getUrl(), castOther.getUrl())
		            .isEquals();
	 }
	 @Column(name = "url", nullable=false, length=1000)
	public URI getUrl() {
		return url;
	}
	public void setName(String name) {
		this.name = name;
	}
	 /**
	  * Built from the same two properties as equals, which keeps the two consistent; changing the
	  * name or url while the feed sits in a hash set leaves the entry under its old hash.
	  */
	 public int hashCode() {
		    return new HashCodeBuilder(11, 13).append(this.getName()).append(this.getUrl())
		           .toHashCode();
	 }
	 public String toString(){
		 return this.getName();
	 }
}
