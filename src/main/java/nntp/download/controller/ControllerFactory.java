package nntp.download.controller;

import com.galrelio.newsgroupdb.Episode;

import java.io.File;

/**
 * Factory <br/>
 * All this does is instatiate the object.
 * 
 */
public class ControllerFactory {

    /**
     * Simple factory method to hide away the constructor
     * 
     * @param file
     * @return a new download controller
     * @throws ControllerException
     *             if something goes wrong
     */
    public static DownloadContext create( File file, Episode episode ) throws ControllerException {

        return new DownloadController(file, episode);
    }

    /** Disallow instantiation */
    private ControllerFactory() {

    }

}
