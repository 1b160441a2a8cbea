/*
 * Second-level entry of an expandable list, which passes its id and name unchanged to MyBaseItem.
 */
package com.velmerel.p2501.service.vo;

/**
 * 展开列表的二级项
 */
public class MyChildItem extends MyBaseItem {

    public MyChildItem(long id, String name) {
        super(id, name);
    }
}
