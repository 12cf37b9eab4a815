/*
 * Builds one page view, then fills it with the item at a position.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.content.Context;
import android.view.View;

public interface PageViewHolder<T> {

    View createView(Context context);

    void bindView(Context context, int position, T data);

}
