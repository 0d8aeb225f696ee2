/*
 * Hosts a game room screen that reads a room id, anchor uid and scene from its arguments, loads a
 * Doric panel, and reacts to LiveEvent bus events on the main thread. Those events start, change,
 * join and end the game held in xBoxGameRoot, and start, mute, message and stop an audio link.
 * Game state lives in xboxGameStarted, gameConfig and keyWord, and endXboxGame resets the flag and
 * the keyword. The audio link lives from startXboxLink until stopXboxGameLink nulls it. Link
 * observer callbacks are re-posted as LiveXBoxGameMultiLinkCallBackEvent with a type code and a
 * JSON payload, while panel intents and user events lead to dialogs, API calls or panel method
 * calls.
 */
package com.ixrovio.live.gameroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.GameRect
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.CMsgsDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LivePeopleInfoPanel
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.base.BaseFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.android.sudwrapper.state.SudAPPState
import com.velvatra.android.sudwrapper.utils.SudJsonUtils
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.link.audio.trtc.TRTCMultiGameRoomAudioLink
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.live_fragment_game_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The fields are shared by the bus handler, the panel intent listeners and the link observer, and
 * all of them run on the main thread or are posted back through the bus.
 */
class LiveGameRoomFragment : BaseFragment() {

    /**
     * Filled in initView from the arguments that newInstance writes.
     */
    private var liveRoomId: String? = null
    private var anchorUid: String? = null
    private var gameScene: String? = null
    /**
     * The user card that is open now. showUserCard sets it, and its dialog listener clears it.
     * FollowResultEvent updates its fan count while it exists.
     */
    private var peopleInfoPanel: LivePeopleInfoPanel? = null
    /**
     * Guards showUserCard, so a second card is not opened while this is true.
     */
    private var peopleInfoPanelShowing: Boolean = false

    companion object {

        /**
         * Type codes carried by LiveXBoxGameMultiLinkCallBackEvent. Each observer callback in
         * checkLinkObserver posts one of them together with its own JSON payload.
         */
        private const val CALLBACK_TYPE_LINK_SUCCESS = 1

        private const val CALLBACK_TYPE_ON_ERROR = 0

        private const val CALLBACK_TYPE_RECEIVE_MSG = 2

        private const val CALLBACK_TYPE_AUDIO_COMING = 3

        private const val CALLBACK_TYPE_REMOTE_USER_ENTERED = 4

        private const val CALLBACK_TYPE_REMOTE_USER_LEFT = 5

        /**
         * The bundle keys written here must match the keys initView reads back.
         */
        fun newInstance(liveRoomId: String?, anchorUid: String?, gameScene: String?): LiveGameRoomFragment {
            // Each AppMethodBeat.i in this class is closed by an o with the same number before
            // every return, including the early returns.
            AppMethodBeat.i(20716)
            val fragment = LiveGameRoomFragment()
            val bundle = Bundle()
            bundle.putString("liveRoomId", liveRoomId.stringOrEmpty)
            bundle.putString("anchorUid", anchorUid.stringOrEmpty)
            bundle.putString("gameScene", gameScene.stringOrEmpty)
            fragment.arguments = bundle
            AppMethodBeat.o(20716)
            return fragment
        }
    }

    /**
     * Set only by a game start event and read by initXboxContainerData. Change events pass their
     * config straight to reSelectGame and leave this field untouched.
     */
    private var gameConfig: SudGameConfig? = null

    /**
     * Created once by checkLinkObserver and reused for every link. stopXboxGameLink detaches it
     * but keeps the instance.
     */
    private var linkObserver: LinkObserver? = null

    /**
     * Set by startXboxGame and cleared by endXboxGame.
     */
    private var xboxGameStarted: Boolean = false

    /**
     * Stays null until startXboxLink sees the current user's uid with bizType "SUD_MULTI_LINK".
     * Every link call uses ?., so link events that arrive before then do nothing.
     */
    private var audioLink: TRTCMultiGameRoomAudioLink? = null

