/*
 * Extends the design-library tab bar with its own indicator and optional tab sizing. Callers pass
 * page-scroll progress to scrollIndicator, which stores the position and offset and invalidates.
 * dispatchDraw then draws a rounded bar under the tab strip, placed between the current tab and
 * the next one. setLastTabVisibleRatio stores a ratio and requests layout, and onMeasure turns
 * that ratio into a minimum width for every tab before the normal measure runs.
 */
package com.ralbetec.jalnoren.core.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.util.DensityUtil;

/**
 * 顶部栏目标签：自己画跟随页面滑动的指示条（scrollIndicator），
 * 可滑动模式下按比例露出最后一个可见标签的一部分（setLastTabVisibleRatio），提示还能滑动
 */
public class SlidingTabLayout extends TabLayout {

    /** 露出部分标签时，整屏完整显示的标签数 */
    private static final int FULL_VISIBLE_TABS = 4;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private final int indicatorHeight = DensityUtil.dp2px(3);
    private float lastTabVisibleRatio;
    private int indicatorPosition;
    private float indicatorOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in indicator is hidden, so only the bar drawn in dispatchDraw is visible.
        setSelectedTabIndicatorHeight(0);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.common_orange));
    }

    /**
     * 指示条移到position标签，并向下一个标签偏移positionOffset（0~1）
     */
    public void scrollIndicator(int position, float positionOffset) {
        indicatorPosition = position;
        indicatorOffset = positionOffset;
        invalidate();
    }

    /**
     * @param ratio 大于0时（可滑动模式），一屏显示4个完整标签和第5个标签的ratio部分；0为不处理
     */
    public void setLastTabVisibleRatio(float ratio) {
        lastTabVisibleRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (lastTabVisibleRatio > 0 && getTabMode() == MODE_SCROLLABLE && getChildCount() > 0) {
            // Example: a 1080 px wide bar with ratio 0.5 gives 1080 / 4.5 = 240 px per tab, so
            // four tabs fill 960 px and the fifth shows its first 120 px.
            int tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / (FULL_VISIBLE_TABS + lastTabVisibleRatio));
            // The first child is treated as the strip that holds the tab views.
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setMinimumWidth(tabWidth);
            }
        }
        // The minimum widths must be set before the superclass measures, otherwise they would only
        // take effect on a later layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the bar on top of the tabs.
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        // A position past the last tab, for example before any tabs are added, draws nothing.
        if (indicatorPosition >= strip.getChildCount()) {
            return;
        }
        View tab = strip.getChildAt(indicatorPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorOffset > 0 && indicatorPosition + 1 < strip.getChildCount()) {
            View next = strip.getChildAt(indicatorPosition + 1);
            // Linear interpolation: with the current tab at 0..240, the next at 240..480 and an
            // offset of 0.5, left becomes 120 and right becomes 360.
            left += (next.getLeft() - left) * indicatorOffset;
            right += (next.getRight() - right) * indicatorOffset;
        }
        // 指示条宽为标签宽的一半，居中
        float quarter = (right - left) / 4;
        float bottom = strip.getBottom();
        // Continuing the example, quarter is 60, so the bar spans 180..300 plus the strip's left
        // offset and sits on the strip's bottom edge.
        indicatorRect.set(strip.getLeft() + left + quarter, bottom - indicatorHeight, strip.getLeft() + right - quarter, bottom);
        // A corner radius of half the height makes both ends of the bar fully round.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }
}
