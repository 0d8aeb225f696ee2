/*
 * Callbacks for changed sessions, which may report several ids in one call, and for a single
 * updated recent contact.
 */
package com.velvatra.imservice.sdk

interface ContactChangeListener {

    fun onSessionsChanged(vararg sessionIds: String)

    fun onRecentContactChanged(contact: RecentContact)
}
