// Stand-in for the XCL-Charts library (org.xclcharts; not served by Maven Central): the styles the
// app gives its chart data (dot of a line point, shape and fill of an anchor mark).
package org.xclcharts.renderer;

public class XEnum {

    public enum DotStyle {
        DOT
    }

    public enum AnchorStyle {
        CIRCLE
    }

    public enum DataAreaStyle {
        FILL
    }
}