    /**
     * Word that sent text is matched against in handleKeyWordText. It is reset to empty by a null
     * word and by endXboxGame.
     */
    private var keyWord: String = ""

    override fun isImmersive() = true

    override fun usesEventBus() = true

    override fun getLayoutId() = R.layout.live_fragment_game_room


    /**
     * Reads the arguments, loads the panel bundle with room and scene, and then registers the
     * three intent listeners the panel can raise.
     */
    override fun initView() {
        super.initView()
        liveRoomId = arguments?.getString("liveRoomId").stringOrEmpty
        anchorUid = arguments?.getString("anchorUid").stringOrEmpty
        gameScene = arguments?.getString("gameScene").stringOrEmpty
        LogUtil.d(" [LiveGameRoomFragment][GameRoom]  liveRoomId:$liveRoomId  anchorUid:$anchorUid  gameScene: $gameScene")
        val json = JSONObject().apply {
            put("liveRoomId", liveRoomId)
            put("gameScene", gameScene)
        }
        doricPanel?.let {
            it.loadDoric("bundle://LiveXBoxGame_XYZSudRoomPanel", json)
        }
        doricPanel?.let {
            // Finishing the host activity also ends this fragment, which runs the teardown in
            // onDestroyView and onDestroy.
            it.addIntentListener("exitSudRoom") {
                LogUtil.d(" [LiveGameRoomFragment][GameRoom]  exitSudRoom ... ")
                activity?.finish()
            }
        }
        doricPanel?.let {
            // Reply to the "acquireNeedAuth" call that onReceiveEvent makes when the join button
            // is clicked. The join goes on only when the payload is not empty and needAuth reads
            // false.
            it.addIntentListener("acquireNeedAuthResult") {
                LogUtil.d(" [LiveGameRoomFragment][GameRoom]  acquireNeedAuthResult ...  data:$it")
                if (!TextUtils.isEmpty(it) && JSON.parseObject(it).getBoolean("needAuth").booleanOrFalse.not()) {
                    // The join request is sent as "app_common_self_in" with seatIndex -1,
                    // isSeatRandom true and teamId 1. If the game view is not an
                    // XboxGameMultiLinkView, nothing is sent.
                    val joinModel = SudAPPState.APPCommonSelfIn()
                    joinModel.seatIndex = -1
                    joinModel.isIn = true
                    joinModel.isSeatRandom = true
                    joinModel.teamId = 1
                    (xBoxGameRoot?.gameView as? XboxGameMultiLinkView)?.notifyAppState("app_common_self_in", SudJsonUtils.toJson(joinModel))
                }
            }
        }
        doricPanel?.let {
            // Takes the "text" field out of the payload and checks it for the keyword. An empty
            // payload or empty text is ignored.
            it.addIntentListener("sudRoomSendText") {
                LogUtil.d(" [LiveGameRoomFragment][GameRoom]  sudRoomSendText ... ")
                if (!TextUtils.isEmpty(it)) {
                    val text = JSON.parseObject(it).getString("text")
                    if (!TextUtils.isEmpty(text)) {
                        handleKeyWordText(text)
                    }
                }
            }
        }
    }


    /**
     * The Doric panel and the game view are torn down in onDestroyView while the view still
     * exists. Here the card flag is cleared, the audio link is stopped, and GameRect removed.
     */
    override fun onDestroy() {
        AppMethodBeat.i(21176)
        super.onDestroy()
        LogUtil.i("[LiveGameRoomFragment][GameRoom]  onDestroy ... ")
        doricPanel?.let {
            it.destroyPanel()
        }
        peopleInfoPanelShowing = false
        stopXboxGameLink()
        endXboxGame()
        AppMethodBeat.o(21176)
    }

