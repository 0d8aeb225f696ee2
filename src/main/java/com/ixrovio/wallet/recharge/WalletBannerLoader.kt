/*
 * Supplies banner pages to a banner widget through ImageLoaderInterface. createImageView inflates
 * one page and gives its image a fixed 5:1 size, and displayImage then fills that page from a
 * BannerInfo. The click callback stored by setOnItemClickListener is read only when a page is
 * tapped, so it can be set before or after pages are bound.
 */
package com.ixrovio.wallet.recharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.BannerInfo
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

class WalletBannerLoader : ImageLoaderInterface<FrameLayout> {
    /**
     * banner item点击回调
     */
    private var itemListener: ((BannerInfo) -> Unit)? = null

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setOnItemClickListener(listener: ((BannerInfo) -> Unit)?): WalletBannerLoader {
        itemListener = listener
        return this
    }

    override fun createImageView(context: Context): FrameLayout? {
        val view = LayoutInflater.from(context).inflate(R.layout.wallet_item_recharge_banner, null)
        val ivBanner: ImageView = view.findViewById(R.id.ivBanner)
        val params = ivBanner.layoutParams as? FrameLayout.LayoutParams
        val bannerWidth = LuxScreenUtil.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.dp_32)
        // Integer division keeps a 5:1 ratio, so a 1000 px banner width gives a height of 200 px.
        // If the params are not FrameLayout params, sizing is skipped.
        params?.height = (bannerWidth / 5)
        params?.width = bannerWidth
        return view.findViewById(R.id.flBannerLayout)
    }

    override fun displayImage(context: Context, item: Any?, view: FrameLayout?) {
        // Items that are not BannerInfo leave the page unchanged, with no image and no click
        // handler.
        if (item is BannerInfo) {
            view?.findViewById<YppImageView>(R.id.ivBanner)?.let {
                val bannerWidth = LuxScreenUtil.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.dp_32)
                // The radius is half the height, so both ends are fully rounded: a width of 1000
                // gives a height of 200 and a radius of 100.
                val radius = bannerWidth / 5 / 2
                it.transform(RoundedCorners(radius))
                it.setPlaceholderRes(R.drawable.wallet_bg_banner)
                it.loadString(item.imageUrl)
            }
            view?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemListener?.invoke(item)
                }
            })
        }
    }
}
