/*
 * Shows the chat room's bottom-bar microphone button and keeps it in step with the MicStatus and
 * CRoomInfoModel values shared through the container. onCreate registers observers on both values,
 * and each observer redraws the button on the UI thread. setup finds the button and calls
 * initView, which wires the click handler and draws the first state. A click logs a tracker event
 * and then runs a MicStatus update whose setter flips localMute. When unmuting without the
 * record-audio permission, it requests that permission first, and it records a granted
 * AudioPermission in the container.
 */
package com.elralix.chatroom.main.bottom

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.main.AudioPermission
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.MicStatus
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomRole
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.ui.toast.ToastCompat
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils

class BottomMicroBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * refreshMicStatus reads this lateinit view, so it must run only after setup has assigned it;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var ivMic: ImageView


    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(11465);
        ivMic = root.findViewById(R.id.ivMic)
        initView()
        AppMethodBeat.o(11465);
    }

    override fun onCreate() {
        AppMethodBeat.i(11466);
        super.onCreate()
        // Each observer only schedules refreshMicStatus on the UI thread, so the view is changed
        // there whichever thread the update arrives on.
        observe(MicStatus::class.java)?.addObserver(object : IObserver<MicStatus> {
            override fun onChanged(value: MicStatus?) {
                AppMethodBeat.i(11447);
                onMicStatusChanged(value)
                AppMethodBeat.o(11447);
            }

            private fun onMicStatusChanged(status: MicStatus?) {
                AppMethodBeat.i(11448);
                runOnUIThread {
                    AppMethodBeat.i(11446);
                    refreshMicStatus()
                    AppMethodBeat.o(11446);
                }
                AppMethodBeat.o(11448);
            }
        })
        // Room info is watched because refreshMicStatus also decides visibility from getRoomRole,
        // not only from the mic state.
        observe(CRoomInfoModel::class.java)?.addObserver(object : IObserver<CRoomInfoModel> {
            override fun onChanged(value: CRoomInfoModel?) {
                AppMethodBeat.i(11450);
                onRoomInfoChanged(value)
                AppMethodBeat.o(11450);
            }

            private fun onRoomInfoChanged(model: CRoomInfoModel?) {
                AppMethodBeat.i(11451);
                runOnUIThread {
                    AppMethodBeat.i(11449);
                    refreshMicStatus()
                    AppMethodBeat.o(11449);
                }
                AppMethodBeat.o(11451);
            }
        })
        AppMethodBeat.o(11466);
    }

    private fun initView() {
        AppMethodBeat.i(11466);
        // The click is logged with the room id before the toggle runs, so it is recorded even when
        // the toggle is refused.
        ivMic.setOnClickListener {
            AppMethodBeat.i(11445);
            YppTracker.trackEvent("ElementId-9CF63BH4", "PageId-58F7722D", "roomId", getRoomId3())
            updateMicStatus()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(11445);
        }
        // Draws the current state right away instead of waiting for the first change.
        refreshMicStatus()
        AppMethodBeat.o(11466);
    }

    private fun updateMicStatus() {
        AppMethodBeat.i(11466);
        processLocalMute()
        AppMethodBeat.o(11466);
    }

    private fun processLocalMute() {
        AppMethodBeat.i(11466);
        // update passes the current MicStatus through the setter and stores whatever it returns.
        // If no MicStatus is registered, observe gives null and the click does nothing.
        observe(MicStatus::class.java)?.update(object : Setter<MicStatus> {
            override fun set(value: MicStatus?): MicStatus? {
                AppMethodBeat.i(11463);
                val status = handleMicToggle(value)
                AppMethodBeat.o(11463);
                return status
            }


            // Returns the same instance it was given, with only localMute flipped, so observers
            // see the toggle through the MicStatus update; a null status stays null.
            private fun handleMicToggle(status: MicStatus?): MicStatus? {
                AppMethodBeat.i(11464);
                if (status == null) {
                    AppMethodBeat.o(11464);
                    return null
                }

                // A remote mute blocks any local toggle; the user gets a toast and the status
                // comes back untouched.
                if (status.remoteMute) {
                    ToastUtil.showShortResAsync(R.string.seat_muted)
                    AppMethodBeat.o(11464);
                    return status
                }

                // With no activity, nothing changes, because the permission check is built on it.
                if (ChatRoomModule.getActivity() != null) {
                    // Only unmuting, where localMute is true, needs the record permission; muting
                    // flips the flag directly in the else branch.
                    if (status.localMute) {
                        val rxPermission = RxPermissions(ChatRoomModule.getActivity())
                        if (rxPermission.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            val permission = acquire(AudioPermission::class.java)
                            // An AudioPermission is created only when none exists. It is
                            // registered as false and then updated to true, so its observers see a
                            // change to granted. An existing one is left as it is.
                            if (permission == null) {
                                provide(AudioPermission(false))
                                observe(AudioPermission::class.java)
                                        ?.update(Setter<AudioPermission> {
                                            AppMethodBeat.i(11453);
                                            it?.granted = true
                                            AppMethodBeat.o(11453);
                                            it
                                        })
                            }
                            // For example, localMute true becomes false, and the toast for the new
                            // state is shown.
                            status.localMute = !status.localMute
                            ToastUtil.showShortAsync(if (status.localMute) "麦克风已关闭" else "麦克风已开启")
                        } else {
                            // The request is asynchronous, so this setter returns the status
                            // unchanged, and nothing is toggled yet. Once the user answers, the
                            // result arrives in this callback.
                            rxPermission.request(Manifest.permission.RECORD_AUDIO).subscribe {
                                AppMethodBeat.i(11462);
                                if (it == true) {
                                    val permission = acquire(AudioPermission::class.java)
                                    if (permission == null) {
                                        provide(AudioPermission(false))
                                        observe(AudioPermission::class.java)
                                                ?.update(Setter<AudioPermission> {
                                                    AppMethodBeat.i(11456);
                                                    it?.granted = true
                                                    AppMethodBeat.o(11456);
                                                    it
                                                })
                                    }
                                    // The flip runs as a fresh update on the value current at that
                                    // moment, not on the status captured earlier, so MicStatus
                                    // observers are notified of it.
                                    observe(MicStatus::class.java)
                                            ?.update(Setter<MicStatus> {
                                                AppMethodBeat.i(11459);
                                                if (it != null) {
                                                    it.localMute = !it.localMute
                                                    ToastUtil.showShortAsync(if (it.localMute) "麦克风已关闭" else "麦克风已开启")
                                                }
                                                AppMethodBeat.o(11459);
                                                it
                                            })
                                } else {
                                    // On denial, a toast asks for the recording permission. If the
                                    // activity is still available, the app's system settings page
                                    // is opened so it can be granted there.
                                    ToastCompat.makeText(EnvironmentService.getInstance().getContext(), ResourceUtils.getString(R.string.open_recorder_permission), Toast.LENGTH_SHORT).show()
                                    if (ChatRoomModule.getActivity() != null) {
                                        CommonUtils.openAppDetailsSettings(ChatRoomModule.getActivity())
                                    }
                                }
                                AppMethodBeat.o(11462);
                            }
                        }
                    } else {
                        // Muting needs no permission, so the flag flips at once; for example,
                        // false becomes true.
                        status.localMute = !status.localMute
                        ToastUtil.showShortAsync(if (status.localMute) "麦克风已关闭" else "麦克风已开启")
                    }
                    AppMethodBeat.o(11464);
                    return status
                }
                AppMethodBeat.o(11464);
                return status
            }
        })
        AppMethodBeat.o(11466);
    }

    private fun refreshMicStatus() {
        AppMethodBeat.i(11466);
        val status = acquire(MicStatus::class.java)
        // Only hosts and guests get a mic button; every other role hides it.
        if (getRoomRole() == RoomRole.HOST || getRoomRole() == RoomRole.GUEST) {
            ivMic.visibility = View.VISIBLE
            // isMuted, not localMute, drives the look, so a remote mute also shows as selected;
            // a missing status shows as unmuted.
            ivMic.isSelected = status?.isMuted() ?: false
        } else {
            ivMic.visibility = View.GONE
        }
        AppMethodBeat.o(11466);
    }

    /**
     * This board claims no message type, and onReceiveMessage below does nothing.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(11467);
        AppMethodBeat.o(11467);
        return false
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(11468);
        AppMethodBeat.o(11468);
    }


}
