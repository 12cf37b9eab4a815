/*
 * Item that reports its view type, which BaseMultiItemQuickAdapter maps to a registered layout.
 */
package com.ralbetec.jalnoren.core.adapter.entity;

/**
 * 多布局条目：getItemType选择BaseMultiItemQuickAdapter.addItemType登记的布局
 */
public interface MultiItemEntity {

    int getItemType();
}
