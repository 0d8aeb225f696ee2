/*
 * Shows a paged introduction dialog built from the EnterSingReadyModel given to newInstance, where
 * each banner entry supplies one ViewPager image and one description. onViewCreated creates one
 * ImageView per banner up front, hands the count and URLs to ImagePagerAdapter, and routes page
 * changes to both the indicator and showPage. showPage keeps the description and the action button
 * in step with the current page. The button advances one page at a time until the last page, where
 * it dismisses the dialog instead. A show event with the room id is tracked after setup.
 */
package com.elralix.chatroom.ui.tool

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.EnterSingReadyModel
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.chatroom_first_enter_sing_layout.*

class FirstEnterSingDialog : BaseKotlinDialogFragment() {
    private var readyModel: EnterSingReadyModel? = null
    // Filled in onViewCreated with exactly one view per banner image. The adapter indexes it by
    // page position, so it must hold at least getCount() entries before the pager requests any
    // page.
    private var imageViews: ArrayList<ImageView> = ArrayList()
    private var currentPosition = 0

    companion object {

        @JvmStatic
        fun newInstance(readyModel: EnterSingReadyModel?): FirstEnterSingDialog {
            AppMethodBeat.i(14548)
            val fragment = FirstEnterSingDialog()
            fragment.readyModel = readyModel
            AppMethodBeat.o(14548)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_first_enter_sing_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(14557)
        super.onViewCreated(view, savedInstanceState)
        CommonUtils.applyIconTypeface(tv_dismiss)
        tv_dismiss.setOnClickListener { v ->
            AppMethodBeat.i(14556)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(14556)
        }
        tv_title.text = readyModel?.title
        readyModel?.let {
            tv_title.text = it.title
            val bannerList = it.bannerList
            val imageUrls = bannerList?.map { it.imageUrl }
            val descs = bannerList?.map { it.desc }
            // Image URLs and descriptions are both mapped from the same bannerList, so they have
            // equal length and a position valid for one is valid for the other. A null bannerList
            // gives a size of 0.
            val size = imageUrls?.size ?: 0
            for (i in 0 until size) {
                imageViews.add(ImageView(requireContext()))
            }
            vp_banner.adapter = ImagePagerAdapter(size, imageUrls)
            id_banner.setIndicatorCount(size)
            // The indicator is hidden when there is one page or none; with size 1, only the image
            // and the final-page button are shown.
            id_banner.setViewVisible(size > 1)
            vp_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    AppMethodBeat.i(14554)
                    id_banner.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    AppMethodBeat.o(14554)
                }

                // Moves made by the action button through setCurrentItem also arrive here, so
                // showPage runs for every new page whether the user swiped or tapped.
                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(14555)
                    showPage(position,descs,size)
                    AppMethodBeat.o(14555)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    AppMethodBeat.i(14555)
                    id_banner.onPageScrollStateChanged(state)
                    AppMethodBeat.o(14555)
                }
            })
            // ViewPager does not report the initial page as selected, so page 0 is set up by hand.
            // With no banners, the button keeps its layout label and gets no listener.
            if (size > 0) {
                showPage(0,descs,size)
            }
        }
        val params = HashMap<String, String>()
        params["roomId"] = ChatRoomDriver.getInstance()?.let {
            it.getRoomId2()
        } ?: ""
        YppTracker.trackEvent("ElementId-2EC7GGF6", "PageId-58F7722D", params)
        AppMethodBeat.o(14557)
    }

    // Each call replaces the button listener with one that captures this position, so the listener
    // always acts on the page it was built for. With size 3, positions 0 and 1 get the next-step
    // label and move to pages 1 and 2. Position 2 gets the final label and dismisses the dialog.
    private fun showPage(position: Int, descs: List<String?>?, size: Int) {
        AppMethodBeat.i(14558)
        currentPosition = position
        id_banner.onPageSelected(position)
        tv_desc.text = descs?.get(position)
        if (position < size - 1) {
            tv_follow.text = "下一步"
            tv_follow.setOnClickListener { v ->
                AppMethodBeat.i(14552)
                vp_banner.setCurrentItem(position + 1, true)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(14552)
            }
        } else {
            tv_follow.text = "开始体验"
            tv_follow.setOnClickListener { v ->
                AppMethodBeat.i(14553)
                dismiss()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(14553)
            }
        }
        AppMethodBeat.o(14558)
    }

    inner class ImagePagerAdapter(private val imageCount: Int, val imageUrls: List<String?>?) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            AppMethodBeat.i(14549)
            val isViewFromObject = view == `object`
            AppMethodBeat.o(14549)
            return isViewFromObject
        }

        override fun getCount(): Int {
            return imageCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            AppMethodBeat.i(14550)
            // Reuses the ImageView created for this position instead of making a new one, and
            // reloads its image each time the pager instantiates the page. destroyItem detaches
            // the view so it can be added back later.
            val imageView = imageViews[position]
            ImageLoader.loadRoundedUrl(imageView, imageUrls?.get(position), LuxScreenUtil.dpToPx(8f))
            container.addView(imageView)
            AppMethodBeat.o(14550)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            AppMethodBeat.i(14551)
            // Removes the same view that instantiateItem returned, which isViewFromObject matches
            // by equality.
            container.removeView(`object` as View)
            AppMethodBeat.o(14551)
        }
    }
}
