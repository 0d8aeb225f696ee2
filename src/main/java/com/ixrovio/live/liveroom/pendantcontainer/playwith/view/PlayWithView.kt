/*
 * Shows a live-room pendant made of an image, a state line and an animated action button, and
 * refreshes them from queue data. updateAnchorState is the main entry point: it makes the view
 * visible, then posts updateStateText to the main thread. updateStateText picks the text from an
 * AccompanyInfoBean and either hides the button or passes the decision to updateButton.
 * updateButton shows or hides the button depending on whether the current user is the room's
 * anchor. The caller wires click callbacks for the pendant image and the button separately.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.imageloader.apng.ApngImageUtil
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.ImageViewTarget
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AccompanyInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

class PlayWithView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BasePartView(context, attrs, defStyleAttr) {
    /**
     * Main-looper handler that lets updateAnchorState run its view updates on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        AppMethodBeat.i(6991);
        // The layout is inflated into this view itself, which fills its parent and stacks children
        // vertically, centred horizontally.
        LayoutInflater.from(context).inflate(R.layout.live_play_with_pendant_layout, this, true)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        AppMethodBeat.o(6991);
    }

    fun setPlayWithClickListener(function: () -> Unit) {
        AppMethodBeat.i(6984);
        val view = findViewById<YppImageView>(R.id.iv_pendant)
        view.setOnClickListener { AppMethodBeat.i(6981); function.invoke();AppMethodBeat.o(6981) }
        AppMethodBeat.o(6984);
    }

    /**
     * throttleFirst lets the first tap through and drops any taps in the following second, so taps
     * at 0 ms, 300 ms and 900 ms call function once. The caller owns the returned Disposable and
     * must dispose it to end the subscription.
     */
    fun setBtnClickListener(function: () -> Unit): Disposable {
        AppMethodBeat.i(6985);
        val disposable = RxView.clicks(findViewById(R.id.ivBtn))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(6980); function.invoke(); AppMethodBeat.o(6980)
            }
        AppMethodBeat.o(6985);
        return disposable
    }

    fun loadPendantImage(imageUrl: String) {
        AppMethodBeat.i(6986);
        // An empty URL leaves the current image in place.
        if (TextUtils.isEmpty(imageUrl)) {
            AppMethodBeat.o(6986);

            return
        }
        try {
            // Glide only downloads the file. The target then checks its contents, so an APNG file
            // plays as an animated drawable and any other file is decoded as a plain bitmap. A
            // null file changes nothing.
            GlideApp.with(findViewById<YppImageView>(R.id.iv_pendant).context)
                .downloadOnly()
                .load(imageUrl)
                .into(object : ImageViewTarget<File>(findViewById<YppImageView>(R.id.iv_pendant)) {
                    override fun setResource(file: File?) {
                        AppMethodBeat.i(6978);
                        file?.let {
                            if (ApngImageUtil.isApng(it)) {
                                (view as ImageView).setImageDrawable(APNGDrawable.fromFile(it.absolutePath))

                            } else {
                                val bitmap = BitmapFactory.decodeFile(file.path)
                                (view as ImageView).setImageBitmap(bitmap)
                            }
                        }
                        AppMethodBeat.o(6978);
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(6986);
    }

    private fun updateButton() {
        AppMethodBeat.i(6987);
        // isAnchorFree is true when the current user is the anchor. Outside ROUND rooms the value
        // comes from LiveRepository. In ROUND rooms the current user is compared with
        // RoundMicInfo's anchorUid, and a missing or empty uid gives false.
        val isAnchorFree = if (LiveRepository.instance.roomType != RoomType.ROUND) {
            LiveRepository.instance.isSelfAnchor
        } else {
            var anchorUid = Provider.acquire(RoundMicInfo::class.java)?.anchorUid
                ?: ""
            anchorUid.let {
                if (TextUtils.isEmpty(it)) {
                    false
                } else {
                    LiveUserManager.getInstance().isCurrentUser(it)
                }
            }
        }
        // The button is shown only when isAnchorFree is false. The visibility check stops the APNG
        // from being reloaded and restarted on every update.
        if (!isAnchorFree) {
            if (findViewById<ImageView>(R.id.ivBtn).visibility != View.VISIBLE) {
                findViewById<ImageView>(R.id.ivBtn).visibility = View.VISIBLE
                val apngDrawable = APNGDrawable.fromResource(context, R.raw.live_play_game_btn)
                findViewById<ImageView>(R.id.ivBtn).setImageDrawable(apngDrawable)
            }
        } else {
            hideButton()
        }
        AppMethodBeat.o(6987);
    }

    private fun hideButton() {
        AppMethodBeat.i(6987);
        // Skips the work if the button is already gone, and otherwise drops the APNG drawable
        // before hiding it.
        if (findViewById<ImageView>(R.id.ivBtn).visibility != View.GONE) {
            findViewById<ImageView>(R.id.ivBtn).setImageDrawable(null)
            findViewById<ImageView>(R.id.ivBtn).visibility = View.GONE
        }
        AppMethodBeat.o(6987);
    }

    fun hide() {
        AppMethodBeat.i(6987);
        visibility = View.GONE
        AppMethodBeat.o(6987);
    }

    fun show() {
        AppMethodBeat.i(6987);
        visibility = View.VISIBLE
        AppMethodBeat.o(6987);
    }

    fun isPartVisible(): Boolean {
        AppMethodBeat.i(6988);
        // INVISIBLE counts as not visible; only VISIBLE returns true.
        val isPartVisible = visibility == View.VISIBLE
        AppMethodBeat.o(6988);
        return isPartVisible
    }

    private fun updateStateText(dataBean: AccompanyInfoBean) {
        AppMethodBeat.i(6989);
        val view = findViewById<MarqueeTextView>(R.id.tv_anchor_state)
        // Branches are checked in order, so gaming beats queue position: a bean with both isGaming
        // and isQueueIn true gets the enter-game text. For queueCount 3, with neither flag set,
        // the text is 3人排队 and updateButton decides the button.
        val stateStr = when {
            dataBean.isGaming -> {
                hideButton()
                "请进入游戏"
            }
            dataBean.isQueueIn -> {
                hideButton()
                "排在第${dataBean.queueIndex}位"
            }
            dataBean.queueCount > 0 -> {
                updateButton()
                "${dataBean.queueCount}人排队"
            }
            else -> {
                updateButton()
                "主播空闲中"
            }
        }
        view.text = stateStr
        AppMethodBeat.o(6989);
    }

    fun onQueueCountChanged(queueCount: Int) {
        AppMethodBeat.i(6990);
        // View.post runs this on the UI thread. Only the button is refreshed; the state text stays
        // as it was.
        post {
            AppMethodBeat.i(6983);
            if (queueCount > 0) {
                val queueText = "${queueCount}人排队"
            }
            updateButton()
            AppMethodBeat.o(6983);
        }
        AppMethodBeat.o(6990);
    }

    fun updateAnchorState(dataBean: AccompanyInfoBean) {
        AppMethodBeat.i(6989);
        // Showing the view before posting means that data arriving while it is hidden brings it
        // back.
        if (visibility == View.GONE) {
            show()
        }
        mainHandler.post {
            AppMethodBeat.i(6982);
            updateStateText(dataBean)
            AppMethodBeat.o(6982);
        }
        AppMethodBeat.o(6989);
    }
}
