/*
 * Declares MediaSessionDelegateManager as an empty singleton with no members.
 */
package com.velvatra.hermes.adapter.media

object MediaSessionDelegateManager
