// Stand-in for the linchaolong ImagePicker library (com.linchaolong.android.imagepicker; not served
// by Maven Central): ImagePicker under the short name of the app's obfuscated build, with its
// callback a_3.
package com.linchaolong.android.imagepicker;

public class a_2 extends ImagePicker {

    public abstract static class a_3 extends ImagePicker.Callback {
    }
}
