/*
 * Callback that the trigger manager runs when a state flag is set.
 */
package com.velvatra.hermes.db.utils

interface TableTrigger {
    fun onTrigger()
}
