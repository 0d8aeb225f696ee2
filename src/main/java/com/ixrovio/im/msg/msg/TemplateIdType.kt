/*
 * Declares an empty singleton object with no members or state.
 */
package com.ixrovio.im.msg.msg

object TemplateIdType
