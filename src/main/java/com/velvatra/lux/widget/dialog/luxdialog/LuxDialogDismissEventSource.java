package com.velvatra.lux.widget.dialog.luxdialog;

/**
 * What closed a LuxDialog: its cancel button, its close icon, or a tap on its image.
 */
public enum LuxDialogDismissEventSource {
    CANCEL,
    CLOSEICON,
    IMAGE
}
