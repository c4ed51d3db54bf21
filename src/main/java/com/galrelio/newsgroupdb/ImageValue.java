/*
 * JPA entity holding one image as a byte array under a generated numeric id; the mapping
 * annotations sit on getId, so the provider reads and writes through the getters and setters.
 */
package com.galrelio.newsgroupdb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class  ImageValue  {
	

	private byte[] image;
	private Long id;
	
	public void setImage(byte[] image) {
		this.image = image;
	}
	public byte[] getImage() {
		return image;
	}
	public void setId(Long id) {
		this.id = id;
	}
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	
}
