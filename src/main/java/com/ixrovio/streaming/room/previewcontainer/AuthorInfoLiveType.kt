/*
 * Declares an empty singleton object that has no members or behavior.
 */
package com.ixrovio.streaming.room.previewcontainer

object AuthorInfoLiveType
