package com.velvatra.lux.component.picker.wheelview.interfaces;

/**
 * An item that gives the text a wheel shows for it.
 */
public interface LuxPickerViewData {
    String getPickerViewText();
}
