/*
 * Renders a gift-set banner: it loads the set's bottom image as a bitmap sized to the screen width
 * minus 24 dp by 48 dp, wraps it in a stretchable nine-patch background, then fills in the set
 * name and the list of gifts. Nothing changes until the image loads successfully, so a failed load
 * leaves the view as it was. Only one image request is kept at a time in imageDisposable; it is
 * disposed when a new request starts and on detach.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSet
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSetInfo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.elralix.ui.widget.yppmageview.YppImageView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_gift_set_layout.view.*

class LiveGiftSetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
  private var imageDisposable: Disposable? = null

  init {
    inflate(context, R.layout.live_gift_set_layout, this)
  }

  fun subscribeUI(gift: GiftSet?) {
    // A null set is ignored, and whatever was shown before stays.
    gift ?: return
    // For example, on a 1080 px wide screen where 24 dp is 72 px, the request is 1008 px wide.
    val bgWidth = LuxScreenUtil.getScreenWidth() - 24f.dpToPx
    // Cancels an earlier load so it cannot finish later and overwrite the newer set's content.
    imageDisposable?.dispose()
    imageDisposable = ImageLoaderNew.loadBitmapWithRequest(gift.bottomImage, {
      it.override(bgWidth, LuxScreenUtil.dp2px(48f))
    })
      .subscribeWith(object : SimpleSubscriber<Bitmap>() {
        override fun onResult(isSuccess: Boolean, resource: Bitmap?) {
          if (isSuccess && resource != null) {
            visibleOrGone(true)
            background = NinePatchBuilder(context.resources, resource).apply {
              addXCenteredStretch(1) // 背景图拉伸
            }.toDrawable()
            // Name and list are set only on success, so they appear together with the background.
            tvGiftSetName.text = gift.text
            bindGiftList(R.layout.live_giftset_item_view, gift.giftList)
          }
        }
      })
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Disposing here stops a load that finishes after detach from touching the view.
    imageDisposable?.dispose()
  }

  private fun bindGiftList(layoutId: Int, list: List<GiftSetInfo>?) {
    // A new adapter replaces the old one on each successful load; each row shows one gift's image
    // and name.
    rvGiftSet.adapter = object : BaseQuickAdapter<GiftSetInfo, BaseViewHolder>(layoutId, list) {
      override fun convert(holder: BaseViewHolder, item: GiftSetInfo?) {
        holder.getView<YppImageView>(R.id.ivGiftImg).loadString(item?.giftImg)
        holder.getView<TextView>(R.id.tvGiftName).text = item?.giftName
      }
    }
  }
}
