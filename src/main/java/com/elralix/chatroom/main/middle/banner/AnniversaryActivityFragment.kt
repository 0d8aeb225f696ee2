/*
 * Hosts an anniversary H5 page inside a banner page, with a mask view on top of it that takes
 * taps. initView builds the page URL from webUrl plus a query of host, room, activity and
 * business-source ids. loadUrl then adds an H5Fragment without a toolbar into flContainer through
 * the child fragment manager. Taps on flMask open the scheme with the same query, either as a
 * router link or as an H5 dialog, depending on schemeOpenType.
 */
package com.elralix.chatroom.main.middle.banner

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomActivityBannerModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.router.RouterManager
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.util.base.ScreenUtil

/**
 * 周年庆活动
 */
class AnniversaryActivityFragment : Fragment() {

    /**
     * Inflated anew on every onCreateView, so each view creation adds a fresh H5Fragment.
     */
    var rootView: View? = null

    /**
     * Set only by newInstance. Without it, initView adds no H5 page and the mask gets no listener.
     */
    var bannerModel: CRoomActivityBannerModel? = null


    companion object {

        fun newInstance(model: CRoomActivityBannerModel): Fragment {
            val fragment = AnniversaryActivityFragment()
            fragment.bannerModel = model
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.chatroom_item_anniversary_activity, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootView?.let {
            initView(it)
        }
    }

    fun initView(view: View) {
        val model = bannerModel ?: return
        val sb = StringBuilder()
        // A null webUrl becomes empty, so the loaded URL is then just the query string starting
        // with ?.
        sb.append(model.webUrl ?: "").append(buildQuery(model))

        loadUrl(sb.toString())
    }

    private fun loadUrl(url: String) {
        val fragment = H5Fragment()
        val params = Bundle()
        params.putString("url",url)
        fragment.setArguments(params)
        // The view page is built with the two flags shown and with isShowToolbar forced to false,
        // so the H5 content shows without a title bar.
        fragment.setViewPage(object : H5ViewPage(true,false){
            override fun isShowToolbar(): Boolean {
                return false
            }
        })
        // Added through the child fragment manager, so the H5 page is tied to this fragment's
        // lifecycle.
        ActivityUtils.addFragment(getChildFragmentManager(), fragment, R.id.flContainer)
        // bannerModel is read at tap time. Open types other than 1 and 2 do nothing, and no
        // failure is reported and no click is tracked here.
        rootView?.findViewById<FrameLayout>(R.id.flMask)?.setOnClickListener {
            bannerModel?.let {

                if (it.schemeOpenType == 1) {
                    //native活动
                    val sb = StringBuilder()
                    sb.append(it.scheme)
                            .append(buildQuery(it))

                    RouterManager.openRouterLink(sb.toString())

                } else if (it.schemeOpenType == 2) {
                    //h5活动
                    if (ChatRoomModule.getCurrentActivity() != null && !TextUtils.isEmpty(it.scheme)) {
                        // Uses the same widened dialog width: a 720 px screen gives 777.
                        val width = (ScreenUtil.getScreenWidth() * 1.08f).toInt()

                        val sb = StringBuilder()
                        sb.append(it.scheme)
                                .append(buildQuery(it))

                        RouterManager.showH5Dialog(getChildFragmentManager(), sb.toString(), width)
                    }
                }
            }
        }
    }

    /**
     * Always starts with ?, and values are concatenated without URL encoding. A null field prints
     * as null, and a missing room id leaves roomId empty.
     */
    private fun buildQuery(model: CRoomActivityBannerModel): String {
        val sb = StringBuilder()

        return sb.append("?")
                .append("hostUid=" + model.hostUid).append("&")
                .append("roomId=" + (ChatRoomDriver.getInstance()?.getRoomId2() ?: "")).append("&")
                .append("activityId=" + model.activityId).append("&")
                .append("businessSourceType=" + model.businessSourceType)
                .toString()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Empties flContainer before the base class tears the view down.
     */
    override fun onDestroyView() {
        rootView?.findViewById<FrameLayout>(R.id.flContainer)?.removeAllViews()
        super.onDestroyView()
    }
}
