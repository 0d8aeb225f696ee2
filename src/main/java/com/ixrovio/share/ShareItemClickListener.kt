/*
 * Click handler for a share item, made Parcelable so it can travel inside a UniverseShareItem.
 */
package com.ixrovio.share

import android.os.Parcelable
import android.view.View

interface ShareItemClickListener : Parcelable {
    fun onClick(view: View)
}
