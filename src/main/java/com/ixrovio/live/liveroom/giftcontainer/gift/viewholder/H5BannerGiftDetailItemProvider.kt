/*
 * Binds the row at the top of the gift detail page that shows an activity banner: a nine-patch
 * background image, an embedded web page, and a button image that opens a link. convert casts the
 * row data and hands it to bindBannerData, which either collapses the row or sets its height,
 * images and click handlers. loadBannerH5 is called once on bind and again from the error layout's
 * click handler, so a failed page can be retried with the same URL.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import android.text.TextUtils
import android.widget.LinearLayout
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.H5BannerGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.BannerH5WebView
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.lux.utils.dp
import com.velvatra.util.app.AppLifecycleManager

/**
 * 标签页 -> 详情页顶部的活动
 */
class H5BannerGiftDetailItemProvider : BaseItemProvider<Any, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: Any?, position: Int) {
        // The cast lets null through to the collapse branch, but throws if the row data is some
        // other non-null type.
        bindBannerData(helper, data as H5BannerGiftDetailBannerItemBean?, position)
    }

    override fun layout(): Int = R.layout.live_item_h5_banner_gift_detail_container

    override fun viewType(): Int = 0xf90

    fun bindBannerData(helper: BaseViewHolder, data: H5BannerGiftDetailBannerItemBean?, position: Int) {
        val giftDetailDepict = data?.giftDetailInfo?.giftDepict
        if (giftDetailDepict == null) {
            // Zero height hides the row while keeping it in the list when there is no banner
            // description.
            helper.itemView.layoutParams.height = 0
            return
        }
        // The row is the shared top height plus 44dp, the same formula the hidden-gift row uses.
        helper.itemView.layoutParams.height = GiftConstants.topHeight() + 44f.dp
        ImageLoaderNew.displayPoint9Drawable(
            giftDetailDepict.bgImg,
            helper.itemView.findViewById<YppImageView>(R.id.ivBg),
            R.drawable.live_black_trans_radius
        )

        loadBannerH5(giftDetailDepict.bannerUrl, helper)

        helper.itemView.findViewById<YppImageView>(R.id.ivBtn).loadString(giftDetailDepict.btnImg)
        helper.itemView.findViewById<LinearLayout>(R.id.llError).setOnClickListener {
            loadBannerH5(giftDetailDepict.bannerUrl, helper)
        }
        helper.itemView.findViewById<YppImageView>(R.id.ivBtn).setOnClickListener {
            // A null or empty link makes the tap do nothing.
            if (TextUtils.isEmpty(giftDetailDepict.linkUrl.stringOrEmpty())) {
                return@setOnClickListener
            }
            RouterUtils.navigate(giftDetailDepict.linkUrl)
        }
    }

    fun loadBannerH5(url: String?, helper: BaseViewHolder) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        // Skips loading while the current activity is finishing or destroyed; a null current
        // activity does not stop the load.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return
        if (TextUtils.isEmpty(url.stringOrEmpty())) return
        // Attaches the row's error layout to the web view before loading the URL.
        helper.itemView.findViewById<BannerH5WebView>(R.id.h5Container)
            .setErrorView(helper.itemView.findViewById<LinearLayout>(R.id.llError))
        helper.itemView.findViewById<BannerH5WebView>(R.id.h5Container).loadUrl(url.stringOrEmpty())
    }
}
