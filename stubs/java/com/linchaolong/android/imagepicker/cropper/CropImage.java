// Stand-in for the linchaolong ImagePicker library (com.linchaolong.android.imagepicker; not served
// by Maven Central): the crop options a picker's callback fills in (ActivityBuilder):
// setAspectRatio(x, y), setRequestedSize(w, h) largest output size, setFixAspectRatio(fix) keep the
// aspect ratio; setMultiTouchEnabled, setGuidelines, setCropShape change nothing (no crop screen is
// shown: the picture is cut to the ratio and size).
package com.linchaolong.android.imagepicker.cropper;

public final class CropImage {

    private CropImage() {
    }

    public static class ActivityBuilder {
        int aspectRatioX;
        int aspectRatioY;
        boolean fixAspectRatio;
        int requestedWidth;
        int requestedHeight;

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder setRequestedSize(int requestedWidth, int requestedHeight) {
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public int getAspectRatioX() {
            return aspectRatioX;
        }

        public int getAspectRatioY() {
            return aspectRatioY;
        }

        public boolean isFixAspectRatio() {
            return fixAspectRatio;
        }

        public int getRequestedWidth() {
            return requestedWidth;
        }

        public int getRequestedHeight() {
            return requestedHeight;
        }
    }
}
