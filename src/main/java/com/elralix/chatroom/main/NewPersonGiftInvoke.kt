/*
 * Mutable state holding an opened flag, an untyped nullable doricPromise, and an action that
 * defaults to 0.
 */
package com.elralix.chatroom.main

data class NewPersonGiftInvoke(var isOpened: Boolean,
                               var doricPromise: Any?,
                               var action: Int = 0)
