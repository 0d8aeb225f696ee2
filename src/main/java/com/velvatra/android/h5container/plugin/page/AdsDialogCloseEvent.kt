package com.velvatra.android.h5container.plugin.page

/**
 * EventBus event from an ads page asking its dialog to close, with the scene the page names.
 */
class AdsDialogCloseEvent(val scene: String)
