/*
 * Stand-in for the JDK 6 class com.sun.image.codec.jpeg.JPEGEncodeParam: the quality to encode at.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    /**
     * @param quality 0 (smallest file) to 1 (best image)
     * @param forceBaseline ignored: javax.imageio always writes baseline JPEG
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
