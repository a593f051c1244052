// Stand-in for TakePhoto's TImage (com.jph.takephoto, served by no registry): one picture taken.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    private TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    /** The picture's file (the stand-in does not compress, so it is the picture as taken). */
    public String getCompressPath() {
        return compressPath;
    }
}
