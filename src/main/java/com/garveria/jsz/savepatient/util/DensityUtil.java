package com.garveria.jsz.savepatient.util;

/**
 * dp 与像素的换算，同 DisplayUtil
 */
public class DensityUtil extends DisplayUtil {
}
