/*
 * Row of a sectioned list: either a header built from a title string or an item wrapping one
 * ChildDataBean. index defaults to 0 until set.
 */
package com.velmerel.p2501.service.vo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<CatesResponse.ChildDataBean> {
    private int index;

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(CatesResponse.ChildDataBean t) {
        super(t);
    }

    public void setIndex(int index) { this.index = index; }

    public int getIndex() { return index; }
}
