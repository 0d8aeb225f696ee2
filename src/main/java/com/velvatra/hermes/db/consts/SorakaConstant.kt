/*
 * Nested singleton objects expose, through getters, a migration event name and the error reasons
 * for copying the session and message tables; the private backing vars are never reassigned here.
 */
package com.velvatra.hermes.db.consts

class SorakaConstant {
    object Event {
        private var name: String = "MIGRATION_IMDB_TO_HERMES"

        fun getName(): String {
            return this.name
        }
    }

    object Reason {
        private var sessionTabErr: String = "SESSION_TAB_COPY_ERR"
        private var messageTabErr: String = "MESSAGE_TAB_COPY_ERR"

        fun getMessageTabErr(): String {
            return messageTabErr
        }

        fun getSessionTabErr(): String {
            return sessionTabErr
        }
    }
}
