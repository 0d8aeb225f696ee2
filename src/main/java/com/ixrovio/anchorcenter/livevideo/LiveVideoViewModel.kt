/*
 * Keeps an anchor's recorded live videos as one flat display list of header rows and item rows,
 * built from paged server responses. loadVideoList fetches a page using anchorCursor, and
 * applyVideoList either rebuilds the list or appends to it, depending on showAllEntry. A rebuild
 * uses the scheduled videos plus the first unscheduled page; later pages add only unscheduled
 * rows. Delete and cancel requests edit the shared videos list in place, while setting a schedule
 * reloads everything through reset. A companion helper builds the per-video action sheet, whose
 * confirm dialogs run callbacks supplied by the caller.
 */
package com.ixrovio.anchorcenter.livevideo

import android.app.Application
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.api.AnchorCenterUserApi
import com.ixrovio.usercenter.data.response.LiveVideoInfo
import com.ixrovio.usercenter.data.response.LiveVideoList
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.SingleLiveData
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast

class LiveVideoViewModel(application: Application) : RxViewModel(application) {
    /**
     * Taken from the response on each full rebuild, set to 0 after a successful cancel, and sent
     * with every schedule request.
     */
    var scheduleId: Long = 0L
    var scheduleStartTime: Long = 0L
    var scheduleEndTime: Long = 0L
    /**
     * Copied from isPlay on each full rebuild only.
     */
    var playing = false
    /**
     * Paging cursor sent to fetchLiveVideos; reset sets it to "", and each unscheduled page
     * replaces it with the returned anchor, or "" when none is returned.
     */
    var anchorCursor: String? = ""
    /**
     * Becomes false once the server marks the unscheduled list as ended.
     */
    var hasMore: Boolean = true

    /**
     * False after an error, a null body, or a full rebuild that yields no rows; true otherwise.
     */
    val loadState = MutableLiveData<Boolean>()
    val refreshEvent = SingleLiveData<Void>()

    /**
     * Header rows are recognised by name and have no info; item rows carry info, and every delete
     * or cancel edits this list directly.
     */
    val videos = ArrayList<LiveVideoSimple>()
    /**
     * While true, the next applied page clears and rebuilds the list, and unscheduled items get a
     * "全部录像" header; while false, pages are appended without a header.
     */
    var showAllEntry: Boolean = true

    /**
     * 复位到最初始状态
     */
    fun reset() {
        // Restoring both values makes the next response rebuild the list from scratch instead of
        // appending to it.
        anchorCursor = ""
        showAllEntry = true
        loadVideoList()
    }

