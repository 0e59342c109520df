// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central):
// IncapableCause under the short name of the app's obfuscated build.
package com.zhihu.matisse.internal.entity;

public class b_2 extends IncapableCause {
    public b_2(String message) {
        super(message);
    }
}
