/*
 * Supplies the text model for a given permission to the dialogs and float view.
 */
package com.velvatra.permission.common

interface CommonTextCallback {

    fun getTextModel(permission: String): CommonTextModel

}
