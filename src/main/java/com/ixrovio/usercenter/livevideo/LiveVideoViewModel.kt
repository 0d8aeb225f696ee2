/*
 * Holds the state of the live-room recording screen and builds its list rows from server pages.
 * loadVideos fetches a page using the current anchor. onVideoListLoaded then either rebuilds the
 * shared videos list (first page) or appends to it (later pages), and reports the outcome through
 * loadResult. The delete and save subscribers receive this view model: they edit videos, read
 * scheduledIds, or call reset. reset clears the selection and anchor and reloads from the first
 * page.
 */
package com.ixrovio.usercenter.livevideo

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.LiveVideoList
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.mivomex.common.SingleLiveData
import com.mivomex.common.util.DateUtil
import com.elralix.ui.viewmodel.RxViewModel

class LiveVideoViewModel(application: Application) : RxViewModel(application) {
    var scheduleStartTime = 0L
    var scheduleEndTime = 0L
    var scheduleId = 0L
    var playing = false
    var anchor = ""//拉取历史录像用参数标记
    var hasMore = true//是否还有更多，用于加载历史录像时判断
    val loadResult = MutableLiveData<Boolean>()
    val refreshEvent = SingleLiveData<Void>()
    /**
     * Mixes SCALE divider rows, which have a label but no videoInfo, with DATA rows that wrap one
     * video each.
     */
    val videos = ArrayList<LiveVideoSimple>()//所有录像列表
    /**
     * Filled while the selected section is built. It is cleared only by reset, so repeated
     * first-page loads without reset can hold duplicates.
     */
    val scheduledIds = ArrayList<Long>() //已选录像的Id列表
    /**
     * True for a first-page load, which clears the list and adds both dividers; false when
     * appending a later page.
     */
    var showAllItem = true

    private fun addAllRecordItem(allVideoList: ArrayList<LiveVideoSimple>) {
        AppMethodBeat.i(78920)
        if (showAllItem) {
            val dividerSimple = LiveVideoSimple()
            dividerSimple.itemType = LiveVideoType.SCALE
            dividerSimple.startTime = "全部录像"
            allVideoList.add(dividerSimple)
        }
        AppMethodBeat.o(78920)
    }

    fun addScheduledId(videoId: Long) {
        AppMethodBeat.i(78902)
        scheduledIds.add(videoId)
        AppMethodBeat.o(78902)
    }

    private fun clearScheduledIds() {
        AppMethodBeat.i(78905)
        scheduledIds.clear()
        AppMethodBeat.o(78905)
    }

    /**
     *加载历史录像数据
     **/
    fun loadVideos() {
        AppMethodBeat.i(78916)
        // Registering the subscription ties it to this view model's lifetime.
        register(
            UserCenterUserApi.getLiveVideoList(
                anchor,
                20
            ).subscribeWith(
                object : XxqResultSubscriber<LiveVideoList>(){
                    override fun reportError(reason: String) {
                        AppMethodBeat.i(78897)
                        super.reportError(reason)
                        loadResult.value = false
                        AppMethodBeat.o(78897)
                    }

                    override fun onSuccesses(t: LiveVideoList?) {
                        AppMethodBeat.i(78895)
                        super.onSuccesses(t)
                        t?.let {
                            onVideoListLoaded(it)
                        } ?: let {
                            loadResult.value = false
                        }
                        AppMethodBeat.o(78895)
                    }
                }
            )
        )
        AppMethodBeat.o(78916)
    }

    /**
     *拉取列表后将录像数据分类更新至页面
     **/
    private fun onVideoListLoaded(videoList: LiveVideoList) {
        AppMethodBeat.i(78917)
        // Only a first-page load replaces scheduleId and the selected section; later pages keep
        // what is already there.
        if (showAllItem) {
            scheduleId = videoList.scheduleId
            videos.clear()
            applyScheduledVideos(videoList)
        }
        applyNotScheduledVideos(videoList)
        // For example, a first page with no selected and no unselected videos gives false, which
        // shows the empty state. A later page always gives true, even when it adds nothing.
        loadResult.value = if (showAllItem && videos.isEmpty()) false else true//showAllItem无数据时为页面空状态
        AppMethodBeat.o(78917)
    }

