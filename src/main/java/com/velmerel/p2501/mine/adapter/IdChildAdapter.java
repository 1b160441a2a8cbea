/*
 * List adapter for string rows that leaves the binding to subclasses: the base adapter calls
 * convert for each row, which forwards to convertChild, a hook that binds nothing here.
 */
package com.velmerel.p2501.mine.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IdChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Subclasses only need to override convertChild; without an override, rows show the
        // inflated layout unbound.
        convertChild(helper, item);
    }

    // 由子类绑定二级项视图
    protected void convertChild(BaseViewHolder helper, String item) {

    }

    public IdChildAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }
}
