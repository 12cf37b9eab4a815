/*
 * Wraps a ViewPager and a CircleIndicatorView, both from one inflated layout, inside a
 * RelativeLayout. Every constructor inflates that layout, so both fields are set before any other
 * method runs. The public methods pass straight through to the inner ViewPager, and adapters are
 * set on it through getViewPager.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.core.R;
import com.ralbetec.jalnoren.core.widget.CircleIndicatorView;

public class CommonViewPager<T> extends RelativeLayout {

    private ViewPager viewPager;
    private CircleIndicatorView indicatorView;

    public CommonViewPager(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the layout's children are added to this view and the returned
        // view is this layout itself, which is where findViewById then looks.
        View pagerView = LayoutInflater.from(getContext())
                .inflate(R.layout.common_view_pager, this, true);
        viewPager = pagerView.findViewById(R.id.common_view_pager);
        indicatorView = pagerView.findViewById(R.id.common_view_pager_indicator_view);
    }


    public void setCurrentItem(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOffscreenPageLimit(int pageLimit) {
        viewPager.setOffscreenPageLimit(pageLimit);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden indicator takes no space in the layout.
     */
    private void setIndicatorVisible(boolean visible) {
        if (visible) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the inner pager for anything the wrapper does not pass through, such as setting an
     * adapter.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }
}
