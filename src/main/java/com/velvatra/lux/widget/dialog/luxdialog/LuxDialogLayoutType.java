package com.velvatra.lux.widget.dialog.luxdialog;

/**
 * The kinds of LuxDialog layout: title, message and buttons; an image on top of them; or the
 * caller's own view.
 */
public enum LuxDialogLayoutType {
    NORMAL,
    IMAGE,
    CUSTOMEVIEW
}
