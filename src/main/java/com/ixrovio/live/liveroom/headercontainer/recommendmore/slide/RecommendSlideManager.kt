/*
 * Declares an empty singleton object with no state or methods.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

object RecommendSlideManager {

}
