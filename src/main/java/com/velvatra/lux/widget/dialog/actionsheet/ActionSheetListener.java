/*
 * Receives the position of a selected item, or a cancel event.
 */
package com.velvatra.lux.widget.dialog.actionsheet;

/**
 * 底部列表弹框回调
 */
public interface ActionSheetListener {
    void onItemSelected(int position);

    void onCancel();
}
