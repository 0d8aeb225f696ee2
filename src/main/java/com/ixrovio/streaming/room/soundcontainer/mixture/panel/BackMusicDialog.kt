/*
 * A bottom sheet panel that lists the background music tracks held by MixBackgroundMusicPlayer and
 * lets the user play, pause, resume or retry a track, switch between single and list repeat, and
 * set the volume through a popup slider. initView does all the wiring. It reads the repeat mode,
 * music list and volume from the player, builds the list adapter, and registers the click handlers
 * and the player callbacks for play state, track advance and load results. Row state lives in each
 * item's playState, which the handlers change directly before calling notifyDataSetChanged.
 * playingIndex records the row the panel treats as current, so later callbacks know which row to
 * clear. onDestroyView dismisses the popup and swaps the player's next-track and load listeners
 * for empty ones, so those callbacks no longer touch this view.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.app.Application
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.MixBackgroundMusicPlayer
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.BackMusicAdapter
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.PageKind
import com.ixrovio.streaming.view.VerticalProgressBar
import com.ixrovio.streaming.view.VoiceToast
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

/**
 * 背景音乐选择面板
 */
@PageId(name = "PageId-78EC4E6F")
class BackMusicDialog : BaseBottomSheetFragment() {
    /**
     * The two values that repeatMode can hold, matching the player's RepeatMode SINGLE and LIST.
     */
    companion object {
        const val modeSingle = 0
        const val modeList = 1
    }

    /**
     * Starts as modeSingle. If the player reports neither LIST nor SINGLE it stays that way, and
     * the first click on the repeat button switches the player to list repeat.
     */
    private var repeatMode: Int = 0
    private var voiceToast: VoiceToast? = null
    private var soundPanelVisible = false//声音调节面板是否展示

    /**
     * Obtained in initView from the player's getInstance with the application context. It stays
     * null when the fragment has no context.
     */
    private var musicPlayer: MixBackgroundMusicPlayer? = null
    private var musicAdapter: BackMusicAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * -1 means no row is current. It is set from the first row with a nonzero playState, by
     * startPlayback, by the toNext callback and by the load callback.
     */
    private var playingIndex = -1//正在点击列表操作的音乐的index，主要用于记录上一个

    /**
     * Builds a new fragment with no arguments. Because it is not in the companion object, an
     * existing instance is needed to call it.
     */
    fun newInstance(): BackMusicDialog {
        val fragment = BackMusicDialog()
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_music_choice
    }

