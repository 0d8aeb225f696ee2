package com.velvatra.android.h5container.plugin.page

/**
 * Marks an activity whose H5 content sits in a dialog: closing the page closes the dialog
 * (through WebDialogCloseEvent), not the activity.
 */
interface IH5PageClose
