/*
 * Binds tutorial entries to list rows and drives one shared video player for the row at the
 * adapter's position field. convert fills each row from its TutorialDetailDTO and registers the
 * child click ids. Callers set position and then call the update or playback methods, which find
 * that row's views through getViewByPosition. A single XxqVideoManager is built lazily from the
 * activity, forced into existence in init, and rebound to whichever row startPlayback targets.
 * Every method first asks PatchDispatcher whether to take over the call, and wraps its own body in
 * matching AppMethodBeat i/o calls.
 */
package com.ixrovio.basemoments.tutorial

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.util.BottomViewUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.XxqVideoManager
import com.mivomex.common.util.ConvertUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class TutorialListAdapter(data: ArrayList<TutorialDetailDTO>, activity: FragmentActivity) : BaseQuickAdapter<TutorialDetailDTO, BaseViewHolder>(R.layout.basemoments_item_tutoriallist, data) {

    private val data = data
    /**
     * Row index that updateCommentCount, updateFollowVisibility and startPlayback act on; callers
     * set it before those calls, and it starts at 0, the first row.
     */
    var position: Int = 0
    /**
     * Built on the first read of value and reused afterwards, so every row shares one player; the
     * lambda captures the constructor's activity. When the dispatcher supports the call, its
     * result becomes the manager instead.
     */
    private val videoManager = lazy {
        AppMethodBeat.i(20522)
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10219, 0)
        if (patchProxySpec.isSupported) {
            val patch = patchProxySpec.result as XxqVideoManager
            AppMethodBeat.o(20522)
            return@lazy patch
        }
        AppMethodBeat.i(20523)
        val xxqVideoManager = XxqVideoManager(activity)
        AppMethodBeat.o(20523)
        // Both the inner and outer beats close here, so each i has its o on this path, as on the
        // early return.
        AppMethodBeat.o(20522)
        xxqVideoManager
    }

    init {
        AppMethodBeat.i(20535)
        // Reading the manager here builds it during construction rather than at first playback,
        // and turns its loading indicator on.
        getVideoManager().initLoadingIndicator(true)
        AppMethodBeat.o(20535)
    }

    private fun getVideoManager(): XxqVideoManager {
        // If the dispatcher takes the call, its result is returned and the lazy value is never
        // read.
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 0)
        if (patchProxySpec.isSupported) {
            return patchProxySpec.result as XxqVideoManager
        }
        AppMethodBeat.i(20524)
        val manager = videoManager.value
        AppMethodBeat.o(20524)
        return manager
    }

    override fun convert(helper: BaseViewHolder, item: TutorialDetailDTO) {
        val patchProxySpec = PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 10220, 1)
        // A supported dispatch replaces the whole binding, so none of this row's views are set by
        // this method.
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20525)
        helper.itemView.findViewById<YppImageView>(R.id.ivAvatar)
                .setCircleType(1)
                .loadString(item.userInfo?.avatar)
        helper.itemView.findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        // Shown only when userInfo exists and followed is exactly false; a null userInfo or a null
        // followed hides it.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility = if (item.userInfo?.followed == false) View.VISIBLE else View.GONE
        BottomViewUtils.bindTutorialCounts(item, helper.itemView.findViewById(R.id.ifComment), helper.itemView.findViewById(R.id.ifLike))
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.userInfo?.username
        // TextUtils.isEmpty treats null as empty, so a missing unionInfo or name hides the guild
        // view; the !! below relies on this check.
        if (!TextUtils.isEmpty(item.unionInfo?.name)) {
            helper.itemView.findViewById<IconFontDrawableView>(R.id.tvGuild).visibility = View.VISIBLE
            helper.itemView.findViewById<IconFontDrawableView>(R.id.tvGuild).setContentText(item.unionInfo!!.name)
        } else {
            helper.itemView.findViewById<View>(R.id.tvGuild).visibility = View.GONE
        }
        // first frame of the video as cover image
        helper.itemView.findViewById<YppImageView>(R.id.ivFirstFrame).loadString(item.videoInfo?.url + "?vframe/jpg/offset/0")
        IconFontUtils.applyIconFontRes(helper.itemView.findViewById<TextView>(R.id.ifBigPause), R.string.lego_video_play)
        // Each id registered here sends taps on that child to the adapter's child click listener,
        // where the host tells the targets apart by view id.
        helper.addOnClickListener(R.id.ivFollow)
        helper.addOnClickListener(R.id.ifLike)
        helper.addOnClickListener(R.id.ifComment)
        helper.addOnClickListener(R.id.tvGuild)
        helper.addOnClickListener(R.id.tvContent)
        helper.addOnClickListener(R.id.tvNickName)
        helper.addOnClickListener(R.id.viewVideoContainer)
        helper.addOnClickListener(R.id.ivAvatar)
        AppMethodBeat.o(20525)
    }

    fun updateCommentCount(commentCount: Int) {
        val patchProxySpec = PatchDispatcher.dispatch(arrayOf<Any?>(commentCount), this, false, 10220, 3)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20528)
        // Looks up the comment view in the row at position, so it only reaches a row whose view is
        // currently attached.
        val view = getViewByPosition(position, R.id.ifComment) as IconFontDrawableView
        // A count of zero shows the bare label; any other count goes through
        // ConvertUtils.formatWanCount with the same label.
        view.setContentText(if (commentCount == 0) "评论" else ConvertUtils.formatWanCount(commentCount, "评论"))
        AppMethodBeat.o(20528)
    }

    fun updateFollowVisibility(isFollow: Boolean) {
        val patchProxySpec = PatchDispatcher.dispatch(arrayOf<Any?>(isFollow), this, false, 10220, 4)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20529)
        val view = getViewByPosition(position, R.id.ivFollow) as ImageView
        // The inverse of the flag: following hides the follow button, which matches convert, where
        // the button shows only when not followed.
        view.visibility = if (isFollow) View.GONE else View.VISIBLE
        AppMethodBeat.o(20529)
    }

    fun startPlayback() {
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 2)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20527)
        // Binding the row root moves the shared player's views onto this row before anything
        // plays.
        val viewByPosition = getViewByPosition(position, R.id.viewRoot)
        getVideoManager().bindViews(viewByPosition)
        // With no item, videoInfo or url, the views stay bound but no playback starts.
        getItem(position)?.videoInfo?.url?.let { getVideoManager().playUrl(it) }
        AppMethodBeat.o(20527)
    }

    fun getVideoPosition(): Int? {
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 5)
        if (patchProxySpec.isSupported) {
            return patchProxySpec.result as Int?
        }
        AppMethodBeat.i(20530)
        // Returns the manager's state value unchanged, which may be null.
        val state = getVideoManager().state
        AppMethodBeat.o(20530)
        return state
    }

    fun resumePlayback() {
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 6)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20531)
        // Calls the manager's startPlayback without rebinding views or setting a URL.
        getVideoManager().startPlayback()
        AppMethodBeat.o(20531)
    }

    fun stopPlayback() {
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 7)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20532)
        // Only pauses through pausePlayer; nothing is released here.
        getVideoManager().pausePlayer()
        AppMethodBeat.o(20532)
    }

    fun releasePlayback() {
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 8)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20533)
        // Delegates to the manager's stopPlayback.
        getVideoManager().stopPlayback()
        AppMethodBeat.o(20533)
    }

    fun pausePlayback() {
        val patchProxySpec = PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 10220, 9)
        if (patchProxySpec.isSupported) {
            return
        }
        AppMethodBeat.i(20534)
        // Calls the manager's release; the lazy value is never reset, so later calls through
        // getVideoManager get this same instance.
        getVideoManager().release()
        AppMethodBeat.o(20534)
    }

}
