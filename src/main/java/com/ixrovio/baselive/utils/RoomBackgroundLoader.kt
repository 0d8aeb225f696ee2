/*
 * Loads a room background: animated images go through the view's own string loader, all others
 * through Glide as a static bitmap.
 */
package com.ixrovio.baselive.utils

import com.bumptech.glide.Glide
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView

object RoomBackgroundLoader {

  @JvmStatic
  fun loadBackground(url: String?, gif: Int, imageView: YppImageView?, placeHolderResId: Int) {
    // Loading is skipped when the view's activity is already destroyed.
    if (imageView == null || ActivityUtils.isActivityDestroyed(imageView.context)) return
    if (gif == 1 && !url.isNullOrEmpty()) {
      if (placeHolderResId != 0) {
        // loadString runs on the value setPlaceholderRes returns and is skipped when that value is
        // null.
        imageView.setPlaceholderRes(placeHolderResId)?.run {
          loadString(url)
        }
      } else imageView.loadString(url)
    } else {
      Glide.with(imageView.context)
        .asBitmap()
        .load(url).apply { if (placeHolderResId != 0) placeholder(placeHolderResId) }.into(imageView)
    }
  }

}
