/*
 * Holds one cast entry as a mutable bean: a role, a person name, an image reference, a numeric id
 * and a sort position, all filled through setters.
 */
package com.galrelio.tvdb.model;

public class ActorInfo
{

	private String role;
	private String name;
	/**
	 * Stays 0 until setSortOrder is called; nothing in this class orders actors by it.
	 */
	private int sortOrder;
	private String image;
	private int id;

	public ActorInfo()
	{
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public String getName()
	{
		return name;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getRole()
	{
		return role;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public String getImage()
	{
		return image;
	}
}
