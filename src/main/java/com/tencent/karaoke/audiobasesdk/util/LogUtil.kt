/*
 * Static logging front end that forwards every call to a replaceable ILog proxy. By default the
 * proxy writes to Android's Log, and its flush does nothing. @JvmStatic lets Java callers write
 * LogUtil.i(tag, msg) directly.
 */
package com.tencent.karaoke.audiobasesdk.util

import android.util.Log

class LogUtil {
    companion object {
        /**
         * Internal, so code outside this module can change it only through setLog.
         */
        internal var proxy: ILog = object : ILog {
            override fun d(tag: String?, msg: String?) {
                Log.d(tag, msg)
            }

            override fun i(tag: String?, msg: String?) {
                Log.i(tag, msg)
            }

            override fun w(tag: String?, msg: String?) {
                Log.w(tag, msg)
            }

            override fun e(tag: String?, msg: String?) {
                Log.e(tag, msg)
            }

            override fun e(tag: String?, msg: String?, t: Throwable?) {
                Log.e(tag, msg, t)
            }

            override fun v(tag: String?, msg: String?) {
                Log.v(tag, msg)
            }

            // android.util.Log has no flush call, so the default proxy leaves this empty.
            override fun flush() {
            }

        }

        /**
         * Swaps the proxy for all later LogUtil calls, including ScoreRegister's.
         */
        fun setLog(p: ILog) {
            proxy = p
        }

        @JvmStatic
        fun d(tag: String?, msg: String?) {
            proxy.d(tag, msg)
        }

        @JvmStatic
        fun i(tag: String?, msg: String?) {
            proxy.i(tag, msg)
        }

        @JvmStatic
        fun w(tag: String?, msg: String?) {
            proxy.w(tag, msg)
        }

        @JvmStatic
        fun e(tag: String?, msg: String?) {
            proxy.e(tag, msg)
        }

        @JvmStatic
        fun e(tag: String?, msg: String?, t: Throwable?) {
            proxy.e(tag, msg, t)
        }

        @JvmStatic
        fun v(tag: String?, msg: String?) {
            proxy.v(tag, msg)
        }

        @JvmStatic
        fun flush() {
            proxy.flush()
        }
    }
}
