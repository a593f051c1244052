// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto, served by no registry). The stand-in
// TakePhotoImpl does not compress, so the settings are accepted and not kept.
package com.jph.takephoto.compress;

public class CompressConfig {

    public static class Builder {
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
