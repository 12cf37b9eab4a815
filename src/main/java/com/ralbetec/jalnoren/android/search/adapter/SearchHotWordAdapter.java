/*
 * Binds each hot search word into a row's text view and marks the top rows with a trailing icon.
 * The icon goes on layout positions 0, 1 and 2; every other row has its end drawables cleared.
 */
package com.ralbetec.jalnoren.android.search.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * Description: 热搜词适配器
 */
public class SearchHotWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHotWordAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.search_tv_word);

        textView.setText(item);

        // The test is by layout position, so only the first three rows get the icon. Position 2
        // shows it and position 3 does not.
        if (helper.getLayoutPosition() <= 2) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.search_hot_word);
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // first. Here they are the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Rows are recycled, so a view that showed the icon at positions 0 to 2 would keep it
            // here unless it is cleared.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
