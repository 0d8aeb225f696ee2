/*
 * Binds one home-feed row showing a carousel of recommended live rooms: a picture banner, an
 * avatar strip linked to it, a title, a room-count label and a cover frame. convert reads the
 * item's carouselRecommendInfoVO, fills the texts through bindData, builds the cover and avatar
 * lists from one anchor list so slide i and avatar i match, then wires clicks and starts the
 * banner with the stored fragment. The banner from the latest bind is kept in a field, so
 * pauseBanner, resumeBanner and releaseBanner act on that banner only. create is the only shown
 * way to set fragment; a plain constructor call leaves it null when start is called.
 */
package com.ixrovio.lux.live.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.Option
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.CarouselRecommendInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.widget.avatar.XxqAvatarBannerView
import com.ixrovio.lux.widget.lux.XxqLuxSubBanner
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.component.banner.LuxBanner
import com.velvatra.lux.component.banner.LuxBannerViewHolder
import com.velvatra.lux.utils.getString
import com.velvatra.tracker.YppTracker

class RecommendCarouselItemViewHolder : ItemViewDelegate<HomeItemInfo> {

        /**
         * Replaced on every convert call, so it always refers to the most recently bound row's
         * banner.
         */
        private var banner: XxqLuxSubBanner? = null
        /**
         * Only read when the banner is started at the end of convert.
         */
        private var fragment: Fragment? = null

        companion object {
                fun create(fragment: Fragment?): RecommendCarouselItemViewHolder {
                        val recommendCarouselItemViewHolder = RecommendCarouselItemViewHolder()
                        recommendCarouselItemViewHolder.fragment = fragment
                        return recommendCarouselItemViewHolder
                }
        }

        override fun getLayoutId(): Int {
                return R.layout.llux_live_recommend_carouse_layout
        }

        fun onBind(helper: BaseViewHolder, item: MultiItemEntity?, position: Int){
                // An unchecked cast: null passes through, but a non-null entity that is not a
                // HomeItemInfo throws ClassCastException.
                convert(helper, item as HomeItemInfo?, position)
        }

