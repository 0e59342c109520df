// Stand-in for the linchaolong ImagePicker library (com.linchaolong.android.imagepicker; not served
// by Maven Central): the crop options a picker's callback fills in (a_2, the builder, under the
// short names of the app's obfuscated build): a(x, y) aspect ratio, b(w, h) largest output size,
// b(fix) keep the aspect ratio; a(multiTouch), a(guidelines), a(shape) change nothing (no crop screen
// is shown: the picture is cut to the ratio and size).
package com.linchaolong.android.imagepicker.cropper;

public final class CropImage {

    private CropImage() {
    }

    public static class a_2 {
        int aspectRatioX;
        int aspectRatioY;
        boolean fixAspectRatio;
        int requestedWidth;
        int requestedHeight;

        public a_2 a(boolean multiTouchEnabled) {
            return this;
        }

        public a_2 a(CropImageView.c guidelines) {
            return this;
        }

        public a_2 a(CropImageView.b_2 cropShape) {
            return this;
        }

        public a_2 a(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.fixAspectRatio = true;
            return this;
        }

        public a_2 b(int requestedWidth, int requestedHeight) {
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
            return this;
        }

        public a_2 b(boolean fixAspectRatio) {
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
