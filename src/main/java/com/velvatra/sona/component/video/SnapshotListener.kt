/*
 * Single callback that receives the captured snapshot as a non-null Bitmap.
 */
package com.velvatra.sona.component.video

import android.graphics.Bitmap

interface SnapshotListener {
    fun onSnapshotComplete(bitmap: Bitmap)
}