        override fun convert(helper: BaseViewHolder, item: HomeItemInfo?, position: Int) {
                // Can be null; every later use goes through safe calls, so a null item gives empty
                // image and avatar lists.
                val data = item?.homeSimpleRoomInfo
                banner = helper.getView(R.id.brHome) as XxqLuxSubBanner?
                val avatarBanner: XxqAvatarBannerView = helper.getView(R.id.bvAvatars) as XxqAvatarBannerView
                val tvShowNum: TextView = helper.getView(R.id.tvShowNum) as TextView
                val carouselRecommendBean = data?.carouselRecommendInfoVO
                //界面 内容填充
                bindData(carouselRecommendBean, helper, tvShowNum, banner)
                var avatarAdapter = avatarBanner.mAdapter
                // A recycled view keeps its existing avatar adapter; only a view without one gets
                // a new XxqAvatarBannerViewAdapterImpl.
                if (null == avatarAdapter) {
                        avatarAdapter = XxqAvatarBannerViewAdapterImpl()
                }
                //设置点击事件
                banner?.setOnBannerListener(object : LuxBanner.OnBannerListener {
                        override fun onBannerClick(index: Int) {
                                // The lambda captures data from this bind, so a click reads the
                                // anchor list of the item bound at that time.
                                val carouselAnchorInfoList = data?.carouselRecommendInfoVO?.carouselAnchorInfoList
                                // Guards against an index past the list end, which would otherwise
                                // throw on the lookup below.
                                if (carouselAnchorInfoList != null && index < carouselAnchorInfoList.size) {
                                        val anchorInfo = carouselAnchorInfoList[index]
                                        // With a blank scheme there is neither navigation nor a
                                        // tracking event.
                                        if (anchorInfo.scheme.isNullOrBlank()){
                                                return
                                        }
                                        ARouter.getInstance().build(anchorInfo.scheme).navigation()
                                        val params: MutableMap<String, String> = mutableMapOf(
                                                "liveRoomId" to "${anchorInfo.liveRoomId}", "topCategory_Id" to "${anchorInfo.topCategoryId}", "categoryId" to "${anchorInfo.thirdCategoryId}", "frame_sort" to "${index + 1}")
                                        YppTracker.trackClickWithParams("ElementId-2EF26CFG", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", params)
                                }
                        }
                })
                //头像列表内容构建
                val followIcons = ArrayList<String>()
                val headIcons = ArrayList<String?>()
                val carouselAnchorInfoList = carouselRecommendBean?.carouselAnchorInfoList
                // Both lists grow once per anchor in the same order. A missing avatar becomes ""
                // so the lists stay the same length, while a missing cover stays null.
                carouselAnchorInfoList?.forEach {
                        headIcons.add(it.coverImgUrlOfVertical)
                        followIcons.add(it.anchorAvatar ?: "")
                }
                avatarBanner.setAdapter(avatarAdapter)
                // Links the avatar strip to the main banner.
                avatarBanner.setBanner(banner)
                avatarAdapter.setData(followIcons)
                // setImages, setBannerViewHolder and start are chained with safe calls, so nothing
                // is set up or started when the layout has no brHome banner.
                banner?.setImages(headIcons)?.setBannerViewHolder(object : LuxBannerViewHolder {
                        override fun layoutId(): Int {
                                return R.layout.llux_live_recommend_banner_item
                        }

                        override fun convertView(context: Context?, data1: Any?, view: View?,
                                                 position: Int) {
                                // Only String entries are drawn, so a null cover leaves that
                                // slide's images unloaded.
                                if (data1 is String) {
                                        val ivFrame = view?.findViewById<YppImageView>(R.id.ivFrame)
                                        val ivCover = view?.findViewById<YppImageView>(R.id.ivCover)
                                        ivFrame?.loadString(data1)
                                        val carouselAnchorInfoList = data?.carouselRecommendInfoVO?.carouselAnchorInfoList
                                        // position indexes the anchor list from this bind. A
                                        // liveType of 2 or 3 adds the llux_audio_live_play
                                        // overlay, and null counts as 0, so it gets no overlay.
                                        if (carouselAnchorInfoList != null && carouselAnchorInfoList.size > position && ((carouselAnchorInfoList[position].liveType ?: 0) == 2 || (carouselAnchorInfoList[position].liveType ?: 0) == 3)) {
                                                ivCover?.setDecodeArgb(true)?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())?.loadResourceId(R.raw.llux_audio_live_play)
                                        }
                                }
                        }

                    })?.start(fragment)
        }


        @SuppressLint("StringFormatInvalid")
        private fun bindData(carouselRecommendBean: CarouselRecommendInfo?, helper: BaseViewHolder, tvShowNum: TextView, banner: XxqLuxSubBanner?) {
                // With no carousel info the texts, interval and frame image are not touched.
                if (carouselRecommendBean == null) {
                        return
                }
                val count = carouselRecommendBean.liveRoomIdList?.size
                // A null room list gives an empty label, and an empty list still formats a count
                // of 0.
                tvShowNum.text = count?.let { getString(R.string.llux_live_recommend_nums, it) } ?: ""
                helper.itemView.findViewById<TextView>(R.id.tvLiveTitle).text = carouselRecommendBean.theme
                // Seconds become milliseconds, truncated by toInt: 2.5 gives 2500, 1.2345 gives
                // 1234, and null falls back to 1.5, giving 1500.
                banner?.setIntervalTime(((carouselRecommendBean.intervalSeconds ?: 1.5f) * 1000).toInt())
                helper.itemView.findViewById<YppImageView>(R.id.ivYearLabel)?.loadString(carouselRecommendBean.coverFrameUrl)
        }


        fun releaseBanner() {
                // Auto-play is stopped before release.
                banner?.stopAutoPlay()
                banner?.release()
        }

        fun pauseBanner() {
                banner?.stopAutoPlay()
        }

        /**
         * Starts auto-play again after pauseBanner.
         */
        fun resumeBanner() {
                banner?.startAutoPlay()
        }
}
