/*
 * Hands out elements in round-robin order: each select advances one shared index and wraps to the
 * start, so a three-element list yields elements 0, 1, 2, 0, 1 and so on.
 */
package com.evvinix.common;

import java.util.Arrays;
import java.util.List;

/**
 * 轮询选择器
 *
 */
public class PollingSelector {

    /**
     * Starts at -1 so that the first select returns element 0.
     */
    private int index = -1;
    private List list;

    /**
     * 构造方法
     *
     * @param list 列表
     */
    public PollingSelector(List list) {
        this.list = list;
    }

    /**
     * 构造方法
     *
     * @param array 数组
     */
    public PollingSelector(Object[] array) {
        this(Arrays.asList(array));
    }

    /**
     * 选择对象
     *
     * @return 对象
     */
    public Object select() {
        try {
            if (list == null || list.size() == 0) {
                return null;
            }
            index++;
            if (index >= list.size()) {
                index = 0;
            }
            return list.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return list.get(0);
        }
    }
}
