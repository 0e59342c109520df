/*
 * Declares an empty class with no fields or methods, only the default constructor.
 */
package com.garveria.jsz.savepatient.entity;

public class RestartMeasureBean {
}