    /**
     *根据scheduledVideos将录像数据存至页面列表数据
     **/
    private fun applyScheduledVideos(videoList: LiveVideoList) {
        AppMethodBeat.i(78918)
        playing = videoList.isPlay
        // Non-positive times from the server leave the previous values, for example ones set
        // through setPlayTime.
        if (videoList.scheduleStartTime > 0) {
            scheduleStartTime = videoList.scheduleStartTime
        }
        if (videoList.scheduleEndTime > 0) {
            scheduleEndTime = videoList.scheduleEndTime
        }
        videoList.scheduledVideos?.let {
            if (it.isNotEmpty()) {
                val timeDividerSimple = LiveVideoSimple()
                timeDividerSimple.itemType = LiveVideoType.SCALE
                timeDividerSimple.startTime = "直播间录像"
                // The title is built from the times just applied, so the ordering of the two
                // checks above matters.
                timeDividerSimple.title = DateUtil.formatTime(scheduleStartTime) + "-" + DateUtil.formatTime(scheduleEndTime)
                videos.add(timeDividerSimple)
                for (item in it) {
                    val scheduledVideo = LiveVideoSimple()
                    scheduledVideo.videoInfo = item
                    scheduledVideo.itemType = LiveVideoType.DATA
                    videos.add(scheduledVideo)
                    addScheduledId(item.id)
                }
            }
        }
        AppMethodBeat.o(78918)
    }

    /**
     *根据notScheduledVideos将录像数据存至页面列表数据
     **/
    private fun applyNotScheduledVideos(videoList: LiveVideoList) {
        AppMethodBeat.i(78919)
        videoList.notScheduledVideos?.let {
            // A null anchor becomes empty, which the next request sends as the paging marker.
            anchor = it.anchor ?: ""
            hasMore = !it.end
            // The divider is added only when this page has videos and showAllItem is set, so
            // appended pages add rows without repeating it.
            if (it.list.isNotEmpty()) {
                addAllRecordItem(videos)
                for (item in it.list) {
                    val notScheduledVideo = LiveVideoSimple()
                    notScheduledVideo.videoInfo = item
                    notScheduledVideo.itemType = LiveVideoType.DATA
                    videos.add(notScheduledVideo)
                }
            }
        }
        AppMethodBeat.o(78919)
    }

    /**
     *列表中没有未选录像时为true
     **/
    val isAllScheduled: Boolean
        get() {
            AppMethodBeat.i(78927)
            var result = false
            // Dividers count as non-matching, so an empty list, or one with only dividers, yields
            // true.
            videos.firstOrNull {
                it.videoInfo?.let {
                    !it.scheduled
                } ?: false
            } ?.let {
                result = false
            } ?: let {
                result = true
            }
            AppMethodBeat.o(78927)
            return result
        }

    /**
     *列表中没有已选录像时为true
     **/
    val isNoneScheduled: Boolean
        get() {
            AppMethodBeat.i(78928)
            var result = false
            // Same scan as isAllScheduled but looks for a selected video; true when none is found.
            videos.firstOrNull {
                it.videoInfo?.let {
                    it.scheduled
                } ?: false
            } ?.let {
                result = false
            } ?: let {
                result = true
            }
            AppMethodBeat.o(78928)
            return result
        }

    /**
     * 加载下一页历史录像，追加到列表末尾
     */
    fun loadMore() {
        // Stays false until reset, so every later load appends to the list instead of rebuilding
        // it.
        showAllItem = false
        loadVideos()
    }

    fun setPlayTime(startTime: Long, endTime: Long) {
        scheduleStartTime = startTime
        scheduleEndTime = endTime
    }

    fun getPlayTimeText(): String {
        return DateUtil.formatTime(scheduleStartTime) + "-" + DateUtil.formatTime(scheduleEndTime)
    }

    /**
     * 保存直播间录像设置：已选录像与播放时间
     */
    fun saveVideoSetting() {
        val subscriber = SetLiveVideoResultSubscriber()
        subscriber.viewModel = this
        // Sends the accumulated ids with the current schedule id and time window;
        // SetLiveVideoResultSubscriber handles the reply.
        register(UserCenterUserApi.scheduleVideos(scheduledIds, scheduleId, scheduleStartTime, scheduleEndTime)
            .subscribeWith(subscriber))
    }

    fun deleteVideo(videoId: Long) {
        val subscriber = DeleteVideoResultSubscriber()
        subscriber.viewModel = this
        subscriber.videoId = videoId
        // Local list rows are removed only after the server reports success.
        register(UserCenterUserApi.deleteVideo(videoId).subscribeWith(subscriber))
    }

    fun reset() {
        AppMethodBeat.i(78912)
        // The ids and anchor must be cleared before loadVideos runs, otherwise the reload would
        // resume paging and keep stale selections.
        clearScheduledIds()
        anchor = ""
        showAllItem = true
        loadVideos()
        AppMethodBeat.o(78912)
    }

    companion object
}
