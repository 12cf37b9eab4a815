/*
 * A centred single-line text footer for lists with two states: loading, set at construction and by
 * reset, and no more data, set by showNoMore. Callers switch between the two as the paging state
 * changes.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.R;

/**
 * 列表底部的加载更多提示：加载更多时显示“正在加载”，没有更多数据时显示“没有更多了”
 */
public class CommonFooter extends LinearLayout {

    private final TextView textView;

    public CommonFooter(Context context) {
        this(context, null);
    }

    public CommonFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.common_gray_66));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The footer starts in the loading state.
        reset();
    }

    /**
     * 回到加载更多的状态
     */
    public void reset() {
        textView.setText(R.string.common_footer_loading);
    }

    public void showNoMore() {
        textView.setText(R.string.common_footer_no_more);
    }
}
