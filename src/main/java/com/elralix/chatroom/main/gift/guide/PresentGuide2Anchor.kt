/*
 * Serializable holder for a guide highlight rectangle, which may be null.
 */
package com.elralix.chatroom.main.gift.guide

import android.graphics.Rect
import java.io.Serializable

class PresentGuide2Anchor(var guideAnchor: Rect?) : Serializable
