/*
 * Feeds a ViewPager from a list. For each page it gets a new PageViewHolder from the factory, lets
 * it create the view, binds the item at that position and adds the view to the container. The page
 * view itself is the key object, so isViewFromObject compares by identity.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.R;

import java.util.List;

public class BaseViewPagerAdapter<T>
        extends PagerAdapter {

    private ViewHolderFactory holderFactory;

    private List<T> items;

    public BaseViewPagerAdapter(List<T> items, ViewHolderFactory holderFactory) {
        this.items = items;
        this.holderFactory = holderFactory;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = bindPageView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewpager, int position, Object view) {
        viewpager.removeView((View) view);
    }

    private View bindPageView(final int position, View convertView, ViewGroup parent) {
        PageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = holderFactory.createHolder();
            convertView = viewHolder.createView(parent.getContext());
            // The holder is stored on the view under a fixed tag, so a view passed back in can be
            // rebound without creating a new holder.
            convertView.setTag(R.id.common_view_pager_item_tag, viewHolder);
        } else {
            viewHolder = (PageViewHolder) convertView.getTag(R.id.common_view_pager_item_tag);
        }
        // Binding is skipped when the holder is null or the list is empty.
        if (viewHolder != null && items != null && items.size() > 0) {
            viewHolder.bindView(parent.getContext(), position, items.get(position));
        }
        return convertView;
    }
}
