package com.galrelio.archive;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class ThrottledCopier {

    private static final Logger LOG = LoggerFactory.getLogger ( ThrottledCopier.class );
    private final char buffer[];
    private final int BLOCK_SIZE = 1024;
    private final int rateLimitKb;
    private long bytesSinceCheck = 0;
    private final TransferSettings settings;
    private final StopWatch timer;
    private Writer writer;
    private Reader reader = null;

    private void throttle () {

        // when the maximum bandwidth for a single thread is reached, pause until a second has elapsed



        // If it's been more than a second, reset the counters and timer
        if ( timer.getTime() >= 1000L ) {
            LOG.debug ( StringResources.get ( "" ) );
            bytesSinceCheck = 0;
            timer.reset();
            timer.start();
            return;
        }

        double kilobytesSinceCheck = bytesSinceCheck / 1024;

        LOG.info ( StringResources.get ( "" ) + kilobytesSinceCheck + StringResources.get ( "" ) + rateLimitKb );

        if ( kilobytesSinceCheck >= rateLimitKb ) {

            // We have exceeded the limit. Pause until the next second has begun, then set
            // the timer to zero and begin counting bytes again.


            LOG.debug ( StringResources.get ( "" ) + rateLimitKb );

            pauseUntilSecond();

            // Set the timer and the counter of bytes copied in the current interval to zero

            bytesSinceCheck = 0;
            timer.reset();
            timer.start();
        }
    }

    /**
     * Set the source (reader) object for the copy method
     *
     * @param reader input data source for the read (write) operation
     */
    public ThrottledCopier setReader ( Reader reader ) {

        Validate.notNull ( reader, StringResources.get ( "" ) );
        this.reader = reader;

        return this;
    }

    private void addBytes ( int length ) {

        bytesSinceCheck += length;
    }

    private void pauseUntilSecond () {

        long sleeptime = 1000L - timer.getTime();

        LOG.debug ( StringResources.get ( "" ) + sleeptime );

        try {
            Thread.sleep ( sleeptime );
            LOG.debug ( StringResources.get ( "" ) );
        }
        catch ( InterruptedException ex ) {
            LOG.error ( StringResources.get ( "" ), ex );
        }
        finally {
            sleeptime = 0;
        }

    }

    /**
     * @throws IOException
     */
    public void copy () throws IOException {

        Validate.notNull ( reader, StringResources.get ( "" ) );
        Validate.notNull ( writer, StringResources.get ( "" ) );
        timer.reset();
        int count = reader.read ( buffer );
        addBytes ( count );

        while ( count > 0 ) {

            writer.write ( buffer, 0, count );

            // Keep track of how much of the file has been read so that
            // we can support resuming a download
            settings.recordProgress ( count );

            count = reader.read ( buffer );
            addBytes ( count );

            throttle();
        }
        // Reset the timer
        timer.reset();
    }

    /**
     * Replace the current value of the writer parameter with a new value
     *
     * @param writer
     */
    public ThrottledCopier setWriter ( Writer writer ) {

        Validate.notNull ( writer, StringResources.get ( "" ) );
        this.writer = writer;

        return this;
    }

    public ThrottledCopier ( TransferSettings settings ) {

        this.writer = null;
        this.timer = new StopWatch();
        Validate.notNull ( settings, StringResources.get ( "" ) );
        this.settings = settings;
        this.rateLimitKb = settings.getBandwidth() / settings.getThreadCount();
        buffer = new char[rateLimitKb * BLOCK_SIZE];
    }
}
