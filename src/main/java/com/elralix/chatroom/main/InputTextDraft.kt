/*
 * Immutable single-field holder for a text string; equality compares only that text.
 */
package com.elralix.chatroom.main

data class InputTextDraft(val text: String)
