/*
 * Shows one activity banner image inside a pager page and handles taps on it. The image file is
 * fetched through ImageLoader and drawn as an animated GIF or APNG drawable when the parser
 * recognises that format; any other format goes back to ImageLoader, and an empty image URL uses a
 * default drawable instead. A tap routes by schemeOpenType either to a native router link or to an
 * H5 dialog. Failed jumps are reported with the room, activity and scheme. Otherwise the click is
 * tracked with the page index. The download subscription is kept in a field so that a repeated
 * initView or onDestroyView can dispose of it.
 */
package com.elralix.chatroom.main.middle.banner

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dianping.logan.Logan
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomActivityBannerModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.animation.gif.GifDrawable
import com.velvatra.animation.gif.decode.GifParser
import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

/**
 * 普通图片活动
 */
class ActiveNormalImageFragment : Fragment() {

    /**
     * Kept across view recreation. onCreateView inflates only while this is null, so a later
     * onCreateView returns the same view hierarchy with its listeners.
     */
    var rootView: View? = null

    /**
     * Set only by newInstance and not stored in the arguments; when it is null, initView returns
     * without binding anything.
     */
    var bannerModel: CRoomActivityBannerModel? = null

    /**
     * Position of this banner page, sent as the index parameter of the click event.
     */
    var index: Int = 0

    /**
     * Holds the current image download. It is disposed before a new download starts and in
     * onDestroyView, so a late result is not delivered to a torn-down page.
     */
    private var downloadDisposable: Disposable? = null

    companion object {
        fun newInstance(model: CRoomActivityBannerModel, index: Int): Fragment {
            val fragment = ActiveNormalImageFragment()
            fragment.bannerModel = model
            fragment.index = index
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.item_active_normal_image, container, false)
        }

        return rootView
    }

    /**
     * Binding happens here, once the host activity exists, rather than in onCreateView. A reused
     * rootView is bound again, which replaces the click listener and restarts the download.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootView?.let {
            initView(it)
        }
    }

    override fun onDestroyView() {
        downloadDisposable?.dispose()
        downloadDisposable = null
        super.onDestroyView()
    }

    fun initView(view: View) {
        val model = bannerModel ?: return

        with(view.findViewById<ImageView>(R.id.bannerImg)) {
            visibility = View.VISIBLE

            if (!TextUtils.isEmpty(model.activityImg)) {
                downloadDisposable?.dispose()
                // The file path is probed for GIF first, then for APNG. Errors are swallowed, so a
                // failed download leaves whatever the ImageView already showed.
                downloadDisposable = ImageLoader.downloadFileFlowable(model.activityImg).subscribe(Consumer<File> { file ->
                    if(GifParser.isGif(file.absolutePath)){
                        with(view.findViewById<ImageView>(R.id.bannerImg)){
                            setImageDrawable(GifDrawable.fromFile(file.absolutePath))
                        }
                    }else if(APNGParser.isApng(file.absolutePath)){
                        with(view.findViewById<ImageView>(R.id.bannerImg)){
                            setImageDrawable(APNGDrawable.fromFile(file.absolutePath))
                        }
                    }else{
                        ImageLoader.loadWithPlaceholderArgb(file.absolutePath, view.findViewById<ImageView>(R.id.bannerImg),
                                R.drawable.chatroom_bg_chatroom_task_default)
                    }
                }, Consumer<Throwable> { })

            } else {
                // With no image URL, the default task background is set directly and nothing is
                // downloaded.
                setImageResource(R.drawable.chatroom_bg_chatroom_task_default)
            }
        }

        // The whole root frame is the tap target. An empty scheme or an unknown open type is
        // reported rather than opened.
        view.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (TextUtils.isEmpty(model.scheme)) {
                //活动scheme不存在
                reportJumpFailure(model.activityId, model.scheme, model.schemeOpenType)
                // Returns before trackIndex, so a click with no scheme is not tracked.
                return@setOnClickListener
            }
            // Type 1 opens through the router, and type 2 opens only when a current activity
            // exists. All three branches fall through to trackIndex.
            when(model.schemeOpenType){
                //native活动
                1 -> RouterManager.openRouterLink(model.scheme)
                //h5活动
                2 -> {
                    if (ChatRoomModule.getCurrentActivity() != null && !TextUtils.isEmpty(model.scheme)) {
                        // The dialog width is the screen width times 1.08, truncated: a 1080 px
                        // screen gives 1166.
                        val width = (ScreenUtil.getScreenWidth() * 1.08f).toInt()

                        RouterManager.showH5Dialog(getChildFragmentManager(), model.scheme, width)
                    }
                }
                else -> {
                    //scheme类型不匹配
                    reportJumpFailure(model.activityId, model.scheme, model.schemeOpenType)
                }
            }
            trackIndex(index)
        }
    }

    /**
     * 活动跳转失败上报
     */
    private fun reportJumpFailure(activityId: Int, scheme: String?, schemeOpenType: Int) {
        // Sends the same parameter string both to YppDemeter at NORMAL level and to Logan as a
        // warning.
        YppDemeter.upload(YppDemeter.create("普通活动点击跳转失败").withBizId("ChatRoom")
                .withSubBizId("ChatRoom_Activity").withLevel(DemeterLevel.NORMAL).withContent(buildJumpParams(activityId, scheme, schemeOpenType)))
        Logan.w("普通活动点击跳转失败" + buildJumpParams(activityId, scheme, schemeOpenType), 3)
    }

    /**
     * With no driver instance and a null scheme, this builds
     * roomId=&activityId=5&scheme=null&schemeOpenType=3, because the string template prints a null
     * scheme as the text null.
     */
    private fun buildJumpParams(activityId: Int, scheme: String?, schemeOpenType: Int): String {
        val sb = StringBuilder()
        return sb.append("roomId=${ChatRoomDriver.getInstance()?.getRoomId2() ?: ""}")
                .append("&activityId=$activityId&scheme=$scheme")
                .append("&schemeOpenType=$schemeOpenType")
                .toString()
    }

    /**
     * The room id is empty when no driver instance exists.
     */
    private fun trackIndex(index: Int) {
        val params = hashMapOf<String, String>()
        params["index"] = index.toString()
        params["roomId"] = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
        YppTracker.trackClickWithParams("ElementId-5HA2G2G8", "PageId-58F7722D", params)
    }

}
