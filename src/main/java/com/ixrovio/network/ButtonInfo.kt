/*
 * Serializable holder for one button's type, title, scheme and scheme type strings.
 */
package com.ixrovio.network

import java.io.Serializable

data class ButtonInfo(var type: String,
                      var title: String,
                      var scheme: String,
                      var schemeType: String) : Serializable
