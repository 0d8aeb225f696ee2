/*
 * An empty deprecated class holding a source-retained ChannelType annotation and an empty
 * companion object.
 */
package com.bx.notify

@Deprecated("已废弃", replaceWith = ReplaceWith(""))
class NotifyChannel {

    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelType

    companion object
}
