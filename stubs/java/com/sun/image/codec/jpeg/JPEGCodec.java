/*
 * Stand-in for the JDK 6 class com.sun.image.codec.jpeg.JPEGCodec, which later JDKs dropped.
 * Only what SnapshotRenderer calls; the encoding is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
