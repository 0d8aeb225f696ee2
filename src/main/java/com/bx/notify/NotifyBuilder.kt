/*
 * Declares a deprecated empty class with no members or behaviour.
 */
package com.bx.notify

@Deprecated("已废弃")
class NotifyBuilder
