/*
 * Shows a bottom-anchored dialog with two tabs, sound effects and background music, in a
 * swipe-disabled ViewPager2, plus a player bar with the current track's name, artist, play/pause,
 * next and a download-progress ring. The bar follows the shared BgMusicPlayer through a listener
 * and the MusicPlayList live data. Scroll events from script-driven lists arrive over EventBus and
 * slide the tab strip and pager up or back down. initView2 registers the EventBus subscriber,
 * builds the tabs and pager, then syncs with the player. onDismiss undoes those registrations.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.animation.Animator
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.MusicSimpleInfo
import com.ixrovio.streaming.data.bean.ScrollInfo
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.AbsPlayerListener
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.BgMusicPlayer
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.MusicEffectFragment
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.MusicPlayList
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.TabVpMusicAdapter
import com.ixrovio.streaming.room.soundcontainer.view.CirclePercentView
import com.ixrovio.streaming.room.soundcontainer.view.LyricsHandleFloatingView
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-78EC4E6F")
class BgMusicDialog : BaseDialogFragment() {
    /**
     * State codes for updatePlayPauseIcon: 0 shows the pause icon, 2 the loading image, and any
     * other value, such as idleState, the play icon.
     */
    private var playingState: Int = 0
    private val loadingState: Int = 2
    private val idleState: Int = 1
    /**
     * Page index of BackgroundMusicFragment, the second fragment added; the player bar can only
     * show on this page.
     */
    private val backgroundTabIndex = 1
    /**
     * Whether a track is present, kept so a tab click can recompute bar visibility without a new
     * track update.
     */
    private var panelVisible = false
    /**
     * Baseline scroll offset that new offsets are compared against; -1 or 0 makes the next scroll
     * event adopt its value as the new baseline.
     */
    private var offsetY = 0f
    /**
     * True while a translation runs; animateTabsOffset ignores calls until animatorListener's
     * onAnimationEnd clears it.
     */
    private var animating = false
    private var titleHidden = false
    /**
     * When true, the next scroll event replaces the baseline instead of being compared with it.
     */
    private var resetOffset = true


    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_background_music_layout
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        registerEventBus(true)
        YppTracker.trackClick("ElementId-395HF9H5", "PageId-4D5DFHCC")
        val rl = requireView().findViewById<RelativeLayout>(R.id.clBackgroundMusic)
        rl.easyBackground(16f, 16f, 0f, 0f, R.color.lux_c12)

        // Tab order must match the fragment order below, because a clicked tab position is used
        // directly as the pager item.
        val items = arrayListOf("音效", "背景音乐")
        val commonNavigatorAdapter: CommonNavigatorAdapter = LuxNavigatorAdapter(items)
        val luxTabLayout = requireView().findViewById<LuxTabLayout>(R.id.luxTabTitle)
        luxTabLayout.adapter = commonNavigatorAdapter
        commonNavigatorAdapter.addOnTabClickListener { position ->
            val vp = requireView().findViewById<ViewPager2>(R.id.vpBackgroundMusic)
            vp.currentItem = position
            // The bar depends on the current page, so it is recomputed after every tab switch.
            updateVisibility(panelVisible)
        }
        val fragments = ArrayList<Fragment>()
        fragments.add(MusicEffectFragment())
        fragments.add(BackgroundMusicFragment())
        val viewpager = requireView().findViewById<ViewPager2>(R.id.vpBackgroundMusic)
        viewpager.adapter = TabVpMusicAdapter(this, fragments)
        // Swiping is disabled, so pages change only through tab clicks.
        viewpager.isUserInputEnabled = false
        viewpager.registerOnPageChangeCallback(viewPagerListener)
        initPlayer()

    }

    /**
     * Moves the tab strip and pager by the same offset over 300 ms; only the tab animation carries
     * the listener, so its end alone releases the animating guard.
     */
    private fun animateTabsOffset(offsetY: Float) {
        if (!animating) {
            animating = true
            requireView().findViewById<LuxTabLayout>(R.id.luxTabTitle).animate()
                .translationY(offsetY)
                .setDuration(300)
                .setListener(animatorListener)
                .start()
            requireView().findViewById<ViewPager2>(R.id.vpBackgroundMusic).animate().translationY(offsetY).setDuration(300)
                .start()
        }
    }

    /**
     * If the player is not stopped, restores the bar: PLAY gives the pause icon and any other
     * status gives the play icon. The callback is registered before observing playlist data, so
     * later state changes reach the bar.
     */
    private fun initPlayer() {
        val player = BgMusicPlayer
        val status = player.status
        if (status != IMusicPlayer.Status.STOP) {
            updateMusicInfo(player.currentMusic)
            updatePlayPauseIcon(if (status == IMusicPlayer.Status.PLAY) {
                playingState
            } else {
                idleState
            })
        }
        player.updateCallback(playerCallback, true)
        observeMusicData()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Unregisters the subscriber and player callback before the dialog is torn down; the page
        // callback is removed afterwards through requireView, which needs the view to still exist.
        registerEventBus(false)
        BgMusicPlayer.updateCallback(playerCallback, false)
        super.onDismiss(dialog)
        requireView().findViewById<ViewPager2>(R.id.vpBackgroundMusic).unregisterOnPageChangeCallback(viewPagerListener)
    }

    private fun observeMusicData() {
        // Observers are bound to this fragment's lifecycle; a null track hides the bar through
        // updateMusicInfo.
        MusicPlayList.currentMusicInfo.observe(this, object : Observer<MusicSimpleInfo?> {
            override fun onChanged(t: MusicSimpleInfo?) {
                updateMusicInfo(t)
            }
        })
        MusicPlayList.stopSignal.observe(this, object : Observer<Boolean?> {
            override fun onChanged(flag: Boolean?) {
                // Only a true signal acts, stopping playback and hiding the bar; false or null is
                // ignored.
                flag?.let {
                    if (it) {
                        BgMusicPlayer.stop()
                        requireView().findViewById<ConstraintLayout>(R.id.clPlayBgMusicView).visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun registerEventBus(register: Boolean) {
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first; unregistering is unconditional.
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else if (!register) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun updatePlayPauseIcon(playerState: Int) {
        if (playerState == playingState) {
            requireView().findViewById<YppImageView>(R.id.playPausePanel).loadResourceId(R.drawable.stm_icon_backmusic_pause)
        } else if (playerState == loadingState) {
            requireView().findViewById<YppImageView>(R.id.playPausePanel).loadResourceId(R.raw.stm_icon_music_load)
        } else {
            requireView().findViewById<YppImageView>(R.id.playPausePanel).loadResourceId(R.drawable.stm_icon_backmusic_play)
        }
    }

    /**
     * Delivered on the main thread; only DoricEvent values with one of three keys are handled, and
     * other events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: LiveEvent) {
        if (event is LiveEvent.DoricEvent) {
            when (event.key) {
                "onMusicListScroll" -> {
                    // Missing or unparseable data is treated as offset 0.
                    val data = JsonUtil.fromJsonWithTypeToken(event.data, object : TypeToken<ScrollInfo>() {})
                    handleScrollOffset(data?.offsetY ?: 0f)
                }
                "onMusicListScrollEnd" -> {
                    Log.i("BgMusicDialog", "receiveEvent: 滚动结束")
                    // The end of a scroll makes the next scroll event start a fresh baseline, and
                    // the final offset is stored meanwhile.
                    resetOffset = true
                    val data = JsonUtil.fromJsonWithTypeToken(event.data, object : TypeToken<ScrollInfo>() {})
                    offsetY = data?.offsetY ?: 0f
                }
                "updateTabIndex" -> {
                    // Changing tabs forces a fresh baseline, since -1 passes the offsetY <= 0
                    // check in handleScrollOffset.
                    offsetY = -1f
                    resetOffset = true
                }
                else -> Unit
            }
        }
    }

    private fun updateVisibility(visible: Boolean) {
        panelVisible = visible
        val vpTabFragment = requireView().findViewById<ViewPager2>(R.id.vpBackgroundMusic)
        // Shown only when the background music page is current and a track is present; every other
        // case hides the bar.
        if (vpTabFragment.currentItem == backgroundTabIndex && visible) {
            requireView().findViewById<ConstraintLayout>(R.id.clPlayBgMusicView)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clPlayBgMusicView)?.visibility = View.GONE
        }
    }

    /**
     * Loads the search panel script bundle asynchronously and configures the searchDoric panel
     * with it. An empty result is only logged.
     */
    fun loadSearchPanel() {
        val jsLoader = DoricJSLoaderManager.getInstance().loadJSBundle(
            "bundle://Live_BackgroundMusicSearchPanel")
        jsLoader.setCallback(object : AsyncResult.Callback<String> {
            override fun onFinish() {
            }

            override fun onError(t: Throwable?) {
                LogUtil.i("[Stream] doric BackgroundMusicSearchPanel:load error ${t?.message}")
            }

            override fun onResult(result: String?) {
                if (TextUtils.isEmpty(result)) {
                    LogUtil.i("[Stream] doric BackgroundMusicSearchPanel:result is null")
                    return
                }
                // 对话框的视图可能已销毁
                view?.findViewById<DoricPanel>(R.id.searchDoric)?.config(result, "BackgroundMusicSearchPanel", null)
                view?.findViewById<DoricPanel>(R.id.searchDoric)?.onActivityResume()
            }
        })
    }

    /**
     * Maps player events to bar icons: start and resume show the pause icon, while prepare, pause
     * and buffering show the play icon.
     */
    private val playerCallback = object : AbsPlayerListener() {
        override fun onPrepared() {
            super.onPrepared()
            updatePlayPauseIcon(idleState)
        }

        override fun onMusicStart(musicId: String) {
            super.onMusicStart(musicId)
            updatePlayPauseIcon(playingState)
        }

        override fun onPause() {
            super.onPause()
            updatePlayPauseIcon(idleState)
        }

        override fun onResume() {
            super.onResume()
            updatePlayPauseIcon(playingState)
        }

        override fun onMusicEnd(musicId: String) {
            super.onMusicEnd(musicId)
            // When a track ends, the loading image is shown and the progress ring is reset to 0.
            updatePlayPauseIcon(loadingState)
            requireView().findViewById<CirclePercentView>(R.id.progressView).percentage = 0f
        }

        override fun onBuffering() {
            super.onBuffering()
            updatePlayPauseIcon(idleState)
            requireView().findViewById<CirclePercentView>(R.id.progressView).percentage = 0f
        }
        override fun onDownloadProgress(percent: Int) {
            super.onDownloadProgress(percent)
            // The percent value is passed to the ring unchanged, so the ring expects a 0 to 100
            // range.
            requireView().findViewById<CirclePercentView>(R.id.progressView).percentage = percent.toFloat()
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            Log.i("BgMusicDialog", "动画开始")
        }

        override fun onAnimationEnd(animation: Animator?) {
            animating = false
            Log.i("BgMusicDialog", "动画结束")
        }

        override fun onAnimationCancel(animation: Animator?) {
            Log.i("BgMusicDialog", "动画取消")
        }

        override fun onAnimationRepeat(animation: Animator?) {
            Log.i("BgMusicDialog", "动画重复")
        }
    }

    /**
     * Compares each offset with a fixed baseline that is updated only on reset or when it is 0 or
     * below. Example: after a reset, 120 becomes the baseline and nothing moves. Then 180 is
     * larger, so the tabs slide up by the chat bottom space. A later 150 does nothing because the
     * title is already hidden. 100 is smaller than 120, so the tabs slide back to 0. Equal values
     * do nothing.
     */
    private fun handleScrollOffset(newOffsetY: Float) {
        if (resetOffset || offsetY <= 0) {
            offsetY = newOffsetY
            resetOffset = false
        }
        Log.i("BgMusicDialog", "updateOffsetY: $offsetY ----- $newOffsetY")
        when {
            // 新的Y偏移量大于之前的：隐藏标题
            newOffsetY > offsetY -> {
                Log.i("BgMusicDialog", "隐藏title")
                // Returning here drops the event while a slide runs, so titleHidden changes only
                // when an animation actually starts.
                if (titleHidden || animating) return
                animateTabsOffset(-LiveSpace.getChatBottomSpace().toFloat())
                titleHidden = true
            }
            // 新的Y偏移量小于之前的：显示标题
            newOffsetY < offsetY -> {
                Log.i("BgMusicDialog", "显示title")
                if (!titleHidden || animating) return
                animateTabsOffset(0f)
                titleHidden = false
            }
        }
    }

    /**
     * Called on every track change. It refreshes the texts, where null clears them, and reattaches
     * both click listeners, which read the player state when clicked rather than when attached.
     */
    private fun updateMusicInfo(musicSimpleInfo: MusicSimpleInfo?) {
        updateVisibility(musicSimpleInfo != null)
        val txName = requireView().findViewById<TextView>(R.id.tvMusicName)
        txName.text = musicSimpleInfo?.musicName
        val artistName = requireView().findViewById<TextView>(R.id.tvArtistName)
        artistName.text = musicSimpleInfo?.artistName
        requireView().findViewById<ImageView>(R.id.playNextPanel).setOnClickListener {
            // Next ends the whole playlist and releases the floating lyrics view.
            BgMusicPlayer.stopPlayList()
            LyricsHandleFloatingView.getInstance().release()
        }

        requireView().findViewById<YppImageView>(R.id.playPausePanel).setOnClickListener {
            val player = BgMusicPlayer
            val status = player.status
            // PLAY pauses and releases the lyrics view, and PAUSE resumes; any other status, or a
            // null one, restarts the current track through playMusic.
            status?.let {
                when (it) {
                    IMusicPlayer.Status.PLAY -> {
                        player.pause()
                        LyricsHandleFloatingView.getInstance().release()
                    }
                    IMusicPlayer.Status.PAUSE -> {
                        player.play()
                    }
                    else -> {
                        player.playMusic(player.currentMusic)
                    }
                }
            } ?: kotlin.run {
                player.playMusic(player.currentMusic)
            }
        }
    }

    private val viewPagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }

        // Fires a tracking click on every scroll callback: page 0 reports one element and every
        // other page reports the other.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position == 0) {
                YppTracker.trackClick("PageId-4D5DFHCC", "ElementId-D46GHF87")
            } else {
                YppTracker.trackClick("PageId-4D5DFHCC", "ElementId-A9C24988")
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
