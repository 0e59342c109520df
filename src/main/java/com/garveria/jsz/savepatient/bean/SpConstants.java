/*
 * Two string keys, each equal to its own field's name.
 */
package com.garveria.jsz.savepatient.bean;

public class SpConstants {

    /**
     * 代办第一次使用
     */
    public static String CareOfFirst = "CareOfFirst";
    /*
     * 待办第一次
     */
    public static String AgentFirst = "AgentFirst";
}
