/*
 * A one-entry theme attribute array holding colorPrimary, exposed to Java as a field.
 */
package com.velvatra.lux.widget.snackbar

import com.velvatra.lux.R

object Utils {
    @JvmField
    val themeAttrs = intArrayOf(R.attr.colorPrimary)
}
