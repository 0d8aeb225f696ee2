package com.velvatra.android.h5container.plugin.page

/**
 * EventBus event asking the web dialog on screen to close; a non-empty scheme is opened after it.
 */
class WebDialogCloseEvent(val scheme: String?)
