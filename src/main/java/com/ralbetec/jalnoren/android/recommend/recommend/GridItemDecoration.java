/*
 * Computes per-item insets for a RecyclerView driven by a GridLayoutManager. getItemOffsets reads
 * the item's layout position, asks the manager's SpanSizeLookup for the item's starting column and
 * span width, and then fills outRect. Items two spans wide get asymmetric left and right insets
 * that depend on their column, and every other item gets zero on all sides.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.jalnoren.core.util.DensityUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * 获取列数
     *
     * @param parent RecyclerView
     * @return 列数，非 GridLayoutManager 时为 -1
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup();
        // spanIndex is the column the item starts in, counted from 0 for the leftmost column.
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(position);

        // Example with four spans: a two-span item starting at column 0 gets 12dp left and 10dp
        // right. One starting at column 2 falls into the else branch and gets 10dp left and 12dp
        // right.
        if (spanSize == 2){//占两格的条目：按所在列设置左右间距
            if (spanIndex == 0){
                outRect.left = DensityUtil.dp2px( 12);
                outRect.bottom = 0;
                outRect.right = DensityUtil.dp2px( 10);
                outRect.top = 0;
            } else {
                outRect.left = DensityUtil.dp2px(10);
                outRect.bottom = 0;
                outRect.right = DensityUtil.dp2px(12) ;
                outRect.top = 0;
            }
        } else {//其他条目不留间距

            // All four sides are written explicitly so that items which are not two spans wide
            // carry no inset from this decoration.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
        }

    }
}
