/*
 * Base for label view builders: it holds the label, which may be null, and the display case, and
 * subclasses build the view.
 */
package com.ixrovio.lux.widget.userlabel.item

import android.content.Context
import android.view.View
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lux.widget.userlabel.data.UserLabelCase

abstract class AbsLabelViewFactory(@JvmField val userLabel: UserLabel?,
                                   @JvmField val labelCase: UserLabelCase) {

    fun getLabel(): UserLabel? {
        return userLabel
    }

    abstract fun createView(context: Context): View
}
