package com.galrelio.newsgroupdb;

import javax.persistence.Entity;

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
	public Long getId() {
		return id;
	}

	
}
