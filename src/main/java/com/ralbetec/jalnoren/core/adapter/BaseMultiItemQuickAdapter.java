/*
 * Adapter that picks a row layout per item: each item's getItemType is registered to a layout with
 * addItemType. BaseQuickAdapter passes the data position to getDefItemViewType, then
 * onCreateDefViewHolder inflates the layout for the returned type. Subclasses must register every
 * type before rows are created.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 多布局适配器：每个条目的getItemType选择addItemType登记的布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // Registering the same type again replaces its layout.
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type makes SparseIntArray.get return 0, which is not a valid layout to
        // inflate.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
