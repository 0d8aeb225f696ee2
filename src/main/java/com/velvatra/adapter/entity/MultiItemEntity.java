package com.velvatra.adapter.entity;

/**
 * An item whose row type BaseMultiItemQuickAdapter reads from getItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
