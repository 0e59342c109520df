// Stand-in for the linchaolong ImagePicker library (com.linchaolong.android.imagepicker; not served
// by Maven Central): the crop options' value types, under the short names of the app's obfuscated
// build (c = guidelines, b_2 = crop shape).
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {

    /** Whether crop guidelines show. */
    public enum c {
        ON
    }

    /** The shape of the crop window. */
    public enum b_2 {
        RECTANGLE
    }
}
