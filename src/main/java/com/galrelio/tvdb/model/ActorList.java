package com.galrelio.tvdb.model;

import com.galrelio.tvdb.data.Actor;

import java.util.ArrayList;
import java.util.List;

public class ActorList
{

	private List<Actor> actors;

	public ActorList()
	{
		actors = new ArrayList();
	}

	public void setActors(List<ActorInfo> actors)
	{
		this.actors = (List<Actor>) (List) actors;
	}

	public List<ActorInfo> getActors()
	{
		return (List<ActorInfo>) (List) actors;
	}
}
