/*
 * Reads the scorelivetext A/B test group once, caches whether it equals exp, and keeps serving
 * that result until clearCache forces a new lookup.
 */
package com.ixrovio.live.utils

import com.ixrovio.baselive.extension.booleanOrFalse
import com.velvatra.abtestservice.AbTestManager

object LiveAbTestUtil {

	var cachedScoreLiveText: Boolean? = null
	fun isScoreLiveTextEnabled(): Boolean {
		if (cachedScoreLiveText == null) {
			cachedScoreLiveText = "exp" == AbTestManager.getInstance()
					.getTestGroup("scorelivetext")
		}
		return cachedScoreLiveText.booleanOrFalse()
	}

	fun clearCache() {
		cachedScoreLiveText = null
	}
}
