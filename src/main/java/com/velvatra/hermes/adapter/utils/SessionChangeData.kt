/*
 * Mutable pair of whether a session is new and its previous parentSetType.
 */
package com.velvatra.hermes.adapter.utils

data class SessionChangeData(
        var isNew: Boolean = false,
        var oldParentSetType: Int = 0
)
