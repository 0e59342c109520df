// Stand-in for the linchaolong ImagePicker library (com.linchaolong.android.imagepicker; not served
// by Maven Central): the crop options' value types (Guidelines, CropShape).
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {

    /** Whether crop guidelines show. */
    public enum Guidelines {
        ON
    }

    /** The shape of the crop window. */
    public enum CropShape {
        RECTANGLE
    }
}
