/*
 * Shows the youth-mode dialog when a live room component is created. This happens only when
 * CommonUtils.isUniverseApp() is true and no YouthModelDialog is already showing. The youth info
 * request runs through an XxqResultSubscriber that is added to the component's composite. On
 * success with show true, the info's indexPageUrl is merged with the cached youngUserConfig
 * preference, and the result is written back before the dialog is built. Choosing to open youth
 * mode in the dialog posts a LiveRoomFinishEvent(false) that closes the room. The room exit, reset
 * and refresh hooks do nothing else.
 */
package com.ixrovio.live.liveroom.dialogcontainer.youth

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.lux.dialog.YouthInfo
import com.ixrovio.lux.dialog.YouthModelDialog
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.util.base.JsonUtil
import io.reactivex.disposables.Disposable

class XYZYouthComponent : BaseComponent() {

    override fun onCreate() {
        AppMethodBeat.i(83267)
        super.onCreate()
        if (CommonUtils.isUniverseApp()) {
            // The isShown check keeps a second youth dialog from being fetched and stacked while
            // one is already up.
            if (!YouthModelDialog.isShown()) {
                showYouthModelDialog()
            }
        }
        AppMethodBeat.o(83267)
    }


    private fun showYouthModelDialog() {
        AppMethodBeat.i(83269)
        val subscriber = LiveApiNew.fetchYouthInfo()
            .subscribeWith(object : XxqResultSubscriber<YouthInfo>() {
                // Calls the base onSuccesses first, so the superclass's handling still runs even
                // though onSuccesses is overridden to route here.
                fun handleYouthInfo(t: YouthInfo?) {
                    AppMethodBeat.i(83262)
                    super.onSuccesses(t)
                    // Null info, or a show flag that is false or null, leaves both the preference
                    // and the screen untouched.
                    if (t?.show == true) {
                        // Runs before newInstance so the dialog is built with the merged
                        // indexPageUrl.
                        updateYoungConfig(t)
                        val dialog = YouthModelDialog.newInstance(t).apply {
                            // Leaving youth mode closes the live room
                            setOpenListener {
                                AppMethodBeat.i(83257)
                                LiveHelper.postEvent(LiveEvent.LiveRoomFinishEvent(false))
                                AppMethodBeat.o(83257)
                            }
                        }

                        // With no fragment manager the dialog is silently skipped, but the
                        // preference has already been rewritten.
                        currentFragmentManager?.let {
                            dialog.show(it)
                        }
                    }
                    AppMethodBeat.o(83262)
                }

                override fun onSuccesses(t: YouthInfo?) {
                    AppMethodBeat.i(83264)
                    handleYouthInfo(t)
                    AppMethodBeat.o(83264)
                }

            })
        // Registers the request so it is disposed along with the component's other subscriptions;
        // the cast is needed because subscribeWith returns the subscriber type.
        addToComposite(subscriber as Disposable)
        AppMethodBeat.o(83269)
    }

    private fun updateYoungConfig(t: YouthInfo) {
        AppMethodBeat.i(83271)
        // A missing key reads as an empty string, and a failed parse yields null, so either case
        // falls back to a fresh YoungUserConfig.
        val youngUserConfigModel = JsonUtil.fromJsonClass(
            GeneralPreference.getInstance().getString("youngUserConfig", ""),
            YoungUserConfig::class.java
        ) ?: YoungUserConfig()
        // The server value wins when non-empty, otherwise the cached one fills in. Example: server
        // sends "" and the cache holds "a", so t gets "a". Server sends "b", so t keeps "b" and
        // the cache becomes "b".
        t.indexPageUrl = if (TextUtils.isEmpty(t.indexPageUrl)) {
            youngUserConfigModel.indexPageUrl
        } else t.indexPageUrl
        youngUserConfigModel.indexPageUrl = t.indexPageUrl
        // The preference is rewritten on every successful show, even when the URL did not change.
        GeneralPreference.getInstance().putString(
            "youngUserConfig",
            JsonUtil.toJsonString(youngUserConfigModel)
        )
        AppMethodBeat.o(83271)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(83275)
        AppMethodBeat.o(83275)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(83272)
        AppMethodBeat.o(83272)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(83274)
        AppMethodBeat.o(83274)
    }

}
