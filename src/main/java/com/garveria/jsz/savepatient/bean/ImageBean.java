/*
 * An empty class with no fields. It is not the nested BeanDiseaseDiaryListBase.ImageBean, which
 * holds a URI.
 */
package com.garveria.jsz.savepatient.bean;

public class ImageBean {
}
