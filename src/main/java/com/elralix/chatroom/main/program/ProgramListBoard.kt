/*
 * This chat-room board shows the current programme entry and opens the programme list dialog.
 * setup inflates the entry and calls refresh. onCreate observes CRoomInfoModel so that refresh
 * reruns on the UI thread whenever room info changes. A click fetches the programme list by room
 * id, replaces any open ProgramDialog and tracks whether the list was empty. Board messages close
 * that dialog or change a programme subscription, reporting the result to a DoricPromise carried
 * in the message.
 */
package com.elralix.chatroom.main.program

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JavaValue
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.ProgramInfoModel
import com.elralix.chatroom.entity.Programme
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import pub.doric.extension.bridge.DoricPromise

class ProgramListBoard(container: Container) : ChatRoomBoard(container) {


    /**
     * Holds the dialog opened by the last successful fetch, so it can be dismissed before a new
     * one opens or on MSG_HIDE_FM_DIALOG. It is null when no dialog is shown.
     */
    private var programDialog: ProgramDialog? = null

    private var programRootView: LinearLayout? = null
    private var programIcon: ImageView? = null
    private var programTime: TextView? = null
    private var programDes: TextView? = null
    private var programIconFont: TextView? = null
    /**
     * Created on the first refresh with isPlay == 1 and reused on every later refresh.
     */
    private var apngDrawable: APNGDrawable? = null

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(13011)
        // Only these two message types reach onReceiveMessage.
        val canHandle = msgType == BoardMessage.MSG_HIDE_FM_DIALOG
                || msgType == BoardMessage.MSG_SUBSCRIBE_FM
        AppMethodBeat.o(13011)
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(13012)
        when (msgType) {
            BoardMessage.MSG_HIDE_FM_DIALOG -> {
                // Dismissal is posted to the UI thread instead of running on the caller's thread.
                runOnUIThread {
                    AppMethodBeat.i(13005)
                    dismissProgramDialog()
                    AppMethodBeat.o(13005)
                }
            }
            BoardMessage.MSG_SUBSCRIBE_FM -> {
                (msg as? Map<*, *>)?.let {
                    val programmeId = it["programmeId"]?.toString() ?: ""
                    val isSub = it["isSub"]?.toString()
                    var doricPromise = it["doricPromise"] as? DoricPromise
                    subscribeProgramme(programmeId, ConvertUtils.toInt(isSub, 0), doricPromise)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(13012)
    }

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(13013)

        // attachToRoot is true, so inflate returns root itself, and the lookups below search
        // inside root.
        val rootView = LayoutInflater.from(context).inflate(R.layout.chatroom_program_list, root, true) as ViewGroup
        programRootView = rootView.findViewById(R.id.llProgramRoot)
        programIcon = rootView.findViewById(R.id.ivProgramListIcon)
        programTime = rootView.findViewById(R.id.tvProgramTime)
        programDes = rootView.findViewById(R.id.tvProgramDes)
        programIconFont = rootView.findViewById(R.id.tvProgramIconfont)

        CommonUtils.applyIconTypeface(programIconFont)

        programRootView?.setOnClickListener {
            AppMethodBeat.i(13008)
            // When isSlowClick returns true, the click ends here without a request.
            if (FastClickLimitUtil.isSlowClick()) {
                AppMethodBeat.o(13008)
                return@setOnClickListener
            }
            register(ChatRoomApi.getProgrammes(container?.getRoomId4())
                    .subscribeWith(object : ApiSubscriber<List<Programme>>() {
                        override fun handleError(throwable: Throwable?) {
                        }

                        override fun handleData(t: List<Programme>?) {
                            AppMethodBeat.i(13006)
                            // Any dialog still open from an earlier click is closed before the
                            // reference is replaced.
                            dismissProgramDialog()
                            val t1 = ProgramInfoModel.ProgramCombine()
                            // isCollect is 1 only when the room create model reports hasCollect()
                            // true. A null model gives 0.
                            t1.isCollect = if (getRoomCreateModel()?.hasCollect() == true) 1 else 0
                            t1.modelArr = t
                            t1.fmListName = "节目单"
                            programDialog = ProgramDialog.newInstance(t1)
                            programDialog?.showDialog(getFragmentManager())

                            // status is "0" for a null or empty list and "1" otherwise, so a list
                            // of three programmes tracks status "1".
                            val pArrayOf = arrayOf("status" to if (t.isNullOrEmpty()) "0" else "1")
                            YppTracker.trackClickWithParams("ElementId-D7CH4524", "PageId-58F7722D", mapOf(*pArrayOf))
                            AppMethodBeat.o(13006)
                        }

                    }))
            AppMethodBeat.o(13008)
        }


        refresh()
        AppMethodBeat.o(13013)
    }

    override fun onCreate() {
        AppMethodBeat.i(13014)
        super.onCreate()
        observe(CRoomInfoModel::class.java)?.addObserver(object : IObserver<CRoomInfoModel> {
            override fun onChanged(t: CRoomInfoModel?) {
                AppMethodBeat.i(13004)
                // refresh changes views, so it is posted to the UI thread from the observer.
                runOnUIThread(Runnable {
                    AppMethodBeat.i(13002)
                    refresh()
                    AppMethodBeat.o(13002)
                })
                AppMethodBeat.o(13004)
            }

        })
        AppMethodBeat.o(13014)
    }

    /**
     * A null programmeInfo hides the entry. With isPlay 1, the entry shows the animated APNG icon
     * and the bundled DIN font for the time. Any other isPlay value shows the static icon with the
     * default typeface. Both visible cases then set the time and title text.
     */
    private fun refresh() {
        AppMethodBeat.i(13014)
        val programmeInfo = getRoomInfoModel().programmeInfo
        if (programmeInfo != null) {
            programRootView?.setViewVisible(true)
            if (programmeInfo.isPlay == 1) {
                if (apngDrawable == null) {
                    apngDrawable = APNGDrawable.fromResource(EnvironmentService.getInstance().getContext(), R.raw.chatroom_program_has_program)
                }
                programIcon?.setImageDrawable(apngDrawable)

                context?.let {
                    programTime?.setTypeface(Typeface.createFromAsset(it.assets, "fonts/DINAlternate-Bold.ttf"))
                }

            } else {
                programIcon?.setImageResource(R.drawable.chatroom_program_no_program)
                programTime?.setTypeface(Typeface.DEFAULT)
            }
            programTime?.text = programmeInfo.timeDesc
            programDes?.text = programmeInfo.title
        } else {
            programRootView?.setViewVisible(false)
        }
        AppMethodBeat.o(13014)
    }

    /**
     * With no open dialog, only the null assignment has an effect. Clearing the reference keeps
     * later calls from dismissing a stale dialog.
     */
    private fun dismissProgramDialog() {
        AppMethodBeat.i(13014)
        programDialog?.dismiss()
        programDialog = null
        AppMethodBeat.o(13014)
    }

    /**
     * 订阅或取消订阅
     */
    private fun subscribeProgramme(programmeId: String, isSub: Int, doricPromise: DoricPromise?) {
        AppMethodBeat.i(13015)
        // isSub is passed to the API unchanged and also selects which toast is shown after a true
        // result.
        register(ChatRoomApi.subscribeProgramme(programmeId, isSub)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleError(throwable: Throwable?) {
                        doricPromise?.resolve(JavaValue(false))
                    }

                    override fun handleData(t: Boolean?) {
                        AppMethodBeat.i(13009)
                        // The promise resolves with true only on a true result; an error resolves it
                        // with false, and a false result leaves it unresolved.
                        if (t == true) {
                            doricPromise?.resolve(JavaValue(true))
                            if (isSub == 0)
                                showToast("已订阅节目")
                            else
                                showToast("已取消订阅")
                        }
                        AppMethodBeat.o(13009)
                    }

                }))
        AppMethodBeat.o(13015)
    }
}
