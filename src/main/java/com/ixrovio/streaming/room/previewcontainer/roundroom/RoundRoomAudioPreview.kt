/*
 * Runs the audio version of the round-room preview screen. On start it inflates its layout into
 * the parent view and sets the push type to audio. It then fills in the ready/order text, loads
 * preview info and background choices, wires the buttons, and may start a countdown at once when
 * the host activity asked for it. The selected background is kept in
 * previewStateReadOnly.backChoice, which both bindPreviewInfo and the dialog listener update. It
 * is drawn onto StreamMainFragment's roundRoomBgContainer, not onto this view. Room messages start
 * the countdown or update the mic order, and push-result events switch to StreamingFragment or
 * call toLiveActivity.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomMicroOrderChangeMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNotifyAnchorLiveMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.RoundPreviewInfo
import com.ixrovio.streaming.data.bean.VoiceBackgroundResult
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StreamMainFragment
import com.ixrovio.streaming.room.StreamingActivity
import com.ixrovio.streaming.room.StreamingFragment
import com.ixrovio.streaming.room.previewcontainer.BackChoiceDialog
import com.ixrovio.streaming.room.previewcontainer.CountDownImageView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer

class RoundRoomAudioPreview(parentView: ViewGroup) : RoundRoomPreviewImpl(parentView) {

    /**
     * Set only in inflateView, so any method or message handler touching it before onPreviewStart
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var currentView: View

    private fun inflateView() {
        currentView = inflateLayout(R.layout.stm_round_room_audio_preview).apply {
            parentView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Runs on every inflate, so the audio push type is set before checkAutoStartPush can start
        // a countdown.
        SonaSingleton.configPushType(PushStmType.getAudioLiveTypeId())
    }

    private fun initClickListeners() {
        val back = currentView.findViewById<TextView>(R.id.back)
        bindCloseButton(back)

        val switch = currentView.findViewById<TextView>(R.id.tvChangeLiveType)
        bindLiveTypeSwitch(switch, true)

        val btnStartLive = currentView.findViewById<LuxButton>(R.id.btnStartLive)
        // The lambda re-reads the prepared image, status text and hint so they match the ready
        // state that bindReadyButton manages.
        bindReadyButton(btnStartLive) {
            updateReadyImage(currentView.findViewById<ImageView>(R.id.ivPrepared))
            showReadyStatus(currentView.findViewById<TextView>(R.id.tvPrepare))
            showPrepareHint(currentView.findViewById<TextView>(R.id.tvHint))
        }
    }

    /**
     * Runs before loadData's callback, so these views show only inherited state, not the loaded
     * preview info.
     */
    private fun initTextViews() {
        DinFontUtils.applyDinFont(currentView.findViewById(R.id.tvOrder))
        updateReadyButton(currentView.findViewById<LuxButton>(R.id.btnStartLive))
        updateReadyImage(currentView.findViewById<ImageView>(R.id.ivPrepared))
        showOrder(currentView.findViewById<TextView>(R.id.tvOrder))
        showReadyStatus(currentView.findViewById<TextView>(R.id.tvPrepare))
        showPrepareHint(currentView.findViewById<TextView>(R.id.tvHint))
        IconFontUtils.applyIconFontRes(currentView.findViewById<TextView>(R.id.categoryArrow), R.string.stm_arrow_right)
    }

    private fun bindPreviewInfo(data: RoundPreviewInfo) {
        showCategoryName(currentView.findViewById<TextView>(R.id.categoryName), data)

        setupChannelSwitch(currentView.findViewById<LinearLayout>(R.id.rootCategory), data)

        // A choice already in the shared state wins over the server default. Only when none exists
        // is data.background adopted and stored, so a later rebind keeps the user's pick.
        if (previewStateReadOnly.backChoice == null) {
            previewStateReadOnly.backChoice = data.background
            loadBackground(data.background?.img)
        } else {
            loadBackground(previewStateReadOnly.backChoice?.img)
        }
    }

    /**
     * The tvBackChange click handler is attached only on a non-null result. On a null result or an
     * error the user gets a toast, and tapping the button does nothing.
     */
    private fun loadBackChoices() {
        StreamApi.getVoiceBackground()
            .subscribeWith(object : XxqResultSubscriber<VoiceBackgroundResult>() {

                override fun onSuccesses(result: VoiceBackgroundResult?) {
                    if (result == null) {
                        ToastUtil.showToast("背景加载失败，请退出重试")
                        return
                    }
                    currentView.findViewById<RelativeLayout>(R.id.tvBackChange).setOnClickListener {
                        val dialog = BackChoiceDialog.newInstance()
                        // The dialog receives the current choice along with the full result list.
                        dialog.applyBackgroundResult(result, previewStateReadOnly.backChoice)
                        dialog.choiceListener = (object : BackChoiceDialog.ChoiceListener {
                            // Uploads and deletions are ignored here; only onSelected changes the
                            // stored choice and the visible background.
                            override fun onUploaded(choice: BackChoice?) = Unit

                            override fun onDeleted(choice: BackChoice) = Unit

                            override fun onSelected(choice: BackChoice) {
                                previewStateReadOnly.backChoice = choice
                                loadBackground(choice.img)
                            }
                        })
                        dialog.show(fragmentManager)
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    ToastUtil.showToast("背景加载失败，请退出重试")
                }
            })
            .also { addToComposite(it) }
    }

    /**
     * Casts the context to StreamingActivity, so any other host context throws ClassCastException.
     */
    private fun checkAutoStartPush() {
        // Go live right away when the activity was opened with the startPush flag
        context.let {
            it as StreamingActivity
        }.run {
            // A missing extra counts as false, so the countdown starts only when the intent
            // explicitly sets startPush.
            if (intent.getBooleanExtra("startPush", false)) {
                startCountDown(previewStateReadOnly.liveRoomId)
            }
        }
    }

    /**
     * Finds StreamMainFragment among the activity's fragments and sets the loaded drawable as its
     * container background. If that fragment, its view or the container is absent, the safe-call
     * chain skips the update.
     */
    private fun loadBackground(url: String?) {
        ImageLoaderNew.loadDrawableDefault(url, false)
            .subscribe(Consumer<Drawable> {
                ((this.context as StreamingActivity)
                    .supportFragmentManager.fragments.find { it is StreamMainFragment } as? Fragment)?.view?.findViewById<ViewGroup>(R.id.roundRoomBgContainer)?.background = it
            })
            .also { addToComposite(it) }
    }

    /**
     * Swaps the preview root for the countdown view before requesting room data. A null response
     * swaps them back. A non-null response leaves the countdown showing.
     */
    private fun startCountDown(liveRoomId: String) {
        parentView.findViewById<ConstraintLayout>(R.id.audioPreviewRoot).visibility = View.GONE
        parentView.findViewById<CountDownImageView>(R.id.prepareCountDown).run {
            visibility = View.VISIBLE
            setListener()
        }
        requestRoomData(liveRoomId) {
            if (it == null) {
                parentView.findViewById<ConstraintLayout>(R.id.audioPreviewRoot).visibility = View.VISIBLE
                parentView.findViewById<CountDownImageView>(R.id.prepareCountDown).visibility = View.GONE
            }
        }
    }

    /**
     * inflateView must come first because every later step reads currentView. Background choices
     * load only after preview info arrives, so the change-background button stays inert until
     * then. Auto-start is checked last, once all views are built.
     */
    override fun onPreviewStart() {
        inflateView()
        initTextViews()
        loadData {
            bindPreviewInfo(it)
            loadBackChoices()
        }
        initClickListeners()
        checkAutoStartPush()
    }

    /**
     * The superclass cleanup runs before this preview's layout is detached from the parent.
     */
    override fun onPreviewStop() {
        super.onPreviewStop()
        parentView.removeView(currentView)
    }

    override fun onLiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.PushStreamResultEvent -> {
                if (event.success) {
                    val fragment = StreamingFragment.newInstance()
                    // Skips the replacement when StreamingFragment already fills the container, so
                    // repeated success events don't stack transactions.
                    if (fragmentManager?.findFragmentById(R.id.roundRoomContainer) !is StreamingFragment) {
                        LogUtil.d("[LiveRoom][Push] show streaming page")
                        // Clears the preview and the countdown views from parentView before the
                        // fragment takes over the container.
                        parentView.removeAllViews()
                        fragmentManager?.let {
                            it.beginTransaction().replace(R.id.roundRoomContainer, fragment).commit()
                        }
                    }
                } else {
                    // When the push fails, the flow passes to toLiveActivity with the room id from
                    // LiveRepository.
                    toLiveActivity(LiveRepository.getInstance().getLiveRoomId())
                }
            }
        }
    }

    override fun onRoomMessage(message: CRoomMessage) {
        when (message) {
            is ShufflingRoomNotifyAnchorLiveMessage -> {
                // A null room id becomes an empty string before being passed to requestRoomData.
                startCountDown(message.liveRoomId.orEmpty())
            }
            is ShufflingRoomMicroOrderChangeMessage -> {
                // The current user's zero-based position in roundList becomes the order shown;
                // third in the list gives showOrder index 2. If the user is absent, nothing
                // changes. If they appear twice, the later index is applied last and wins.
                message.roundList.let { list ->
                    list.indices.forEach { index ->
                        if (LiveUserManager.getInstance().isCurrentUser(list[index].uid)) {
                            showOrder(currentView.findViewById<TextView>(R.id.tvOrder), index)
                        }
                    }
                }
            }
        }
    }

}
