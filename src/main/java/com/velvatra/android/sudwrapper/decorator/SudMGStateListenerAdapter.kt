/*
 * Supplies a default ISudMGStateListener in which every callback that receives an
 * ISudFSMStateHandle passes it to SudStateHandleUtils.replySuccess without reading the state name,
 * JSON or model. The callbacks that receive no handle (log, start, destroy, loading progress) have
 * empty bodies. Beyond the two interface state callbacks, it declares one handle method per
 * SudMGState model type; some also take a nullable userId. No fields are kept, so calls share no
 * state and may arrive in any order or more than once.
 */
package com.velvatra.android.sudwrapper.decorator

import com.velvatra.android.sudwrapper.listener.ISudMGStateListener
import com.velvatra.android.sudwrapper.state.SudMGState
import com.velvatra.android.sudwrapper.utils.SudStateHandleUtils
import tech.renlefen.mgp.core.ISudFSMStateHandle

/**
 * 简化 listener 的适配器
 */
class SudMGStateListenerAdapter : ISudMGStateListener {

    /**
     * Empty body, so the log text is dropped; there is no handle here, so there is nothing to
     * reply to.
     */
    override fun onGameLog(dataJson: String?) {

    }

    /**
     * Neither state nor dataJson is inspected, so a known state, an unknown one, or a null
     * dataJson all lead to the same single replySuccess call on this handle.
     */
    override fun onGameStateChange(handle: ISudFSMStateHandle, state: String, dataJson: String?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Empty lifecycle hook with no handle parameter, so nothing is acknowledged or recorded when
     * the game starts.
     */
    override fun onGameStarted() {

    }

    /**
     * Empty like onGameStarted; no cleanup happens here because the adapter holds no fields to
     * release.
     */
    override fun onGameDestroyed() {

    }

    /**
     * stage, retCode and progress are all ignored, so a non-zero retCode or any progress value
     * produces no effect from this adapter.
     */
    override fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {

    }

    /**
     * userId, state and dataJson are unused; every player-scoped state gets the same replySuccess
     * on its handle, just as onGameStateChange does for game-scoped ones.
     */
    override fun onPlayerStateChange(handle: ISudFSMStateHandle, userId: String, state: String, dataJson: String?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Each handle method from here on takes an already typed SudMGState model that may be null;
     * the model is never dereferenced, so a null model still reaches replySuccess without error.
     */
    fun handleCommonSelfXResp(handle: ISudFSMStateHandle, model: SudMGState.MGCommonAPPCommonSelfXResp?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameAsr(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameASR?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameBgMusicState(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameBgMusicState?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameSound(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameSound?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameSoundList(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameSoundList?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameSoundState(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameSoundState?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * The typed game-state model is ignored just like the raw state string in onGameStateChange;
     * no game state is stored or compared here.
     */
    fun handleGameState(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameState?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleKeyWordToHit(handle: ISudFSMStateHandle, model: SudMGState.MGCommonKeyWordToHit?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handlePublicMessage(handle: ISudFSMStateHandle, model: SudMGState.MGCommonPublicMessage?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickCancelJoinBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickCancelJoinBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickCancelReadyBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickCancelReadyBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickGameSettleAgainBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickGameSettleAgainBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickGameSettleCloseBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickGameSettleCloseBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickJoinBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickJoinBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Like every other handler in the adapter, this one replies success on handle.
     */
    fun handleSelfClickReadyBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickReadyBtn?) {
        // 准备按钮点击同样回复 handle
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickShareBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickShareBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickStartBtn(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfClickStartBtn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Settlement data is not read, so no scores or results are taken from the model before the
     * reply.
     */
    fun handleGameSettle(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameSettle?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameDiscoAction(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameDiscoAction?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameDiscoActionEnd(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameDiscoActionEnd?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfHeadphone(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfHeadphone?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameAddAiPlayers(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameAddAIPlayers?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameNetworkState(handle: ISudFSMStateHandle, model: SudMGState.MGCommonGameNetworkState?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Handlers from here on also receive a nullable userId; it is never read, so a null id still
     * leads to replySuccess on the handle.
     */
    fun handlePlayerIn(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonPlayerIn?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handlePlayerReady(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonPlayerReady?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handlePlayerCaptain(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonPlayerCaptain?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handlePlayerOnline(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonPlayerOnline?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handlePlayerPlaying(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonPlayerPlaying?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfClickGamePlayerIcon(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonSelfClickGamePlayerIcon?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfDieStatus(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonSelfDieStatus?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfTurnStatus(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonSelfTurnStatus?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handlePlayerChangeSeat(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonPlayerChangeSeat?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleSelfSelectStatus(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonSelfSelectStatus?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Unlike the surrounding player-scoped handlers, this one has no userId parameter, matching
     * the self-only handlers earlier in the class.
     */
    fun handleSelfMicrophone(handle: ISudFSMStateHandle, model: SudMGState.MGCommonSelfMicrophone?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleGameCountdownTime(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGCommonGameCountdownTime?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * The Dg handlers keep the same shape of handle, nullable userId and nullable model, and also
     * only reply success.
     */
    fun handleDgErrorAnswer(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGDGErroranswer?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleDgPainting(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGDGPainting?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleDgSelecting(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGDGSelecting?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    fun handleDgTotalScore(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGDGTotalscore?) {
        SudStateHandleUtils.replySuccess(handle)
    }

    /**
     * Last handler; the score model is unused, so adding real handling to any method means reading
     * model or userId before or instead of the replySuccess call.
     */
    fun handleDgScore(handle: ISudFSMStateHandle, userId: String?, model: SudMGState.MGDGScore?) {
        SudStateHandleUtils.replySuccess(handle)
    }

}
