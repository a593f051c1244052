// Stand-in for TakePhoto's TakePhotoOptions (com.jph.takephoto, served by no registry). The
// stand-in TakePhotoImpl has no gallery of its own and does not rotate pictures, so the settings
// are accepted and not kept.
package com.jph.takephoto.model;

public class TakePhotoOptions {

    public static class Builder {
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