    /**
     *设置直播间回放
     */
    fun setPlaybackSchedule(videoIds: List<Long>, startTime: Long, endTime: Long) {
        // The request is skipped only when no videos are given and no schedule exists; an empty
        // list with a nonzero scheduleId is still sent and reported as a cancellation.
        if (videoIds.isEmpty() && scheduleId == 0L) return
        register(AnchorCenterUserApi.addVideosToSchedule(videoIds, scheduleId, startTime, endTime)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        super.onSuccesses(t)
                        if (videoIds.isNotEmpty()) {
                            // The set time is recorded only when videos were actually scheduled.
                            GeneralPreference.getInstance().lastPlaybackVideoSetAt()
                            SnackBarUtil.showErrorToast("直播间录像设置成功")
                        } else {
                            SnackBarUtil.showErrorToast("取消设置成功")
                        }
                        // Reloads from the first page so the scheduled section reflects the new
                        // schedule.
                        reset()
                    }
                })
        )
    }

    fun loadVideoList() {
        // Page size is fixed at 20.
        register(AnchorCenterUserApi.fetchLiveVideos(anchorCursor, 20)
                .subscribeWith(object : XxqResultSubscriber<LiveVideoList>() {

                    override fun onSuccesses(t: LiveVideoList?) {
                        super.onSuccesses(t)
                        if (t != null) {
                            applyVideoList(t)
                        } else {
                            // A null body counts as a failed load.
                            loadState.value = false
                        }
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        loadState.value = false
                    }
                })
        )
    }

    fun applyVideoList(videoList: LiveVideoList) {
        // On a rebuild, the schedule fields and scheduled rows are replaced before the unscheduled
        // page is added; on later pages only unscheduled rows are appended.
        if (showAllEntry) {
            scheduleId = videoList.scheduleId
            scheduleStartTime = videoList.scheduleStartTime
            scheduleEndTime = videoList.scheduleEndTime
            videos.clear()
            addScheduledVideos(videoList)
        }
        addNotScheduledVideos(videoList)
        // A rebuild that has no scheduled videos and an empty page gives false; an appended page
        // always gives true, even when it added nothing.
        loadState.value = !(showAllEntry && videos.isEmpty())
    }

    fun addScheduledVideos(videoList: LiveVideoList) {
        playing = videoList.isPlay
        val scheduledVideos = videoList.scheduledVideos
        // The "录像回放" header is added only when at least one scheduled video exists.
        if (!scheduledVideos.isNullOrEmpty()) {
            LiveVideoSimple().apply {
                type = LiveVideoType.header()
                name = "录像回放"
                videos.add(this)
            }
            for (item in scheduledVideos) {
                LiveVideoSimple().apply {
                    info = item
                    type = LiveVideoType.item()
                    videos.add(this)
                }
            }
        }
    }

    fun addNotScheduledVideos(videoList: LiveVideoList) {
        videoList.notScheduledVideos?.let {
            // The cursor and hasMore are updated even when the page has no items.
            anchorCursor = it.anchor ?: ""
            hasMore = !it.end
            if (it.list.isNotEmpty()) {
                // The "全部录像" header goes in before the first unscheduled item, and only while
                // showAllEntry is true.
                addAllEntry(videos)
                for (item in it.list) {
                    LiveVideoSimple().apply {
                        info = item
                        type = LiveVideoType.item()
                        videos.add(this)
                    }
                }
            }
        }
    }

    /**
     * An index of -1 appends the header; any other index inserts it there and shifts the later
     * rows down.
     */
    fun addAllEntry(allVideoList: ArrayList<LiveVideoSimple>, index: Int = -1) {
        if (showAllEntry) {
            LiveVideoSimple().apply {
                type = LiveVideoType.header()
                name = "全部录像"
                if (index == -1) {
                    allVideoList.add(this)
                } else {
                    allVideoList.add(index, this)
                }
            }
        }
    }

    /**
     * 隐藏全部录像
     */
    fun hideAllEntry() {
        showAllEntry = false
        loadVideoList()
    }

    fun hasScheduled(): Boolean {
        // Header rows have null info, so they never match; this check is the exact negation of
        // isNoneScheduled.
        return videos.find { it.info?.scheduled == true } != null
    }

    fun isNoneScheduled(): Boolean {
        return videos.find { it.info?.scheduled == true } == null
    }

    fun isAllScheduled(): Boolean {
        // Header rows do not count, so a list holding only headers, or nothing at all, gives true.
        return videos.find { it.info?.scheduled == false } == null
    }

    fun deleteVideo(videoId: Long) {
        register(AnchorCenterUserApi.removeVideo(videoId).subscribeWith(object : XxqResultSubscriber<Boolean>() {
            override fun onSuccesses(t: Boolean?) {
                // For example, deleting B from [录像回放, A(scheduled), 全部录像, B] leaves no unscheduled
                // item, so 全部录像 is removed and the result is [录像回放, A].
                videos.removeAll { it.info?.id == videoId }
                if (isAllScheduled()) {
                    videos.removeAll { it.name == "全部录像" }
                }
                if (isNoneScheduled()) {
                    videos.removeAll { it.name == "录像回放" }
                }
                refreshEvent.clear()
                LuxToast.show("已删除")
            }
        }))
    }

    fun cancelVideo(videoId: Long) {
        register(AnchorCenterUserApi.deleteVideoNew(videoId).subscribeWith(object : XxqResultSubscriber<Boolean>() {
            override fun onSuccesses(t: Boolean?) {
                scheduleId = 0
                // The flag is cleared locally so the scheduled checks below treat the video as
                // unscheduled without a reload.
                videos.find { it.info?.id == videoId }?.info?.let {
                    it.scheduled = false
                }
                // The "全部录像" header is removed, the cancelled video is moved below the remaining
                // scheduled items, and the header is put back just above it.
                // addAllEntry adds nothing when showAllEntry is false.
                videos.removeAll { it.name == "全部录像" }
                videos.find { it.info?.id == videoId }?.let {
                    videos.remove(it)
                    // Trace: [录像回放, A(s), C(s), 全部录像, B] with A cancelled becomes [录像回放, C, A, B]
                    // and then [录像回放, C, 全部录像, A, B]. When no scheduled item remains, indexOfLast
                    // is -1, so both insertions land at index 0.
                    videos.add(videos.indexOfLast { v -> v.info?.scheduled == true } + 1, it)
                }
                addAllEntry(videos, videos.indexOfLast { it.info?.scheduled == true } + 1)
                // This runs after the header is reinserted, so an empty "录像回放" section is dropped
                // at the end.
                if (isNoneScheduled()) {
                    videos.removeAll { it.name == "录像回放" }
                }
                refreshEvent.clear()
                LuxToast.show("已取消回放")
            }
        }))
    }

    companion object {

        /**
         * Titles and models are built in the same order, so the position passed to onItemClick
         * indexes titles directly. "取消回放" appears only for scheduled videos, which places "删除录像"
         * at position 1 or 2.
         */
        fun showVideoOperationDialog(liveVideoInfo: LiveVideoInfo, activity: FragmentActivity, deleteCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?) {
            var actionSheet: LuxActionSheet? = null
            val builder = LuxActionSheet.Builder()
            val models = ArrayList<ActionSheetModel>()

            val titles = arrayListOf(liveVideoInfo.title)
            if (liveVideoInfo.scheduled.booleanOrFalse()) {
                titles.add("取消回放")
            }
            titles.add("删除录像")
            for (title in titles) {
                models.add(ActionSheetModel(title))
            }
            // Only the first row, which shows the video title, is recoloured.
            models[0].titleColor = colorOf(R.color.lux_c5)

            builder.setModels(models)
            builder.setListener(object : ActionSheetListener {
                override fun onCancel() {

                }

                override fun onItemClick(position: Int) {
                    // actionSheet is read when a row is clicked, after the assignment at the end
                    // of this method has run.
                    actionSheet?.dismiss()
                    // Clicking the title row matches neither action and only dismisses the sheet.
                    when (titles[position]) {
                        "取消回放" -> {
                            // The stronger warning is shown only when the video is both scheduled
                            // and currently playing.
                            val message = if (liveVideoInfo.scheduled.booleanOrFalse() && liveVideoInfo.isPlaying.booleanOrFalse()) "正在回放中，取消回放将中止回放，确定要取消吗？" else "确定要取消此录像吗？"
                            LuxAlertDialog.Builder(activity)
                                    .setMessage(message)
                                    .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                                        cancelCallback?.invoke()
                                    })
                                    .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ ->

                                    })
                                    .show()
                        }
                        "删除录像" -> {
                            // The callback runs only from the positive button; choosing the
                            // negative button invokes nothing.
                            val message = if (liveVideoInfo.scheduled.booleanOrFalse()) "该录像已设置回放，删除后将取消回放，确定更要删除吗？" else "确定要删除此录像吗？"
                            LuxAlertDialog.Builder(activity)
                                    .setMessage(message)
                                    .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                                        deleteCallback?.invoke()
                                    })
                                    .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ ->

                                    })
                                    .show()
                        }
                        else -> {
                        }
                    }
                }
            })
            // The returned sheet is kept so the listener can dismiss it.
            actionSheet = builder.show(activity.supportFragmentManager)
        }
    }

}
