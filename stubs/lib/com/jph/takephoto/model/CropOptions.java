// Stand-in for TakePhoto's CropOptions (com.jph.takephoto, served by no registry). The stand-in
// TakePhotoImpl does not crop, so the settings are accepted and not kept.
package com.jph.takephoto.model;

public class CropOptions {

    public static class Builder {
        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
