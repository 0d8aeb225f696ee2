/*
 * Hosts the red-packet H5 page behind the ARouter path "/live/redpacket". Route extras are
 * injected first, and empty values are filled from the live room state. The values are then turned
 * into a URL that is put on the intent as "url", before H5Activity.onCreate runs. Order matters:
 * inject, then prepareIntentParams, then super.onCreate, so the extras are already on the intent
 * when the parent is created. If preparation fails, the activity is created and then finished at
 * once. Custom enter and exit animations wrap its lifetime, and saved fragment state is dropped
 * when the state is saved.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.velvatra.android.h5container.H5Activity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.IgnorePage

@Route(path = "/live/redpacket")
@IgnorePage
class CreateRedPacketActivity : H5Activity() {

    /**
     * Set from the route extra "uid" by ARouter.inject; when null or empty, prepareIntentParams
     * replaces it with the anchor uid of the current room.
     */
    @JvmField
    @Autowired(name = "uid")
    var userUid: String? = ""
    /**
     * When null or empty, this is replaced with LiveRepository's current room id.
     */
    @JvmField
    @Autowired(name = "liveRoomId")
    var liveRoomId: String? = ""
    /**
     * This is only set from the route extras and is not defaulted here, so it goes into the URL
     * exactly as it was injected.
     */
    @JvmField
    @Autowired(name = "coverId")
    var coverId: String? = ""
    /**
     * When null or empty, this is filled from the room's fan club info and is the only value
     * URL-encoded when the URL is built.
     */
    @JvmField
    @Autowired(name = "fansClubName")
    var fansClubName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState),this ,false,7083,0).isSupported) {
            return
        }
        AppMethodBeat.i(102177)
        // Must run before prepareIntentParams, which reads the injected fields.
        ARouter.getInstance().inject(this)
        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        // Runs before super.onCreate so the "url" extra is already on the intent when the parent
        // is created.
        val prepared = prepareIntentParams()
        super.onCreate(savedInstanceState)
        // On failure, the activity still goes through super.onCreate and is then closed, which
        // also plays the exit animation in finish.
        if (!prepared) finish()
        AppMethodBeat.o(102177)
    }

    fun prepareIntentParams(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(),this ,false,7083,1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(102178)
        val liveRepository = LiveRepository.instance
        // The room type decides where the anchor uid and fan club name come from, and whether an
        // empty uid is fatal.
        val dataLive = liveRepository.roomType
        if (liveRoomId.isNullOrEmpty()) {
            liveRoomId = liveRepository.liveRoomId
        }
        if (userUid.isNullOrEmpty()) {
            // In ROUND rooms, the uid comes from the RoundMicInfo held by Provider, and a missing
            // info becomes an empty string; other room types use the repository's anchor uid.
            userUid = if (dataLive == RoomType.ROUND) {
                Provider.instance.acquire(RoundMicInfo::class.java)?.anchorUid.stringOrEmpty()
            } else {
                liveRepository.anchorUid
            }
        }

        // Only ROUND rooms refuse an empty uid, with a toast and false; other room types go on and
        // put an empty uid into the URL.
        if (dataLive == RoomType.ROUND) {
            if (userUid.isNullOrEmpty()) {
                LuxToast.show("主播离开，无法发红包")
                // Every return path closes the AppMethodBeat pair opened with 102178.
                AppMethodBeat.o(102178)
                return false
            }
        }

        if (fansClubName.isNullOrEmpty()) {
            fansClubName = if (dataLive == RoomType.ROUND) {
                Provider.instance.acquire(RoundMicInfo::class.java)?.fansClubName.stringOrEmpty()
            } else {
                liveRepository.fansClubInfo?.fansClubName.stringOrEmpty()
            }
        }

        // The URL is empty when the remote config has no red-packet base URL.
        intent.putExtra("url", buildRedPacketUrl())
        intent.putExtra("yppHideNavBar", "1")
        AppMethodBeat.o(102178)
        return true
    }

    override fun finish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(),this ,false,7083,3).isSupported) {
            return
        }
        AppMethodBeat.i(102180)
        // The exit animation override is applied after super.finish, pairing with the enter
        // override in onCreate.
        super.finish()
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
        AppMethodBeat.o(102180)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(outState),this ,false,7083,4).isSupported) {
            return
        }
        AppMethodBeat.i(102181)
        // The removal runs after super, so the saved-state bundle is already written when the
        // fragment entries are taken out.
        super.onSaveInstanceState(outState)
        // Drop saved fragment state so fragments are not restored
        outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.apply {
            remove("android:support:fragments")
            remove("android:fragments")
        }
        AppMethodBeat.o(102181)
    }

    /**
     * The fan club name is URL-encoded and other values are appended as they are, e.g. liveRoomId=12, uid=34, fansClubName="",
     * coverId="" gives "<base>?liveRoomId=12&uid=34&fansClubName=&coverId=" ("&" in place of "?" when the base has a query).
     */
    fun buildRedPacketUrl(): String{
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(),this ,false,7083,2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(102179)
        // Reads the base URL from ConfigService under "xxqRedPacketUrl", with an empty default.
        val redPacketConfig = ConfigService.getInstance().getString("xxqRedPacketUrl", "")
        // With no configured base, this returns an empty string rather than building a URL from
        // the parameters alone.
        if (TextUtils.isEmpty(redPacketConfig)) {
            AppMethodBeat.o(102179)
            return ""
        }
        return "$redPacketConfig${if (redPacketConfig.contains("?")) "&" else "?"}liveRoomId=$liveRoomId&uid=$userUid&fansClubName=${Uri.encode(fansClubName)}&coverId=$coverId".also {
            // Closing the trace inside also means it runs only after the full string has been
            // built.
            AppMethodBeat.o(102179)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus),this ,false,7083,7).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Unlike the other methods, this uses AppMethodBeat.at with the focus flag instead of an
        // i/o pair.
        AppMethodBeat.at(this, hasFocus)
    }
}
