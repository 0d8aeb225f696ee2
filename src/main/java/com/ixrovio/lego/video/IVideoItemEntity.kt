/*
 * Read-only contract exposing a video's play URL and title strings.
 */
package com.ixrovio.lego.video

interface IVideoItemEntity {

    val videoPlayUrl: String

    val videoTitle: String
}
