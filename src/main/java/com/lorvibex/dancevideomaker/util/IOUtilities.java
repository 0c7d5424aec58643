/*
 * Closes streams in places where a failure to close should not stop the caller, such as the
 * finally blocks that use it.
 */
package com.lorvibex.dancevideomaker.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtilities {

    /**
     * Closes the stream, ignoring a null stream and any error on closing.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Nothing to do: the stream is done with either way.
            }
        }
    }
}
