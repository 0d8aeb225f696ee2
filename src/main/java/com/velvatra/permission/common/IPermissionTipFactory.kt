/*
 * Chooses which IPermissionFloatTip kind a caller gets for an activity.
 */
package com.velvatra.permission.common

import android.app.Activity

internal interface IPermissionTipFactory {
    fun createTip(activity: Activity): IPermissionFloatTip
}
