/*
 * Shows the gang-up summon panel in a chat room header and keeps it in step with the room's match
 * status and game scheme. On setup it draws the panel from the room-create model, then adds an
 * observer on CRoomInfoModel that redraws it on each change. Match-status messages are written
 * into that same model, so a status change reaches the panel through the observer. Tapping the
 * panel lets the host start or end a summon, share the room, or launch the game. A one-second
 * timer animates the "summoning" dots while the status is 1 and is disposed on every other status
 * and on destroy.
 */
package com.elralix.chatroom.main.header

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.MatchStatusChangeAttachment
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.gangup.SummonTeammatesDialog
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.widget.GradientBorderDrawable
import com.velvatra.lux.utils.dp2px
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

class GangUpSummonBoard (container: Container): ChatRoomBoard(container) {
    /**
     * Subscription of the running dot animation; it is replaced on each restart and disposed when
     * the summon ends or the board is destroyed.
     */
    private var disposable: Disposable? = null
    /**
     * Stays null until initView runs, so any handleSummonState or handleGame call before setup
     * finds no views and changes nothing.
     */
    private var rootView: View? = null
    /**
     * Number of dots shown, cycling 1..3; it is not reset when the animation restarts, so a new
     * run picks up from the last count.
     */
    private var ingIndex = 1
    /**
     * Only match-status-change messages reach onReceiveMessage; every other board message is
     * declined.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12472);
        val canHandle = msgType === BoardMessage.MSG_MATCH_STATUS_CHANGE
        AppMethodBeat.o(12472);
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, body: Any?) {
        AppMethodBeat.i(12473);
        when (msgType) {
            BoardMessage.MSG_MATCH_STATUS_CHANGE -> {
                // The model update is moved to the UI thread so the observer redraws the views on
                // that thread.
                runOnUIThread(Runnable {
                    AppMethodBeat.i(12469);
                    // A body of any other type, or null, is ignored and the model is left
                    // untouched.
                    val attachment = body as? MatchStatusChangeAttachment
                    attachment?.let { attachment ->
                        this@GangUpSummonBoard.observe(CRoomInfoModel::class.java)
                            ?.set(object : Setter<CRoomInfoModel> {
                                // Copies the attachment's game fields, match status and room title
                                // into the shared model. A null model or a null blackRoomInfoVO
                                // skips those writes, and the same (possibly null) model is
                                // returned.
                                override fun set(t: CRoomInfoModel?): CRoomInfoModel? {
                                    AppMethodBeat.i(12468);
                                    t?.blackRoomInfoVO?.gameId = attachment.gameId;
                                    t?.blackRoomInfoVO?.gameName = attachment.gameName;
                                    t?.blackRoomInfoVO?.gameScheme = attachment.gameScheme;
                                    t?.blackRoomInfoVO?.gameIcon = attachment.gameIcon;
                                    t?.blackRoomInfoVO?.gameIntro = attachment.gameIntro;
                                    t?.blackRoomInfoVO?.gameNum = attachment.gameNum;
                                    t?.blackRoomInfoVO?.matchStatus = attachment.matchStatus;
                                    t?.roomName = attachment.roomTitle
                                    AppMethodBeat.o(12468);
                                    return t
                                }
                            })

                    }
                    AppMethodBeat.o(12469);
                })
            }
            else -> {}
        }
        AppMethodBeat.o(12473);

    }

    /**
     * initView must run first because it stores rootView, which the click paths and state handlers
     * look up views through.
     */
    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12474);
        initView(root)
        initListener(root)
        AppMethodBeat.o(12474);
    }

    private fun initView(root: ViewGroup) {
        AppMethodBeat.i(12474);
        // Keeps the root so the timer and the observer can find views after setup returns.
        rootView = root
        root.findViewById<LinearLayout>(R.id.llGangUpSummon).visibility = View.VISIBLE
        CommonUtils.applyIconTypeface(root.findViewById(R.id.tvCloseSummon))
        root.findViewById<TextView>(R.id.tvSummonTeammates).let { tv->
            setGradientText(tv)
        }
        root.findViewById<TextView>(R.id.tvInviteFriend).let { tv->
            setGradientText(tv)
        }
        root.findViewById<LinearLayout>(R.id.llSummonTeammates).let { ll->
            ll.background = getBg()
        }
        root.findViewById<LinearLayout>(R.id.llInviteFriend).let { ll->
            ll.background = getBg()
        }
        // Initial state comes from the room-create model. A missing status counts as 0 (not
        // summoning) and a missing scheme as empty, which hides the open-game button.
        val gameStatus = getRoomCreateModel(this).blackRoomInfoVO?.matchStatus ?: 0
        handleSummonState(gameStatus)
        handleGame(getRoomCreateModel(this).blackRoomInfoVO?.gameScheme ?: "")
        // Later updates arrive here. A null model is skipped, and otherwise both the summon state
        // and the open-game button are redrawn from the new values.
        this.observe(CRoomInfoModel::class.java)?.addObserver (object:IObserver<CRoomInfoModel>{
            override fun onChanged(b: CRoomInfoModel?) {
                AppMethodBeat.i(12466);
                if (b == null){
                    AppMethodBeat.o(12466);
                    return
                }
                this@GangUpSummonBoard.runOnUIThread(Runnable {
                    AppMethodBeat.i(12464);
                    this@GangUpSummonBoard.handleSummonState(b.blackRoomInfoVO?.matchStatus ?: 0)
                    this@GangUpSummonBoard.handleGame(b.blackRoomInfoVO?.gameScheme ?: "")
                    AppMethodBeat.o(12464);
                })
                AppMethodBeat.o(12466);

            }
        })
        AppMethodBeat.o(12474);
    }

    private fun initListener(root: ViewGroup) {
        AppMethodBeat.i(12474);
        root.findViewById<LinearLayout>(R.id.llSummonTeammates).setOnClickListener(object : View.OnClickListener{
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(12461);
                // A click inside the fast-click window is still reported to the auto tracker but
                // does nothing else.
                if (FastClickLimitUtil.isFastClick()) {
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(12461);
                    return
                }
                // Only the host acts. With no driver, or a non-host user, the tap does nothing
                // beyond tracking.
                getDriver(this@GangUpSummonBoard)?.let {
                    if (isCurrentUserHost(it)) {
                        // When the room is already summoning (status 1), the host's tap ends it by
                        // sending status 0 with an empty game id. Any other status opens the
                        // summon dialog.
                        if (getRoomInfoModel(this@GangUpSummonBoard).blackRoomInfoVO?.matchStatus ?: null == 1) {
                            updateMatchRoomStatus(0, "")
                        } else {
                            SummonTeammatesDialog.newInstance()
                                .showDialog(getFragmentManager(this@GangUpSummonBoard))
                        }
                    }
                }
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(12461);

            }
        })
        root.findViewById<LinearLayout>(R.id.llInviteFriend).setOnClickListener(object : View.OnClickListener{
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(12462);
                if (FastClickLimitUtil.isFastClick()) {
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(12462);
                    return
                }
                // Sharing is left to whichever board handles MSG_ROOM_SHARE; this board only
                // dispatches the message and records the click.
                dispatchMessage(BoardMessage.MSG_ROOM_SHARE)
                YppTracker.track(
                    "ElementId-592778HC",
                    "PageId-58F7722D",
                    HashMap<String, String>()
                )
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(12462);

            }
        })
        root.findViewById<TextView>(R.id.tvOpenGame).setOnClickListener(object : View.OnClickListener{
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(12463);
                if (FastClickLimitUtil.isFastClick()) {
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(12463);
                    return
                }
                openGame()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(12463);

            }
        })
        AppMethodBeat.o(12474);
    }

    private fun setGradientText(textView: TextView) {
        AppMethodBeat.i(12475);
        // The gradient width is estimated as text size times character count. For example, 14px
        // text with 4 characters gives 56px, and glyphs past that width keep the end colour
        // because of CLAMP.
        val textWidth: Float = textView.paint.getTextSize() * textView.text.length

        //创建一个线性渐变LinearGradient对象 mLinearGradient
        val mLinearGradient = LinearGradient(
            0F,
            0F,
            textWidth,
            0F,
            Color.parseColor("#FF09E5FF"),
            Color.parseColor("#FF3EC4FF"),
            Shader.TileMode.CLAMP
        )
        // The shader is set on the view's own paint, so it lasts for later redraws of this
        // TextView. invalidate forces one now.
        textView.paint.setShader(mLinearGradient)
        textView.invalidate()
        AppMethodBeat.o(12475);
    }

    /**
     * The stored game scheme is used as a package name. All three failure paths (an empty scheme,
     * no launch intent, or a thrown error) show the same toast and record status 0, and only a
     * started activity records 1.
     */
    private fun openGame() {
        AppMethodBeat.i(12476);
        val gameScheme = getRoomInfoModel(this).blackRoomInfoVO?.gameScheme
        if (TextUtils.isEmpty(gameScheme)) {
            showToast("找不到应用程序，请手动打开")
            trackOpenGame(0)
            AppMethodBeat.o(12476);
            return
        }
        // startActivity or the package lookup can throw, for example when no activity handles the
        // intent. That is caught so the tap falls back to the toast instead of crashing.
        try {
            val launchIntent: Intent? =
                context.packageManager.getLaunchIntentForPackage(gameScheme?:"")

            if (launchIntent == null) {
                showToast("找不到应用程序，请手动打开")
                trackOpenGame(0)
                AppMethodBeat.o(12476);
                return
            } else {
                context.startActivity(launchIntent)
                trackOpenGame(1)
            }
        } catch (t: Throwable) {
            showToast("找不到应用程序，请手动打开")
            trackOpenGame(0)
            t.printStackTrace()
        }
        AppMethodBeat.o(12476);
    }

    private fun startDotAnimation() {
        AppMethodBeat.i(12476);
        // Disposing first keeps repeated status-1 updates from stacking several timers on the same
        // TextView.
        disposable?.dispose()
        rootView?.findViewById<TextView>(R.id.tvSummonDot)?.setText(".")
        // The first tick comes one second after the single dot is shown. Ticks are delivered on
        // the main thread because they write to a view.
        disposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Traced from 3: the index becomes 4, wraps to 1, and the text turns back to a
                // single dot.
                ingIndex += 1
                if (ingIndex > 3) {
                    ingIndex = 1
                }
                var str = ""
                for (i in 1..ingIndex) {
                    str += "."
                }
                rootView?.findViewById<TextView>(R.id.tvSummonDot)?.setText(str)
            }
        AppMethodBeat.o(12476);
    }

    private fun handleSummonState(status: Int) {
        AppMethodBeat.i(12477);
        when (status) {
            // While summoning, the button and dots are shown to everyone. Only the host also sees
            // the close icon and gets the background set again.
            1 -> {
                rootView?.findViewById<LinearLayout>(R.id.llSummonTeammates)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tvSummonTeammates)?.setText("召唤队友中")
                rootView?.findViewById<TextView>(R.id.tvSummonDot)?.visibility = View.VISIBLE
                startDotAnimation()
                if (getDriver(this)?.let { isCurrentUserHost(it) } == true) {
                    rootView?.findViewById<TextView>(R.id.tvCloseSummon)?.visibility = View.VISIBLE
                    rootView?.findViewById<LinearLayout>(R.id.llSummonTeammates)?.background = getBg()
                } else {
                    rootView?.findViewById<TextView>(R.id.tvCloseSummon)?.visibility = View.GONE
                }

            }
            else -> {
                // Any status other than 1 stops the dots. Hosts see the idle button, while other
                // users have the button hidden entirely.
                disposable?.dispose()
                if (getDriver(this)?.let { isCurrentUserHost(it) } == true) {
                    rootView?.findViewById<LinearLayout>(R.id.llSummonTeammates)?.visibility = View.VISIBLE
                    rootView?.findViewById<TextView>(R.id.tvSummonTeammates)?.setText("召唤队友")
                    rootView?.findViewById<TextView>(R.id.tvSummonDot)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvCloseSummon)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.llSummonTeammates)?.background = getBg()

                } else {
                    rootView?.findViewById<LinearLayout>(R.id.llSummonTeammates)?.visibility =
                        View.GONE
                }
            }
        }
        AppMethodBeat.o(12477);
    }

    /**
     * 更新系统开黑房间状态
     *
     * @param status 状态
     */
    private fun updateMatchRoomStatus(status: Int, gameId: String) {
        AppMethodBeat.i(12478);
        // The request is registered with the board and its response goes to ApiSubscriber; the
        // panel's visible state changes only when the model changes.
        register(
            ChatRoomApi.updateMatchStatus(getRoomId3(this), status, gameId)
                .subscribeWith(ApiSubscriber())
        )
        AppMethodBeat.o(12478);
    }

    /**
     * Builds a new drawable on each call so each layout gets its own instance and no state is
     * shared between views. The two colour pairs are used with 1dp and 12dp sizes.
     */
    private fun getBg(): Drawable? {
        AppMethodBeat.i(12480);
        val drawable = GradientBorderDrawable(
            intArrayOf(Color.parseColor("#FF09E5FF"), Color.parseColor("#FF3EC4FF")),
            intArrayOf(Color.parseColor("#1A09E5FF"), Color.parseColor("#1A3EC4FF")),
            dp2px(1f).toFloat(),
            dp2px(12f).toFloat(),
            3,
            4
        )
        AppMethodBeat.o(12480);
        return drawable
    }

    /**
     * Callers pass the game scheme here. Any non-empty value shows the open-game button, and an
     * empty one hides it.
     */
    private fun handleGame(gameId: String) {
        AppMethodBeat.i(12481);
        if (!TextUtils.isEmpty(gameId)) {
            rootView?.findViewById<TextView>(R.id.tvOpenGame)?.visibility = View.VISIBLE
        }else{
            rootView?.findViewById<TextView>(R.id.tvOpenGame)?.visibility = View.GONE
        }
        AppMethodBeat.o(12481);
    }

    /**
     * Records the launch outcome under the openStatus key, where 1 means the game activity was
     * started and 0 means any failure.
     */
    private fun trackOpenGame(result: Int) {
        AppMethodBeat.i(12477);
        val map = HashMap<String, String>()
        map["openStatus"] = result.toString()
        YppTracker.track(
            "ElementId-G8C858ED",
            "PageId-58F7722D", map
        )
        AppMethodBeat.o(12477);
    }

    override fun onDestroy() {
        AppMethodBeat.i(12476);
        super.onDestroy()
        // Stops the dot timer so it no longer fires or touches rootView after the board is gone.
        disposable?.dispose()
        AppMethodBeat.o(12476);
    }
}
