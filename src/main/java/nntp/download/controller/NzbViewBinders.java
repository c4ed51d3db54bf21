/*
 * The single static bind method builds an NzbViewBinder for a view and a model and logs it without
 * keeping it. Its logger is named after NzbViewBinder, so its output appears under that class.
 */
package nntp.download.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Static methods for binding views to download models
 */
public class NzbViewBinders
{
	private static final Logger log = LoggerFactory.getLogger(NzbViewBinder.class);
	
	public static void bind(ViewHost view, DownloadContext model)
	{
		log.info(StringResources.get("") + view + StringResources.get("") + model);
		
		NzbViewBinder binder = new NzbViewBinder(view, model);
		
		log.debug(StringResources.get("") + binder);
	}
	
	private NzbViewBinders()
	{
	}
}
