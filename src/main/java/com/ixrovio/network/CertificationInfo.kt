/*
 * Serializable dialog model with an optional topic and content, a cancel-visibility flag and an
 * ordered list of ButtonInfo buttons.
 */
package com.ixrovio.network

import java.io.Serializable
import java.util.ArrayList

data class CertificationInfo(var topic: String?,
                             var content: String?,
                             var showCancel: Boolean,
                             var buttonModelList: ArrayList<ButtonInfo>): Serializable