    /**
     * Resets the panel and the game before super.onDestroyView, while the view accessors still
     * resolve.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(21209)
        doricPanel?.destroyPanel()
        // Besides resetting the view, this clears xboxGameStarted and keyWord, so a recreated view
        // starts a fresh game on the next start event.
        endXboxGame()
        super.onDestroyView()
        AppMethodBeat.o(21209)
    }

    /**
     * Dispatches bus events on the main thread. Game events drive xBoxGameRoot, link events drive
     * audioLink, and the rest open dialogs, follow users or call panel methods. Event types with
     * no branch fall through to the closing trace call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(20837)
        when (event) {
            is LiveEvent.LiveMultiLinkXBoxGameStartEvent -> {
                // A start event without data is dropped. The GameRect is provided before
                // startXboxGame runs, so the rect is already in Provider when the game is bound.
                if (event.data == null) {
                    AppMethodBeat.o(20837)
                    return
                }
                event.data?.gameRect?.let {
                    Provider.instance.provide(it)
                }
                // gameConfig is replaced on every start event, even after the game has started. It
                // is read only on the first start after endXboxGame.
                event.data?.gameConfig?.let {
                    this.gameConfig = it
                    startXboxGame()
                }
            }
            is LiveEvent.LiveMultiLinkXBoxGameChangeEvent -> {
                if (event.data == null) {
                    AppMethodBeat.o(20837)
                    return
                }
                // A change event replaces the provided rect and switches the game through
                // reSelectGame.
                event.data?.gameRect?.let {
                    Provider.instance.provide(it)
                }
                event.data?.gameConfig?.let {
                    reSelectGame(it)
                }
            }
            is LiveEvent.LiveMultiLinkXBoxJoinGameEvent -> {
                if (event.data == null) {
                    AppMethodBeat.o(20837)
                    return
                }
                xBoxGameRoot?.joinGame(event.data)
            }
            is LiveEvent.LiveMultiLinkXBoxGameStopEvent -> {
                endXboxGame()
            }
            is LiveEvent.XBoxGameJoinBtnClickEvent -> {
                // Starts the auth round trip. The answer comes back through the
                // "acquireNeedAuthResult" intent registered in initView.
                doricPanel?.callPanelMethod("acquireNeedAuth", "")
            }
            is LiveEvent.LiveXBoxGameMultiLinkStartEvent -> {
                // This check and the same check in the three branches below drop every link event
                // while LiveRepository.instance.isCoverTitleSet is true.
                if (LiveRepository.instance.isCoverTitleSet) {
                    AppMethodBeat.o(20837)
                    return
                }
                startXboxLink(event.data)
            }
            is LiveEvent.LiveXBoxGameMultiLinkStopEvent -> {
                if (LiveRepository.instance.isCoverTitleSet) {
                    AppMethodBeat.o(20837)
                    return
                }
                stopXboxGameLink()
            }
            is LiveEvent.LiveXBoxGameMultiLinkMuteEvent -> {
                if (LiveRepository.instance.isCoverTitleSet) {
                    AppMethodBeat.o(20837)
                    return
                }
                muteXboxLink(event.mute.booleanOrFalse)
            }
            is LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent -> {
                if (LiveRepository.instance.isCoverTitleSet) {
                    AppMethodBeat.o(20837)
                    return
                }
                sendLinkCmdMessage(event)
            }
            is LiveEvent.UserClickEvent -> {
                showUserCard(event.uid, event.blockAvatarClick)
            }
            is LiveEvent.UserClickPeopleInfoPanelDoricEvent -> {
                // An empty uid is ignored. Otherwise the uid is passed to the panel's avatar click
                // handler.
                if (TextUtils.isEmpty(event.uid)) {
                    AppMethodBeat.o(20837)
                    return
                }
                doricPanel?.callPanelMethod("handleUserCardAvtarClick", event.uid)
            }
            is LiveEvent.FollowClickEvent -> {
                // A status of true follows the user with the event's source, and false unfollows.
                if (event.status) {
                    followUser(event.uid, event.source)
                } else {
                    unFollowUser(event.uid)
                }
            }
            is LiveEvent.PrivateDialogClickEvent -> {
                // If event.any is not a LivePeopleInfo, the dialog opens with a null peopleInfo.
                showPrivateMessageDialog(event.any as? LivePeopleInfo)
            }
            is LiveEvent.FollowResultEvent -> {
                // Only has an effect while a user card is open.
                peopleInfoPanel?.updateFanCount(event.uid, event.status)
            }
            is LiveEvent.DoricEvent -> {
                // Only the keyboard key is handled here, and any other DoricEvent key is ignored.
                when (event.key) {
                    DoricEvent_GameRoomMsgInputShowKeyboard -> {
                        showMessageInputDialog()
                    }
                }
            }
            is LiveEvent.LiveMultiLinkXBoxGameKeyWordStateEvent -> {
                // A null word is stored as "", which turns off keyword hits until a new word
                // arrives.
                this.keyWord = event.word ?: ""
            }
        }
        AppMethodBeat.o(20837)
    }

    private fun startXboxGame() {
        AppMethodBeat.i(21165)
        LogUtil.i("[LiveGameRoomFragment][GameRoom]  startXboxGame ... ")
        // Starts at most once per game. endXboxGame clears xboxGameStarted, so until then later
        // start events only replace gameConfig.
        if (xboxGameStarted) {
            AppMethodBeat.o(21165)
            return
        }
        xboxGameStarted = true
        // Binding reads gameConfig, so the start branch in onReceiveEvent sets the config before
        // it calls this method.
        initXboxContainerData()
        AppMethodBeat.o(21165)
    }

    /**
     * Runs for the stop event, in onDestroyView and in onDestroy. It resets the game view,
     * withdraws the GameRect from Provider, clears the keyword and allows the next start.
     */
    private fun endXboxGame() {
        AppMethodBeat.i(21133)
        LogUtil.i("[LiveGameRoomFragment][GameRoom] endXboxGame ... ")
        xBoxGameRoot?.reset()
        Provider.instance.remove(GameRect::class.java)
        keyWord = ""
        xboxGameStarted = false
        AppMethodBeat.o(21133)
    }

