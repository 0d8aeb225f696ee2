/*
 * Turns a game entry request into a running game in three steps. A POST login call yields a code,
 * the code leads into SDK initialization, and only a successful initialization loads the game
 * through SudMGP.loadMG. load chains these steps as Flowables, so the network call and SDK work
 * wait until the result is subscribed to, and failures in these steps reach the subscriber as
 * onError. Each public method first calls PatchDispatcher.dispatch and, when the result reports
 * isSupported, returns that result in place of its own body. AppMethodBeat.i and AppMethodBeat.o
 * calls with matching numbers bracket each body and each branch that leaves it.
 */
package com.velvatra.android.sudwrapper.service

import android.app.Activity
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.sudwrapper.model.GameEnterModel
import com.velvatra.android.sudwrapper.model.LoginRes
import com.velvatra.android.sudwrapper.model.SudSDK
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import tech.renlefen.mgp.core.ISudFSMMG
import tech.renlefen.mgp.core.ISudFSTAPP
import tech.renlefen.mgp.core.ISudListenerInitSDK
import tech.renlefen.mgp.core.SudMGP
import java.lang.ref.WeakReference

/**
 * Holds the SudSDK whose appId and appKey are passed to SudMGP.initSDK when load runs.
 */
class SudGameLoader(private val sdk: SudSDK) {
    companion object {
    }

    /**
     * Posts a login request and emits the code from its response. ext is added as the ext
     * parameter only when it is non-null and non-empty, so for ext = "" the request goes out
     * without it.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCode(ext: String?): Flowable<String> {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(ext), this, false, 16961, 1)
        if (result.isSupported) {
            return result.result as Flowable<String>
        }

        AppMethodBeat.i(1061)
        val flowable = ApiServiceManager.getInstance().obtainService(Api::class.java).let {
            val request = RequestParam.paramBuilder().apply {
                if (!ext.isNullOrEmpty()) {
                    putParam("ext", ext)
                }
            }.build().requestBody
            it.login(request)
                .map(ResponseFunc<LoginRes>())
                .map {
                    AppMethodBeat.i(1027)
                    // A supported patch result replaces the code that would be read from the
                    // LoginRes.
                    val codeResult = PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 16957, 0)
                    if (codeResult.isSupported) {
                        AppMethodBeat.o(1027)
                        return@map codeResult.result as String
                    }

                    AppMethodBeat.i(1030)
                    // A null or empty code is thrown as RuntimeException("sud login failed").
                    // RxJava turns a throw inside map into onError, so downstream never receives
                    // an empty code.
                    if (it.code.isNullOrEmpty()) {
                        val runtimeException = RuntimeException("sud login failed")
                        AppMethodBeat.o(1030)
                        throw runtimeException
                    }
                    // apply lets both trace sections close before the code is returned as the map
                    // result.
                    it.code.apply {
                        AppMethodBeat.o(1030)
                        AppMethodBeat.o(1027)
                        return@map this
                    }
                }.compose(
                    com.elralix.net.lift.RxSchedulers.ioToMain()
                )
        }
        AppMethodBeat.o(1061)
        return flowable
    }

    /**
     * Loads the game for the entry model with the login code, passing uid, roomId and gameId from
     * the model and the fixed language "zh-CN". activity may be null when it comes from the weak
     * reference in load, and a null return is treated as a failure by load.
     */
    fun loadGame(
        activity: Activity?,
        enterModel: GameEnterModel,
        code: String,
        listener: ISudFSMMG?
    ): ISudFSTAPP? {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(activity, enterModel, code, listener),
            this,
            false,
            16961,
            2
        )
        if (result.isSupported) {
            return result.result as ISudFSTAPP?
        }

