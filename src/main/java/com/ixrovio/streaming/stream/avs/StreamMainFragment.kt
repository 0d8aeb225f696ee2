/*
 * Shows the pre-stream screen, where the user picks video or audio streaming on a two-page pager
 * of StreamingBackFragment pages; if the hosting activity marks the room as round, the pager and
 * its controls are hidden instead. initView builds the pages, selects the start page from the
 * fragment arguments and binds clicks. Tab taps, page changes and the default choice all end in
 * the two style methods, so the highlighted tab follows the pager. The shared StmRoomDriver is
 * started after the view is posted and released in onDestroyView. Other entries open a PC helper
 * dialog, or launch a helper app with a login token and fall back to a configured web page.
 */
package com.ixrovio.streaming.stream.avs

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.switch
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.ApiSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.LoginResponse
import com.ixrovio.streaming.dialog.PcLiveHelperDialog
import com.ixrovio.streaming.room.StmRoomDriver
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.annotation.PageId
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-G8BC4E34")
class StreamMainFragment : BaseFragment() {

    private var videoFragment: StreamingBackFragment? = null
    private var audioFragment: StreamingBackFragment? = null
    private var pagerAdapter: BaseFragmentPagerAdapter<BaseFragment>? = null
    /**
     * Assigned only in initTabs, so it stays uninitialized for round rooms, and nothing else reads
     * it.
     */
    private lateinit var mTabFragments: ArrayList<BaseFragment>

    private var helperPackage = "com.ixrovio.helper"
    /**
     * Starts as video and is overwritten from the arguments in initDefaultTab.
     */
    private var liveType: Int = LiveType.VIDEO_LIVE.typeId
    /**
     * Read from config in initDefaultTab; it is both the switch that shows the helper panel and
     * the fallback page address.
     */
    private var helperTabUrl: String = ""

    companion object {
        /**
         * The "defaultliveType" key must match the key initDefaultTab reads, or the screen falls
         * back to the video tab.
         */
        fun newInstance(type: Int): StreamMainFragment {
            val args = Bundle()
            args.putInt("defaultliveType", type)
            val fragment = StreamMainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved on first use, so the instance is fetched when the posted start runs or when
     * onDestroyView releases it.
     */
    private val driver: StmRoomDriver by lazy {
        StmRoomDriver.instance
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_fragment_preview_main
    }

    override fun initView() {
        super.initView()

        // A missing extra yields null, which takes the tab path unless RoomType.ROUND.type is
        // itself null.
        val roomType = activity?.intent?.getStringExtra("roomType")
        if (roomType != RoomType.ROUND.type){

            initTabs()
            initDefaultTab()
            bindClickListeners()
        } else {
            // Round rooms get no pager, tab buttons or PC entry, and none of their click listeners
            // are bound.
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bntPanel).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.toComputer).visibility = View.GONE
        }

        // The post queues start on the view's message queue, so it runs after initView returns, on
        // both the tab and round paths.
        requireView().findViewById<QMUIViewPager>(R.id.viewPager).post {
            driver.start()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCreateRoom(event: LiveEvent.PushStreamResultEvent){
        event.success
    }

    private fun initTabs() {
        // Video is added first and audio second, so page 0 is video and page 1 is audio; every
        // setCurrentItem call and the position check below rely on this order.
        mTabFragments = arrayListOf()
        videoFragment = StreamingBackFragment.newInstance(LiveType.VIDEO_LIVE.typeId)
        mTabFragments.add(videoFragment!!)
        audioFragment = StreamingBackFragment.newInstance(LiveType.AUDIO_LIVE.typeId)
        mTabFragments.add(audioFragment!!)
        // The child fragment manager makes the two pages children of this fragment.
        pagerAdapter = BaseFragmentPagerAdapter(getChildFragmentManager(), mTabFragments)
        requireView().findViewById<QMUIViewPager>(R.id.viewPager).adapter = pagerAdapter
        requireView().findViewById<QMUIViewPager>(R.id.viewPager).a(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                (position > 0).switch({ updateAudioTabStyle() }) {
                    updateVideoTabStyle()
                }

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    private fun initDefaultTab() {
        // With no arguments, or no key in them, the value is the video type id.
        liveType = arguments?.getInt("defaultliveType", LiveType.VIDEO_LIVE.typeId)?:LiveType.VIDEO_LIVE.typeId

        // A type that is neither video nor audio matches no branch, so the pager keeps its current
        // page and no tab style is applied.
        if (liveType == LiveType.VIDEO_LIVE.typeId) {
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(0)
            updateVideoTabStyle()
        }else if(liveType == LiveType.AUDIO_LIVE.typeId){
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(1)
            updateAudioTabStyle()
        }

        // The helper tab is only shown when a page address for it is configured
        helperTabUrl = ConfigService.getInstance()?.getString("xxqShowLiveHelperTab", "") ?:""
        if (!TextUtils.isEmpty(helperTabUrl)){
            requireView().findViewById<RelativeLayout>(R.id.toHandGamePanel).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.toComputerArrow).let {
            IconFontUtils.applyIconFont(it)
        }
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.toVideo).setOnClickListener {
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(0)
        }

        requireView().findViewById<TextView>(R.id.toAudio).setOnClickListener {
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(1)
        }

        requireView().findViewById<LinearLayout>(R.id.toComputer).setOnClickListener {
            // Uses the parent fragment manager, so the dialog is shown beside this fragment rather
            // than as its child.
            PcLiveHelperDialog().show(getParentFragmentManager())
        }

        // Launches the installed helper app with a login token, otherwise opens its web page
        requireView().findViewById<TextView>(R.id.toHandGame).setOnClickListener {
            val intent = requireActivity().packageManager.getLaunchIntentForPackage(helperPackage)
            if (intent == null){
                ARouter.getInstance().build("/webpage/entry")
                    .withString("url", helperTabUrl)
                    .navigation()
            } else {
                // The intent is launched only from onSuccess; on failure nothing here starts the
                // app. A null response puts a null token extra.
                addDisposable(StreamApi.login("com.ixrovio.helper").subscribeWith(object :ApiSubscriber<LoginResponse>(){
                    override fun onSuccess(response: LoginResponse?) {
                        super.onSuccess(response)
                        intent.putExtra("token", response?.token)
                        startActivity(intent)
                    }
                }))
            }
        }
    }

    /**
     * Mirrors updateAudioTabStyle: the inactive tab gets the dimmer colour and loses its tip view,
     * and the active tab gets white text and a visible tip.
     */
    private fun updateVideoTabStyle() {

        requireView().findViewById<TextView>(R.id.toAudio)
            .setTextColor(Color.parseColor("#B3FFFFFF"))
        requireView().findViewById<View>(R.id.toAudioTip).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.toVideo)
            .setTextColor(Color.parseColor("#FFFFFFFF"))
        requireView().findViewById<View>(R.id.toVideoTip).visibility = View.VISIBLE
    }

    private fun updateAudioTabStyle() {

        requireView().findViewById<TextView>(R.id.toVideo)
            .setTextColor(Color.parseColor("#B3FFFFFF"))
        requireView().findViewById<View>(R.id.toVideoTip).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.toAudio)
            .setTextColor(Color.parseColor("#FFFFFFFF"))
        requireView().findViewById<View>(R.id.toAudioTip).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the posted driver.start in initView.
        driver.release()
    }

}
