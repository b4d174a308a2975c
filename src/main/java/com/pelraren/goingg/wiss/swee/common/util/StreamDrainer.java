/*
 * Runs as a separate Thread that consumes an InputStream and keeps none of its data. Call start()
 * so the reading happens off the caller's thread.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

// Reads the stream to its end, then closes it.
public final class StreamDrainer
        extends Thread
{
    InputStream stream;
    String name;
    
    StreamDrainer(InputStream stream, String name)
    {
        this.stream = stream;
        this.name = name;
    }
    
    @Override
    public final void run()
    {
        try
        {
            // Each pass wraps the stream in a new reader and drops what it reads. Any exception or
            // error ends the loop early.
            while (new BufferedReader(new InputStreamReader(this.stream)).readLine() != null) {}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t) {}
        // Closes the stream whether or not reading failed, and ignores close errors.
        if (this.stream != null)
        {
            try
            {
                this.stream.close();
            }
            catch (Exception e) {}
        }
    }
}