        AppMethodBeat.i(1062)
        val loadMG = SudMGP.loadMG(
            activity,
            enterModel.uid,
            enterModel.roomId,
            code,
            enterModel.gameId,
            "zh-CN",
            listener
        )
        AppMethodBeat.o(1062)
        return loadMG
    }

    /**
     * Builds the whole chain for one game. It fetches a code using enterModel.ext, then wraps SDK
     * initialization and game loading in a Flowable that emits the loaded ISudFSTAPP or an error.
     * fsmMG is handed to loadMG as its listener.
     */
    @Suppress("UNCHECKED_CAST")
    fun load(
        activity: Activity,
        enterModel: GameEnterModel,
        fsmMG: ISudFSMMG
    ): Flowable<ISudFSTAPP> {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(
                activity,
                enterModel,
                fsmMG
            ), this, false, 16961, 0
        )
        if (result.isSupported) {
            return result.result as Flowable<ISudFSTAPP>
        }

        AppMethodBeat.i(1060)
        // The asynchronous callbacks capture only a weak reference to the Activity, so a pending
        // login or SDK init does not keep it alive. If the Activity has been collected, get()
        // passes null to initSDK and loadGame.
        val weakReference = WeakReference(activity)
        val flowable = getCode(enterModel.ext).x {
            AppMethodBeat.i(1052)
            val codeResult = PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 16960, 0)
            if (codeResult.isSupported) {
                AppMethodBeat.o(1052)
                return@x codeResult.result as Flowable<ISudFSTAPP>
            }

            AppMethodBeat.i(1055)
            val code = it
            // Flowable.create runs this block once per subscriber, so each subscription
            // initializes the SDK and loads the game again.
            Flowable.create(
                FlowableOnSubscribe<ISudFSTAPP> {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 16959, 0).isSupported) {
                        return@FlowableOnSubscribe
                    }

                    AppMethodBeat.i(1048)
                    // The release-build flag comes from EnvironmentService. Loading starts only
                    // inside the onSuccess callback below, never before init reports back.
                    SudMGP.initSDK(weakReference.get(), sdk.appId, sdk.appKey,
                        EnvironmentService.getInstance().isReleaseBuild,
                        object : ISudListenerInitSDK {
                            override fun onSuccess() {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16958, 0).isSupported) {
                                    return
                                }

                                AppMethodBeat.i(1040)
                                val loadGame = loadGame(
                                    weakReference.get(),
                                    enterModel,
                                    code,
                                    fsmMG
                                )
                                // A null from loadGame becomes onError("load game failed") instead
                                // of an emitted item, because RxJava does not accept null in
                                // onNext.
                                if (loadGame == null) {
                                    Log.e("SudGameLoader", "onFailure: load game")
                                    it.onError(RuntimeException("load game failed"))
                                } else {
                                    it.onNext(loadGame)
                                }
                                AppMethodBeat.o(1040)
                            }

                            override fun onFailure(errCode: Int, errMsg: String) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(errCode, errMsg), this, false, 16958, 1).isSupported) {
                                    return
                                }

                                AppMethodBeat.i(1042)
                                Log.e(
                                    "SudGameLoader",
                                    "onFailure: errCode---->$errCode , errMsg--->$errMsg"
                                )
                                // errCode and errMsg are only logged. Subscribers get the same
                                // generic "load game failed" error as when loadGame returns null.
                                it.onError(RuntimeException("load game failed"))
                                AppMethodBeat.o(1042)
                            }

                        })
                    AppMethodBeat.o(1048)
                },
                BackpressureStrategy.LATEST
            ).apply {
                // apply closes the two trace sections opened for this step before the Flowable is
                // handed back from the lambda.
                AppMethodBeat.o(1055)
                AppMethodBeat.o(1052)
                return@x this
            }
        }
        AppMethodBeat.o(1060)
        return flowable
    }

    init {
        AppMethodBeat.i(1063)
        AppMethodBeat.o(1063)
    }

    /**
     * Retrofit service for the login call. getCode builds its request body, and the response
     * arrives wrapped in ResponseResult<LoginRes>.
     */
    @Host("https://gateway.example")
    interface Api {

        @POST("/social/play/game/login")
        fun login(@Body requestBody: RequestBody): Flowable<ResponseResult<LoginRes>>
    }
}
