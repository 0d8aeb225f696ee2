/*
 * Serializable tree node: a name plus its child entries, passed through a Bundle.
 */
package com.velvatra.android.h5ext.dialog.addresspicker

import java.io.Serializable

class H5City : Serializable {

  companion object {
    private const val serialVersionUID = 1L
  }

  @JvmField
  var name: String = ""
  @JvmField
  var cities = arrayListOf<H5City>()
}
