package com.velvatra.permission.common

/**
 * The dialog texts feed the alert dialogs; the float texts feed the overlay view.
 */
class CommonTextModel(val dialogTitle: String,
                      val dialogContent: String,
                      val floatTitle: String,
                      val floatContent: String
)
