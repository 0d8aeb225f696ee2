/*
 * Serializable holder for a guide anchor rectangle and an optional hint text.
 */
package com.elralix.chatroom.main.gift.guide

import android.graphics.Rect
import java.io.Serializable

class PresentGuide4Anchor(var guideAnchor: Rect?, var guideTextHint: String?) : Serializable
