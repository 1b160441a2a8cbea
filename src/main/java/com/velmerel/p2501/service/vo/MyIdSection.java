/*
 * Section entry built either as a header from a flag and title, or as a wrapper around one career
 * DataBean.
 */
package com.velmerel.p2501.service.vo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MyIdSection extends SectionEntity<GetCareerListResponse.DataBean> {
    public MyIdSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyIdSection(GetCareerListResponse.DataBean t) {
        super(t);
    }
}