    /**
     * Requires a non-null view. If the player returns no music list, everything after the bottom
     * sheet setup is skipped and the buttons get no click handlers.
     */
    override fun initView() {
        IconFontUtils.applyIconFont(view!!.findViewById<TextView>(R.id.playBnt))
        IconFontUtils.applyIconFont(view!!.findViewById<TextView>(R.id.soundBnt))
        attachBottomSheetBehavior()

        musicPlayer = context?.let { MixBackgroundMusicPlayer.getInstance(it.applicationContext as Application) }
        val musicList = musicPlayer?.getMusicList()
        if (null != musicList) {
            // Sets the repeat button's label from the player's current mode, so the panel shows
            // the player's state rather than a default.
            if (musicPlayer?.getRepeatMode() == MixBackgroundMusicPlayer.RepeatMode.LIST) {
                repeatMode = modeList
                view!!.findViewById<TextView>(R.id.playBnt).text = resources.getString(R.string.stm_play_all)
            } else if (musicPlayer?.getRepeatMode() == MixBackgroundMusicPlayer.RepeatMode.SINGLE) {
                repeatMode = modeSingle
                view!!.findViewById<TextView>(R.id.playBnt).text = resources.getString(R.string.stm_play_one)
            }
            //循环
            view!!.findViewById<TextView>(R.id.playBnt).setOnClickListener {
                if (repeatMode == modeSingle) {
                    repeatMode = modeList
                    view!!.findViewById<TextView>(R.id.playBnt).text = resources.getString(R.string.stm_play_all)
                    ToastUtil.show("已切换至列表循环")
                    musicPlayer?.setRepeatMode(MixBackgroundMusicPlayer.RepeatMode.LIST)
                    val listPlayMap = HashMap<String, String>()
                    listPlayMap["type"] = "2"
                    YppTracker.track("ElementId-8GAG486G", listPlayMap)
                } else if (repeatMode == modeList) {
                    repeatMode = modeSingle
                    view!!.findViewById<TextView>(R.id.playBnt).text = resources.getString(R.string.stm_play_one)
                    ToastUtil.show("已切换至单曲循环")
                    musicPlayer?.setRepeatMode(MixBackgroundMusicPlayer.RepeatMode.SINGLE)
                    val singlePlayMap = HashMap<String, String>()
                    singlePlayMap["type"] = "1"
                    YppTracker.track("ElementId-8GAG486G", singlePlayMap)
                }
            }

            //音量调节

            if (null != context) {
                // The popup is created once per initView and starts at the player's default
                // volume. Each later opening resets it to the player's current volume.
                voiceToast = VoiceToast()
                voiceToast!!.initPopup(context!!)
                musicPlayer?.let { player ->
                    val firstProgress = player.getDefaultVolume().toFloat()
                    voiceToast?.setProgress(firstProgress)
                }
                // Runs on every dismiss, including the one caused by a bottom sheet state change.
                // It resets the button text color and clears the flag, so the next click opens the
                // popup again.
                voiceToast?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        view!!.findViewById<TextView>(R.id.soundBnt).setTextColor(Color.BLACK)
                        if (null != context) {
                            ContextCompat.getDrawable(context!!, R.drawable.stm_bg_bnt_gray_round)
                        }
                        soundPanelVisible = false
                    }
                })
            }

            view!!.findViewById<TextView>(R.id.soundBnt).setOnClickListener {
                // The flag decides whether a click closes or opens the popup. The button's text
                // color shows which state it is in.
                if (soundPanelVisible) {
                    view!!.findViewById<TextView>(R.id.soundBnt).setTextColor(Color.BLACK)
                    if (null != context) {
                        view!!.findViewById<TextView>(R.id.soundBnt).background = ContextCompat.getDrawable(context!!, R.drawable.stm_bg_bnt_gray_round)
                    }
                    soundPanelVisible = false
                    voiceToast?.dismiss()
                } else {
                    view!!.findViewById<TextView>(R.id.soundBnt).setTextColor(ResourceUtil.getColor(R.color.lux_c40))
                    if (null != context) {
                        view!!.findViewById<TextView>(R.id.soundBnt).background = ContextCompat.getDrawable(context!!, R.drawable.stm_bg_bnt_gray_round)
                    }
                    soundPanelVisible = true
                    if (null != voiceToast) {
                        voiceToast!!.showAt(view!!.findViewById<RelativeLayout>(R.id.backMusicPanel))
                    }
                    // Replaced each time the popup opens. The float progress is truncated to Int
                    // for both the label and the player, so 50.7 becomes 50 and selects the 34–66
                    // label.
                    voiceToast?.setProgressListener(object : VerticalProgressBar.ProgressInterface {
                        override fun onProgressChanged(progress: Float) {
                            setVolumeLabel(progress.toInt())
                            musicPlayer?.setVolume(progress.toInt())
                        }
                    })
                    musicPlayer?.let { player ->
                        val firstProgress = player.getVolume().toFloat()
                        voiceToast?.setProgress(firstProgress)
                    }
                }
            }

            //音量初始名称
            musicPlayer?.let { player -> setVolumeLabel(player.getVolume()) }
            //加载项目单曲
            playingIndex = musicList!!.indexOfFirst {
                it -> it.playState != 0
            }

            // The trailing lambda passed to the adapter is empty. The adapter is bound to the
            // RecyclerView and also set on it directly.
            musicAdapter = BackMusicAdapter(musicList, PageKind.BACK_MUSIC_PAGE) {}
            musicAdapter?.bindToRecyclerView(view!!.findViewById(R.id.backList))
            view!!.findViewById<RecyclerView>(R.id.backList).adapter = musicAdapter
            musicAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // On the current row, 1 (playing) pauses and becomes 2, and 2 (paused) resumes
                    // and becomes 1. 4 (load failed) restarts loading. Any other state, such as 3
                    // or 0, does nothing. A different row always goes through startPlayback.
                    if (position == playingIndex) {//点击正在播放的音乐列表
                        val playState = musicAdapter?.data?.get(position)?.playState
                        if (null != playState) {
                            // 1 播放中，2 暂停，4 加载失败
                            when (playState) {
                                1 -> {
                                    musicAdapter?.data?.get(position)?.playState = 2
                                    musicPlayer?.pause()
                                }
                                2 -> {
                                    musicAdapter?.data?.get(position)?.playState = 1
                                    musicPlayer?.resume()
                                }
                                4 -> startPlayback(position)
                            }
                        }
                    } else {
                        startPlayback(position)
                    }
                    musicAdapter?.notifyDataSetChanged()
                }
            })
            // Maps PLAY and RESUME to true and PAUSE, STOP and ERROR to false, then posts the
            // result as a MusicAnimEvent.
            musicPlayer?.setPlayStateListener(object : MixBackgroundMusicPlayer.PlayStateListener {
                override fun onStateChanged(state: MixBackgroundMusicPlayer.State) {
                    LiveHelper.postEvent(LiveEvent.MusicAnimEvent(when (state) {
                        MixBackgroundMusicPlayer.State.PLAY, MixBackgroundMusicPlayer.State.RESUME -> {
                            true
                        }
                        MixBackgroundMusicPlayer.State.PAUSE, MixBackgroundMusicPlayer.State.STOP, MixBackgroundMusicPlayer.State.ERROR -> {
                            false
                        }
                    }))
                }
            })
            musicPlayer?.setToNextListener(object : MixBackgroundMusicPlayer.ToNextInterface {
                // Called when the player moves to another track on its own. The old row goes back
                // to 0, the new row is marked 1 and becomes playingIndex.
                override fun toNext(oldIndex: Int, newIndex: Int) {
                    playingIndex = newIndex
                    //刷新界面
                    musicAdapter?.data?.get(oldIndex)?.playState = 0
                    musicAdapter?.data?.get(playingIndex)?.playState = 1
                    musicAdapter?.notifyDataSetChanged()
                }
            })

        }

    }

    /**
     * Clears the previous row to 0, stops the player, and marks the target row 3 unless its
     * loadingState is already 3. It then plays, records the position and installs a load listener.
     * Example: with playingIndex 2, a click on row 5 sets row 2 to 0 and row 5 to 3, and
     * playingIndex becomes 5. A success for index 5 then sets row 5 to 1, while a later result for
     * index 2 changes nothing.
     */
    private fun startPlayback(position: Int) {
        if (playingIndex != -1) {
            musicAdapter?.data?.get(playingIndex)?.playState = 0
        }
        musicPlayer?.stop()
        if (musicAdapter?.data?.get(position)?.loadingState != 3) {//需要设置新音乐的状态
            musicAdapter?.data?.get(position)?.playState = 3
        }
        musicPlayer?.play(position)

        playingIndex = position
        musicAdapter?.notifyDataSetChanged()
        musicPlayer?.setLoadListener(object : MixBackgroundMusicPlayer.LoadInterface {
            override fun onLoadFinished(newIndex: Int, isSuccess: Boolean) {
                // Only the row still recorded as playing gets 1 (playing) or 4 (load failed). A
                // load finishing for an older click leaves that row's state and playingIndex as
                // they were.
                if (newIndex == playingIndex) {
                    if (isSuccess) {
                        musicAdapter?.data?.get(playingIndex)?.playState = 1
                    } else {
                        musicAdapter?.data?.get(playingIndex)?.playState = 4
                        ToastUtil.show("网络异常，背景音乐已停止播放")
                    }
                    playingIndex = newIndex
                }
                musicAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * Any change of bottom sheet state, such as dragging, expanding or collapsing, closes the
     * volume popup. Sliding alone does nothing.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    voiceToast?.dismiss()
                }
            }

    /**
     * Reads the behavior from the layout params of the fragment view's parent. The casts throw if
     * the view or its parent is missing, if the params are not CoordinatorLayout.LayoutParams, or
     * if no behavior is set.
     */
    private fun attachBottomSheetBehavior() {
        bottomSheetBehavior = (view?.parent as View).layoutParams.run {
            (this as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        }
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Only replaces the stored reference. The dismiss callback is not added to the new behavior.
     */
    fun setBottomSheetBehavior(behavior: BottomSheetBehavior<View>?): Unit {
        bottomSheetBehavior = behavior
    }

    fun getBottomSheetBehavior(): BottomSheetBehavior<View>? = bottomSheetBehavior


    /**
     * The play-state listener is left in place. Only the next-track and load listeners are
     * replaced with empty ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != voiceToast) {
            voiceToast!!.dismiss()
        }
        musicPlayer?.setToNextListener(object : MixBackgroundMusicPlayer.ToNextInterface {
            override fun toNext(oldIndex: Int, newIndex: Int) {
            }
        })
        musicPlayer?.setLoadListener(object : MixBackgroundMusicPlayer.LoadInterface {
            override fun onLoadFinished(newIndex: Int, isSuccess: Boolean) {
            }
        })
    }

    /**
     * Maps the volume to a label: 0 is none, 1–33 low, 34–66 high and 67–100 most, so 67 shows
     * most. Values outside 0..100 leave the text unchanged.
     */
    fun setVolumeLabel(progress: Int): Unit {
        if (0 == progress) {
            view!!.findViewById<TextView>(R.id.soundBnt).text = resources.getText(R.string.stm_sound_no)
        } else if (1 <= progress && 33 >= progress) {
            view!!.findViewById<TextView>(R.id.soundBnt).text = resources.getText(R.string.stm_sound_low)
        } else if (34 <= progress && 66 >= progress) {
            view!!.findViewById<TextView>(R.id.soundBnt).text = resources.getText(R.string.stm_sound_high)
        } else if (67 <= progress && 100 >= progress) {
            view!!.findViewById<TextView>(R.id.soundBnt).text = resources.getText(R.string.stm_sound_most)
        }
    }


}