    /**
     * Builds the container data from the arguments, gameConfig and the current user's uid5. The
     * follow and fan flags start false and isGameRoom is true. Nothing is bound while xBoxGameRoot
     * is null.
     */
    private fun initXboxContainerData() {
        AppMethodBeat.i(21171)
        xBoxGameRoot?.let {
            val xxqXboxContainerData = XxqXboxContainerData().also {
                it.anchorUid = anchorUid.stringOrEmpty
                it.isFollowAnchor = false
                it.isFans = false
                it.gameId = gameConfig?.sudGameId.stringOrEmpty
                it.gameName = gameConfig?.name.stringOrEmpty
                it.scene = gameConfig?.scene.stringOrEmpty
                it.isGameRoom = true
                it.liveRoomId = liveRoomId.stringOrEmpty
                it.joinUid = LiveUserManager.getInstance().uid5.stringOrEmpty
            }
            LogUtil.i("[LiveGameRoomFragment][GameRoom]  initXBoxGameContainerData ... xxqXboxContainerData:$xxqXboxContainerData ")
            it.bindGameData(xxqXboxContainerData)
        }
        AppMethodBeat.o(21171)
    }

    /**
     * Builds the observer only on the first call. The callbacks that report to the game each post
     * a LiveXBoxGameMultiLinkCallBackEvent, and the rest only call super or do nothing.
     */
    private fun checkLinkObserver() {
        AppMethodBeat.i(21162)
        if (linkObserver == null) linkObserver = object : LinkObserver.CommonLinkObserver() {
            override fun onUserJoined(uid: String) {
                AppMethodBeat.i(20768)
                super.onUserJoined(uid)
                AppMethodBeat.o(20768)
            }

            override fun onRenderView(view: Any?, uid: String?) {
            }

            fun onTryToReconnect() {
            }

            override fun onRoomReconnected() {
            }

            override fun onConnectionLost() {
            }

            // Posts type 5 with {"uid": userId} when a remote user leaves. The reason code is not
            // forwarded.
            override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
                AppMethodBeat.i(20742)
                val json = JSONObject().also {
                    it.put("uid", userId)
                }
                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(CALLBACK_TYPE_REMOTE_USER_LEFT, json))
                AppMethodBeat.o(20742)
            }

