/*
 * Permission hint contract: show it from a lazily supplied text model, remove it with dismissTip.
 */
package com.velvatra.permission.common

import android.app.Activity

internal interface IPermissionFloatTip {
    fun show(activity: Activity?, textModelBlock: () -> CommonTextModel)
    fun dismissTip()
}
