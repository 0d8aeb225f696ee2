/*
 * Fires a stored callback on the Android main thread whenever the whole seconds elapsed since a
 * stored start time are a positive multiple of a stored interval. Parameters are set first, then
 * startCountDown polls the clock once per second, and stopCountDown disposes that poll.
 */
package com.ixrovio.live.pages.tools

import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 首页倒计刷新辅助工具
 */
object HomeCountDownHelper {
    //首页进入时间秒
    private var pageShowTime : Long = 0
    //间隔数
    private var intervalTime : Long = 60
    //倒计时回调
    private var countDownListener  : (() -> Unit)? = null
    //倒计时订阅
    private var countDownSubscriber : SimpleSubscriber<Long>? = null

    /**
     * 当前定时是否需要刷新
     */
    private fun isIntervalTick() : Boolean{
        // The comparison is in epoch seconds, so pageShowTime must be given in seconds; with start
        // 1000 and interval 60, it fires at 1060 and 1120.
        val nowTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val diffTime = nowTime - pageShowTime
        if(diffTime  == 0L){
            return false
        }
        // A zero intervalTime makes this modulo throw ArithmeticException.
        val result =  diffTime % intervalTime == 0L
        return result
    }

    /**
     * 设置当前参数
     */
    fun setCountDownParams(pageShowTime : Long  , intervalTime : Long ,  countDownListener : () -> Unit){
        HomeCountDownHelper.pageShowTime = pageShowTime
        HomeCountDownHelper.intervalTime = intervalTime
        HomeCountDownHelper.countDownListener = countDownListener
    }

    /**
     * 开启定时器检测当前时间
     */
    fun startCountDown(){
        countDownSubscriber =
            Flowable.interval(50, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {

                    override fun onResult(success: Boolean, t: Long?) {
                        if(!isIntervalTick()){
                            return
                        }
                        // The listener is read on each tick, so clearing it silences callbacks
                        // while the timer keeps running.
                        countDownListener?.invoke()
                    }
                })
    }

    fun stopCountDown(){
        countDownSubscriber?.dispose()
    }

    //清空回调
    fun clearCountDownListener(){
        countDownListener = null
    }


}
