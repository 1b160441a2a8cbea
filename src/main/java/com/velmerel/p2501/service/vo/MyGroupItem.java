/*
 * First-level entry of an expandable list, holding an id and name through MyBaseItem and a final,
 * initially empty child list that callers fill in place.
 */
package com.velmerel.p2501.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开列表的一级项
 */
public class MyGroupItem extends MyBaseItem {

    // 一级项中的二级列表
    public final List<MyChildItem> children = new ArrayList<MyChildItem>();

    public MyGroupItem(long id, String name) {
        super(id, name);
    }
}
