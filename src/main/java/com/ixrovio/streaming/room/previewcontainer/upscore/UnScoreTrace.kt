/*
 * Declares an empty class whose companion object is also empty.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

class UnScoreTrace {

    companion object

}
