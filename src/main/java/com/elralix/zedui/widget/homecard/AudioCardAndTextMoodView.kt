/*
 * Shows an audio card above a text area, where the text is either the first tag folded into one
 * view or all tags in a single-line banner that scrolls while the track plays. bindContent hands
 * the card data to audioCardMoodView, hooks its play click to the outer listener, and picks the
 * text layout. When this view's own track starts playing in banner mode, an Rx interval steps the
 * banner through the tags over the demo length. audioPlayListener then resets the banner and stops
 * the interval when the play state changes. mShowType, mDdemoLength and mContentSize are cleared
 * on every bind and set only in banner mode, so the timer starts only after a bind with showType
 * 2.
 */
package com.elralix.zedui.widget.homecard

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.adapter.homecard.SingleLineBannerTextAdapter
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import com.velvatra.util.base.rx.SimpleSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ViewUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.view_audio_card_and_text_mood.view.*

import java.util.concurrent.TimeUnit

class AudioCardAndTextMoodView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var btnPlayClickListener: OnBtnPlayClickListener? = null
    /**
     * songName and songId mark the track bound to this view; both callbacks compare them with
     * AudioPlayerHelper's currentId and filePath, so events for other tracks are ignored.
     */
    private var songName: String? = null

    /**
     * 展示类型，2 表示滚动展示全部文字
     */
    var mShowType: Int = 0
    /**
     * Demo length in seconds, since it is multiplied by 1000 to get milliseconds; it stays 0
     * unless bindContent took the banner branch.
     */
    var mDdemoLength: Int = 0
    private var songId: String? = null
    /**
     * Number of tags in the banner; with one tag or none, the timed scroll never starts.
     */
    var mContentSize: Int = 0
    /**
     * Holds the interval subscriptions so that a play-state change can stop the scrolling by
     * clearing them.
     */
    private val disposables = CompositeDisposable()
    private val audioPlayListener =
            object : AudioPlayerHelper.RecordPlayListener {
                override fun onPlayingChanged(playing: Boolean) {
                    AppMethodBeat.i(23972)
                    if (songName == AudioPlayerHelper.instance.currentId
                            && songId == AudioPlayerHelper.instance.filePath) {
                        // Acts only in banner mode with more than one tag: it scrolls back to the
                        // first tag and disposes the running interval so no later tick moves the
                        // banner.
                        if (mShowType == 2 && mContentSize > 1) {
                            rvSingleLineBanner?.let {
                                it.smoothScrollToPosition(0)
                                disposables.clear()
                            }
                        }
                    }
                    AppMethodBeat.o(23972)
                }

                override fun onPrepared2() {
                }

                override fun onError2() {
                }
            }

    init {
        AppMethodBeat.i(23980)
        View.inflate(context, R.layout.view_audio_card_and_text_mood, this)
        AppMethodBeat.o(23980)
    }

    fun bindData(cover: String?, coverWidth: Int, coverHeight: Int) {
        AppMethodBeat.i(23976)
        audioCardMoodView.updateHeight(cover, coverWidth, coverHeight)
        AppMethodBeat.o(23976)
    }

    fun setPlayState(isPlay: Boolean) {
        AppMethodBeat.i(23977)
        audioCardMoodView.setContentListVisible(isPlay)
        AppMethodBeat.o(23977)
    }

    /**
     * @param showType 2 代表滚动展示全部文字，其余只展示第一条文字
     */
    fun bindContent(cover: String?, thumb: String?, coverWidth: Int, coverHeight: Int, safePlayId: String?,
                    demoLength: Int, tagList: MutableList<String>?, showType: Int, audioName: String?, location: String?) {
        AppMethodBeat.i(23978)
        songName = audioName
        songId = safePlayId
        // Cleared first so that a view reused after a banner binding drops that state when the new
        // data takes another branch; the values come back only in the showType 2 branch below.
        mShowType = 0
        mDdemoLength = 0
        mContentSize = 0
        audioCardMoodView.bindCard(cover, thumb, coverWidth, coverHeight, safePlayId, demoLength, audioName)
        // Replaces the card's click listener on each bind; it forwards the state outward and
        // starts the timed scroll only when playback begins for this view's own track.
        audioCardMoodView.setBtnPlayClickListener(object : AudioCardMoodView.OnBtnPlayClickListener {
            override fun onPlayClick(isPlaying: Boolean) {
                AppMethodBeat.i(23975)
                btnPlayClickListener?.onPlayStateChanged(isPlaying)
                // 播放同时展示 显示时长与字的对应
                if (isPlaying && songName == AudioPlayerHelper.instance.currentId
                        && songId == AudioPlayerHelper.instance.filePath) {
                    if (mShowType == 2 && mContentSize > 1) {
                        // Registered so that a later play-state change can reset the banner and
                        // end the interval.
                        AudioPlayerHelper.instance.addListener(audioPlayListener)
                        // Emits ticks 0 to demoLength*2-1, one every 500 ms and starting at once,
                        // so demoLength 10 gives 20 ticks over 10 seconds; they arrive on the main
                        // thread so the RecyclerView can be scrolled.
                        disposables.add(Flowable.intervalRange(0, mDdemoLength.toLong() * 1000 / 500, 0, 500,
                                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : SimpleSubscriber<Long>() {
                                    @SuppressLint("SetTextI18n")
                                    override fun onNext(t: Long?) {
                                        AppMethodBeat.i(23973)
                                        super.onNext(t)
                                        // Maps elapsed time to a tag index as 500*t ms divided by
                                        // each tag's share of the time; with 10 s and 4 tags each
                                        // tag gets 2500 ms, so ticks 0-4 show tag 0, ticks 5-9
                                        // show tag 1, and tick 19 shows tag 3.
                                        rvSingleLineBanner.smoothScrollToPosition((500 * t!! / ((mDdemoLength * 1000).toFloat() / mContentSize)).toInt())
                                        AppMethodBeat.o(23973)
                                    }
                                })
                        )
                    }
                }
                AppMethodBeat.o(23975)
            }
        })

        // A null or empty tag list hides the text area entirely, and the scroll state stays
        // cleared.
        if (tagList.isNullOrEmpty()) {
            flType.visibility = View.GONE
        } else {
            flType.visibility = View.VISIBLE
            // Banner mode swaps the folded text for a list of all tags and records the values that
            // the play-click timer reads.
            if (showType == 2) {
                tvFold.visibility = View.GONE
                rvSingleLineBanner.visibility = View.VISIBLE
                ViewUtil.initRecyclerView(rvSingleLineBanner, 1)
                rvSingleLineBanner.adapter = SingleLineBannerTextAdapter(tagList)
                this.mShowType = showType
                this.mDdemoLength = demoLength
                this.mContentSize = tagList.size
            } else {
                // Only the first tag is shown; an empty first tag hides the whole area even though
                // the list is not empty.
                if (TextUtils.isEmpty(tagList[0])) {
                    flType.visibility = View.GONE
                } else {
                    tvFold.visibility = View.VISIBLE
                    rvSingleLineBanner.visibility = View.GONE
                    tvFold.setExpandableText(tagList[0], tvFold)
                }
            }
            // A thumb with positive width and height gets 8dp of bottom padding, and anything else
            // gets 16dp.
            if (!TextUtils.isEmpty(thumb) && coverWidth > 0 && coverHeight > 0) {
                flType.setPadding(0, 0, 0, LuxScreenUtil.dp2px(8F))
            } else {
                flType.setPadding(0, 0, 0, LuxScreenUtil.dp2px(16F))
            }
        }
        AppMethodBeat.o(23978)
    }


    /**
     * The card's click callback reads this field when a click happens, so the listener may be set
     * before or after bindContent.
     */
    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener) {
        AppMethodBeat.i(23979)
        this.btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(23979)
    }


    interface OnBtnPlayClickListener {
        fun onPlayStateChanged(isPlaying: Boolean)
    }
}
