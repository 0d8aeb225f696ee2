/*
 * Lifecycle contract a brick follows, matching its host's callbacks. It also exposes an optional
 * brick view and a Bundle.
 */
package com.velvatra.brick.core.brick

import android.content.Intent
import android.os.Bundle
import com.velvatra.brick.core.brickview.IBrickView

interface IBrick {

    fun onCreate(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun getBrickView(): IBrickView?

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun getBundle(): Bundle
}
