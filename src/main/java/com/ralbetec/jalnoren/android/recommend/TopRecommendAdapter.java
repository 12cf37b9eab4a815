/*
 * Supplies a ViewPager with fragments and tab titles taken by index from two lists the caller
 * passes in.
 */
package com.ralbetec.jalnoren.android.recommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TopRecommendAdapter extends FragmentPagerAdapter {

    //加载的fragment集合
    private List<Fragment> fragments;
    //pageview标题的集合
    private List<String> titles;

    public TopRecommendAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // The lists are kept by reference, so the caller can change them later and this adapter
        // sees the change.
        this.fragments = fragments;
        this.titles = titles;
    }

    //加载指定位置的fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //一共加载多少个fragment
    @Override
    public int getCount() {
        // The page count comes from fragments alone. titles needs at least as many entries, or
        // getPageTitle fails for the extra positions.
        return fragments.size();
    }

    //获取指定位置的标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
