/*
 * Row holder that caches child views by id so repeated lookups skip findViewById, with chained
 * setters for text and visibility. Child views registered with addOnClickListener forward clicks
 * to the adapter, which converts the holder's position to a data position for
 * OnItemChildClickListener.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表条目的ViewHolder：按id缓存子View，子View的点击交给适配器的OnItemChildClickListener
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Set by the adapter for data rows only, so a header holder never forwards child clicks.
     */
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A failed lookup stores null, so it is tried again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong View type fails with ClassCastException where the
        // result is used.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // The id must name a TextView or a subclass of it.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 不可见时仍占位（INVISIBLE）
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 点击该子View时回调适配器的OnItemChildClickListener，position为数据位置（不含头部）
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        // An id not found in this row is ignored and no listener is set.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemChildClick(BaseViewHolder.this, v);
                    }
                }
            });
        }
        return this;
    }
}