            // Posts type 4 with {"uid": userId} when a remote user joins.
            override fun onRemoteUserEnterRoom(userId: String) {
                AppMethodBeat.i(20745)
                val json = JSONObject().also {
                    it.put("uid", userId)
                }
                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(CALLBACK_TYPE_REMOTE_USER_ENTERED, json))
                AppMethodBeat.o(20745)
            }

            override fun onUserVolumesChanged(userVolumes: java.util.ArrayList<UserVolume>) {
                AppMethodBeat.i(20755)
                super.onUserVolumesChanged(userVolumes)
                AppMethodBeat.o(20755)
            }

            // Posts one AUDIO_COMING event for each user whose volume is above zero. For example,
            // the volumes A:0, B:12 and C:3 produce two events, one for B and one for C.
            override fun onVolumeUpdate(volumes: java.util.ArrayList<UserVolume>) {
                AppMethodBeat.i(20758)
                super.onVolumeUpdate(volumes)
                volumes.forEach { userVolume ->
                    if (userVolume.volume.intOrZero > 0) {
                        val json = JSONObject().also {
                            it.put("uid", userVolume.uid)
                        }
                        LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(CALLBACK_TYPE_AUDIO_COMING, json))
                    }
                }
                AppMethodBeat.o(20758)
            }

            override fun onSubCloudRoomAdded(data: SubCloudRoomData) {
                AppMethodBeat.i(20762)
                super.onSubCloudRoomAdded(data)
                AppMethodBeat.o(20762)
            }

            override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {
                AppMethodBeat.i(20766)
                super.onSubCloudRoomRemoved(data)
                AppMethodBeat.o(20766)
            }

            // Decodes the bytes as UTF-8 and parses them as a JSON object, then posts {"type":
            // cmdID, "msg": object}. runCatching drops any message that does not parse, so no
            // event is posted for it.
            override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
                AppMethodBeat.i(20752)
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                runCatching {
                    val json = JSONObject().also {
                        it.put("type", cmdID)
                        it.put("msg", JSONObject(String(message, Charsets.UTF_8)))
                    }
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(CALLBACK_TYPE_RECEIVE_MSG, json))
                }
                AppMethodBeat.o(20752)
            }

            // The error payload has code, errMsg and the current user's uid5. The Bundle is not
            // forwarded.
            override fun onError(errCode: Int, errMsg: String, b: Bundle?) {
                AppMethodBeat.i(20736)
                val json = JSONObject().also {
                    it.put("code", errCode)
                    it.put("errMsg", errMsg)
                    it.put("uid", LiveUserManager.getInstance().uid5)
                }
                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(CALLBACK_TYPE_ON_ERROR, json))
                AppMethodBeat.o(20736)
            }

            // Posts LINK_SUCCESS with an empty JSON object once the room is connected.
            override fun onRoomConnected() {
                AppMethodBeat.i(20748)
                super.onRoomConnected()
                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(CALLBACK_TYPE_LINK_SUCCESS, JSONObject()))
                AppMethodBeat.o(20748)
            }

            override fun onLocalViewReady(view: View) {
                AppMethodBeat.i(20772)
                super.onLocalViewReady(view)
                AppMethodBeat.o(20772)
            }
        }
        AppMethodBeat.o(21162)
    }

    /**
     * Acts only when the link data names the current user and bizType is "SUD_MULTI_LINK", and all
     * other link data is ignored.
     */
    private fun startXboxLink(data: LinkContentData?) {
        AppMethodBeat.i(21147)
        LogUtil.i("[LiveGameRoomFragment][GameRoom]  startXboxLink ...  data:$data  ")
        if (data == null) {
            AppMethodBeat.o(21147)
            return
        }
        if (data.uid == LiveUserManager.getInstance().uid5 && data.bizType == "SUD_MULTI_LINK") {
            // An existing link is reused, so a repeated start event calls startLink again on the
            // same link and ignores the new data.
            this.audioLink ?: run {
                this.audioLink = TRTCMultiGameRoomAudioLink(data)
            }
            this.audioLink?.startLink { code, desc ->
                LogUtil.d("[LiveGameRoomFragment][GameRoom] startLink code:$code" + "desc:$desc")
            }
            // The link starts with local audio muted. A later mute event with false calls
            // startLocalAudio and then unmutes.
            muteXboxLink(true)
            this.checkLinkObserver()
            // The observer is attached after startLink, using the single instance from
            // checkLinkObserver.
            this.audioLink?.setLinkObserver(linkObserver)
        }
        AppMethodBeat.o(21147)
    }

    /**
     * Detaching the observer first means callbacks raised while stopping reach no observer.
     * Nulling the field makes the next startXboxLink build a new link.
     */
    private fun stopXboxGameLink() {
        AppMethodBeat.i(21143)
        LogUtil.i("[LiveGameRoomFragment][GameRoom] stopXboxGameLink")
        this.audioLink?.setLinkObserver(null)
        this.audioLink?.stop()
        this.audioLink = null
        AppMethodBeat.o(21143)
    }

    /**
     * Unmuting first starts local audio and then clears the mute. Muting only sets the mute flag,
     * and local audio is not stopped.
     */
    private fun muteXboxLink(mute: Boolean) {
        AppMethodBeat.i(21152)
        LogUtil.i("[LiveGameRoomFragment][GameRoom]  muteXboxGameLink ...  mute:$mute ")
        if (!mute) {
            LogUtil.i("[LiveGameRoomFragment][GameRoom] startLocalAudio ... ")
            this.audioLink?.startLocalAudio()
        }
        this.audioLink?.setLocalAudioMuted(mute)
        AppMethodBeat.o(21152)
    }

    /**
     * Sends the command through the link with the event's type and message after intOrZero and
     * stringOrEmpty. Without a link the command is dropped.
     */
    private fun sendLinkCmdMessage(event: LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent) {
        AppMethodBeat.i(21157)
        LogUtil.i("[LiveGameRoomFragment][GameRoom]  sendXBoxGameLinkCmdMessage ...  event:$event type: ${event.type}  msg: ${event.msg} ")
        this.audioLink?.sendCustomCmd(event.type.intOrZero, event.msg.stringOrEmpty)
        AppMethodBeat.o(21157)
    }

    /**
     * Switches the game on the existing root view. xboxGameStarted and gameConfig are left as they
     * are.
     */
    private fun reSelectGame(config: SudGameConfig) {
        AppMethodBeat.i(21138)
        LogUtil.i("[LiveGameRoomFragment][GameRoom]  reSelectGame ...  config:$config  ")
        xBoxGameRoot?.changeGame(config)
        AppMethodBeat.o(21138)
    }

    /**
     * The follow call uses the room id from LiveRepository, not this fragment's liveRoomId, and
     * records the follow only on success. When the user is not logged in, the session is cleared
     * and no request is made.
     */
    private fun followUser(uid: String, source: Int) {
        AppMethodBeat.i(21182)
        if (AccountService.getInstance().isLoggedIn) {
            addDisposable(
                    LiveApi.getInstance().followUserFromRoom(uid, LiveRepository.instance.liveRoomId, source)
                            .subscribeWith(object : XxqResultSubscriber<Any?>() {
                                override fun onSuccesses(any: Any?) {
                                    AppMethodBeat.i(20776)
                                    UserRelationManager.getInstance().addFollow(uid)
                                    AppMethodBeat.o(20776)
                                }
                            })
            )
        } else {
            AccountService.getInstance().clearSession()
        }
        AppMethodBeat.o(21182)
    }

    /**
     * Unlike following, this sends the request without checking login, and the follow is removed
     * locally only on success.
     */
    private fun unFollowUser(uid: String) {
        AppMethodBeat.i(21185)
        addDisposable(
                LiveApi.getInstance().unFollowUser(uid).subscribeWith(object : XxqResultSubscriber<Any?>() {
                    override fun onSuccesses(any: Any?) {
                        AppMethodBeat.i(20824)
                        UserRelationManager.getInstance().removeFollow(uid)
                        AppMethodBeat.o(20824)
                    }
                })
        )
        AppMethodBeat.o(21185)
    }

    private fun handleKeyWordText(contentText: String) {
        AppMethodBeat.i(20839)
        // A hit means the keyword is contained in the sent text. For example, with keyWord
        // "apple", the text "apples" is a hit and "app" is not. While keyWord is empty, nothing
        // hits.
        if (keyWord.isNotEmpty() && contentText.contains(keyWord)) {
            // Reports the hit to the game view as "app_common_self_text_hit" with isHit, keyWord
            // and the full text.
            JSONObject().also {
                it.put("isHit", true)
                it.put("keyWord", keyWord)
                it.put("text", contentText)
                (xBoxGameRoot?.gameView as? XboxGameMultiLinkView)?.notifyAppState("app_common_self_text_hit", it.toString())
            }
        }
        AppMethodBeat.o(20839)
    }

    /**
     * Opens only while the activity is alive and is a FragmentActivity. Text sent from the dialog
     * is passed to the panel as "sendInputMsg".
     */
    private fun showMessageInputDialog() {
        AppMethodBeat.i(20844)
        if (!ActivityUtils.isActivityDestroyed(activity) && activity is FragmentActivity) {
            activity?.supportFragmentManager
                    ?.let { fragmentManager ->
                        MessageInputDialog()
                                .apply {
                                    setListener(object : MessageInputDialog.InputDialogListener {
                                        override fun onInputSent(content: String) {
                                            AppMethodBeat.i(20808)
                                            this@LiveGameRoomFragment.doricPanel?.callPanelMethod("sendInputMsg", content)
                                            AppMethodBeat.o(20808)
                                        }
                                    })
                                }
                                .show(fragmentManager)
                    }
        }
        AppMethodBeat.o(20844)
    }

    /**
     * Opens under the same activity check as the input dialog, with the given people info.
     */
    private fun showPrivateMessageDialog(mPeopleInfo: LivePeopleInfo?) {
        AppMethodBeat.i(21123)
        if (!ActivityUtils.isActivityDestroyed(activity) && activity is FragmentActivity) {
            val dialog = CMsgsDialog.newInstance()
            dialog.peopleInfo = mPeopleInfo
            val fm = activity?.supportFragmentManager
            fm?.let { dialog.show(it) }
        }
        AppMethodBeat.o(21123)
    }

    /**
     * Returns at once while a card is open or the uid is empty. The showing flag is set before the
     * activity check.
     */
    private fun showUserCard(uid: String?, blockAvatarClick: Boolean) {
        AppMethodBeat.i(21127)
        if (peopleInfoPanelShowing || TextUtils.isEmpty(uid) == true) {
            AppMethodBeat.o(21127)
            return
        }
        peopleInfoPanelShowing = true
        if (!ActivityUtils.isActivityDestroyed(activity) && activity is FragmentActivity) {
            activity?.supportFragmentManager?.let { fm ->
                peopleInfoPanel = LivePeopleInfoPanel.newInstance(
                        uid.stringOrEmpty,
                        false,
                        false,
                        blockAvatarClick,
                        "GAME",
                        liveRoomId.stringOrEmpty
                )
                // Once the card is destroyed, the flag and the reference are cleared, so the next
                // user click can open a new card.
                peopleInfoPanel?.setDialogListener(object : BaseDialogFragment.DialogListener {
                    override fun onDestroy() {
                        AppMethodBeat.i(20813)
                        peopleInfoPanelShowing = false
                        peopleInfoPanel = null
                        AppMethodBeat.o(20813)
                    }
                })
                peopleInfoPanel?.show(fm)
            }
        }
        AppMethodBeat.o(21127)
    }
}

/**
 * Key matched in the DoricEvent branch of onReceiveEvent to open the message input dialog.
 */
private const val DoricEvent_GameRoomMsgInputShowKeyboard = "DoricEvent_GameRoomMsgInputShowKeyboard"
