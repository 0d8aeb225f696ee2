/*
 * Contract between game code and its host: instances are provided, then acquired, observed or
 * removed by class; messages are dispatched or sent; observers added with addObserver receive
 * inner messages until removeObserver.
 */
package com.velvatra.sona.component.internel.game

import com.velvatra.pattern.Observable
import com.velvatra.sona.component.ComponentMessage

interface GameComponentBridge {
    fun addObserver(observer: GameMessageObserver)
    fun provide(instance: Any)
    fun <T> remove(clazz: Class<T>?)
    fun <T> acquire(clazz: Class<T>?): T?
    fun <T> observe(clazz: Class<T>?): Observable<T>?

    fun dispatchMessage(roomMessage: ComponentMessage, message: Any?)
    fun sendInnerMessage(message: GameInnerMessage, content: Any?)
    fun removeObserver(observer: GameMessageObserver)

    interface GameMessageObserver {
        fun onMessage(message: GameInnerMessage, content: String?)
    }
}
