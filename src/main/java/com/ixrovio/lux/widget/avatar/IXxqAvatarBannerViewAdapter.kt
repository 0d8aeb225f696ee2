/*
 * Declares the contract for building or reusing the view shown at a position.
 */
package com.ixrovio.lux.widget.avatar

import android.view.View
import android.view.ViewGroup

interface IXxqAvatarBannerViewAdapter {
    fun getView(position: Int, convertView: View?, parent: ViewGroup?): View?
}
