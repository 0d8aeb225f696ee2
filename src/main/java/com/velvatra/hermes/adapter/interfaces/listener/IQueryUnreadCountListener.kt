/*
 * Delivers an unread count with a success flag; errCode defaults to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IQueryUnreadCountListener {
    fun onQueryUnreadCount(
        isSuccess: Boolean,
        unreadCount: Int,
        errCode: String? = "0"
    )
}
