/*
 * Fans out incoming broadcast JSON to registered observers: addObserver fills a shared list, and
 * onReceiveNotification parses inside CoroutinePool.runOnUi, then calls each observer.
 */
package com.velvatra.hermes.channel.notification

import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object NotificationCenter {

    /**
     * Copy-on-write lets the dispatch loop iterate while observers are added, without a
     * concurrent-modification error.
     */
    val notificationListeners: CopyOnWriteArrayList<INotificationObserver> by lazy { CopyOnWriteArrayList<INotificationObserver>() }


    /**
     * 添加广播
     */
    public fun addObserver(list: INotificationObserver) {
        // No duplicate check, so an observer added twice receives every broadcast twice.
        notificationListeners.add(list)
    }

    /**
     * 接受广播
     */
    public fun onReceiveNotification(content: String) {

        CoroutinePool.runOnUi {
            try {
                val root = JSONObject(content)
                //获取广播内容
                var type = root.optString("type")
                var data = root.optString("data")
                // type 和 data 都为空时，把原始内容作为 data
                if (type.isEmpty() && data.isEmpty()) {
                    data = content
                }

                HLogUtil.info("NotificationCenter", "onReceiveNotification:$type, data:$data")

                //通知所有监听
                for (listener in notificationListeners) {
                    listener.onNotification(type, data)
                }
            } catch (e: Exception) {
                HLogUtil.error("NotificationCenter", "onReceiveNotification error=${e.message}")
            }

        }


    }
}
