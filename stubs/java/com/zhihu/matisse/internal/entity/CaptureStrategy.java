// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central): where a
// photo taken from the picker is kept (public or private, and the FileProvider authority). The
// system picker used here takes no photo, so neither is kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
