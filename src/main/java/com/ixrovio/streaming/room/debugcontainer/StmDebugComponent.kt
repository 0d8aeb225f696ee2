/*
 * Shows the current download and upload speed text in a debug view, and does so only when the
 * environment service reports a test environment. setup inflates the layout and keeps a reference
 * to it. onRoomEnter starts a timer that rewrites the text view on the main thread. onDestroyView
 * drops the reference. Every view access is null-safe, so a tick that comes before setup or after
 * onDestroyView changes nothing.
 */
package com.ixrovio.streaming.room.debugcontainer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.streaming.common.tools.StreamNetworkInfoHelp
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.environment.EnvironmentService
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 直播统计(测试功能使用,线上完全不起作用)
 */
class StmDebugComponent : StmComponent() {

    /**
     * 当前View
     */
    private var currentView: ViewGroup? = null

    /**
     * 定时刷新网速显示
     */
    private fun initHandler() {
        AppMethodBeat.i(82528)
        // The first tick comes after 300 ms and later ticks come every 1000 ms; observeOn moves
        // each tick to the main thread so the TextView can be written.
        val disposable: Disposable =
            Flowable.interval(300, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        AppMethodBeat.i(82518)
                        showNetworkSpeed(t)
                        AppMethodBeat.o(82518)
                    }

                    /**
                     * 显示网速
                     */
                    private fun showNetworkSpeed(t: Long) {
                        AppMethodBeat.i(82519)
                        val netSpeed =
                            " 当前下载网速: ${StreamNetworkInfoHelp.getRxSpeedText()} \n 当前上传网速: ${StreamNetworkInfoHelp.getSpeedText()}"
                        // The view lookup runs on every tick, and the update is skipped if
                        // currentView is null or the id is not found.
                        currentView?.findViewById<AppCompatTextView>(R.id.tvLogStatInfo)?.text =
                            netSpeed
                        AppMethodBeat.o(82519)
                    }
                })
        // The disposable goes into the component's composite rather than a field, so this class
        // keeps no handle of its own to stop the timer.
        addToComposite(disposable)
        AppMethodBeat.o(82528)
    }

    /**
     * 视图销毁
     */
    override fun onDestroyView() {
        AppMethodBeat.i(82527)
        super.onDestroyView()
        // Outside a test environment currentView is never assigned, so there is nothing to clear.
        if (EnvironmentService.getInstance().isTestEnvironment) {
            currentView = null
        }
        AppMethodBeat.o(82527)
    }

    /**
     * 进入房间
     */
    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(82525)
        // Each call starts its own timer.
        if (EnvironmentService.getInstance().isTestEnvironment) {
            initHandler()
        }
        AppMethodBeat.o(82525)
    }

    /**
     * 渲染
     */
    override fun setup(rootView: ViewGroup) {
        AppMethodBeat.i(82523)
        super.setup(rootView)
        if (EnvironmentService.getInstance().isTestEnvironment) {
            // Because attachToRoot is true, inflate returns rootView itself, so currentView is the
            // whole root and lookups search all of it.
            currentView = LayoutInflater.from(rootView.context)
                    .inflate(R.layout.stm_view_speed, rootView, true) as ViewGroup
        }
        AppMethodBeat.o(82523)
    }
}
