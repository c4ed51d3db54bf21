/*
 * Wraps a mutable list of ActorInfo that starts empty, so getActors returns a list rather than
 * null until setActors replaces it.
 */
package com.galrelio.tvdb.model;

import java.util.ArrayList;
import java.util.List;

public class ActorList
{

	private List<ActorInfo> actors;

	public ActorList()
	{
		actors = new ArrayList();
	}

	public void setActors(List<ActorInfo> actors)
	{
		this.actors = actors;
	}

	public List<ActorInfo> getActors()
	{
		return actors;
	}
}
