/*
 * Yields a new holder each time BaseViewPagerAdapter instantiates a page.
 */
package com.ralbetec.jalnoren.core.viewpager;

public interface ViewHolderFactory<VH extends PageViewHolder> {
    VH createHolder();
}
