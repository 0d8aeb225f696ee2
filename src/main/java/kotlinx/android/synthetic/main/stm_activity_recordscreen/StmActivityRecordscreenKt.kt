// View accessors for layout stm_activity_recordscreen, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_activity_recordscreen

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.velvatra.lux.widget.button.LuxButton

/**
 * Activity receivers search the activity's whole window view tree. They work only after
 * setContentView, and they throw IllegalArgumentException when the id is absent from that tree.
 */
val Activity.arrowBit: TextView
    get() = requireViewById(R.id.arrowBit)

val Activity.arrowFps: TextView
    get() = requireViewById(R.id.arrowFps)

val Activity.arrowScreen: TextView
    get() = requireViewById(R.id.arrowScreen)

val Activity.bitContent: TextView
    get() = requireViewById(R.id.bitContent)

/**
 * No result is cached: every property in this file has only a getter. Each read of bitPanel,
 * fpsPanel, screenPanel or any other one repeats the tree search, so code that touches one many
 * times in a loop pays for that search every time.
 */
val Activity.bitPanel: RelativeLayout
    get() = requireViewById(R.id.bitPanel)

/**
 * btnBackHome, btnStartRecord and endAndDestory are typed LuxButton and resolve against the
 * current content view. If setContentView runs again, a fresh read returns the new instance, and
 * listeners set on the old one stay behind on the old one.
 */
val Activity.btnBackHome: LuxButton
    get() = requireViewById(R.id.btnBackHome)

val Activity.btnStartRecord: LuxButton
    get() = requireViewById(R.id.btnStartRecord)

val Activity.connectLayout: RelativeLayout
    get() = requireViewById(R.id.connectLayout)

val Activity.connectStateImg: YppImageView
    get() = requireViewById(R.id.connectStateImg)

val Activity.connectStateTex: TextView
    get() = requireViewById(R.id.connectStateTex)

val Activity.connectStateTip: TextView
    get() = requireViewById(R.id.connectStateTip)

val Activity.endAndDestory: LuxButton
    get() = requireViewById(R.id.endAndDestory)

val Activity.forceRefreshText: TextView
    get() = requireViewById(R.id.forceRefreshText)

val Activity.fpsContent: TextView
    get() = requireViewById(R.id.fpsContent)

val Activity.fpsPanel: RelativeLayout
    get() = requireViewById(R.id.fpsPanel)

val Activity.noConnectLayout: RelativeLayout
    get() = requireViewById(R.id.noConnectLayout)

val Activity.screenContent: TextView
    get() = requireViewById(R.id.screenContent)

val Activity.screenPanel: RelativeLayout
    get() = requireViewById(R.id.screenPanel)

/**
 * This is XxqLuxToolbar from com.ixrovio.lux.widget.lux, not the LuxToolbar that
 * stm_activity_sponsor uses. The element under this id must be that exact class or a subclass, or
 * the read throws ClassCastException.
 */
val Activity.toolBar: XxqLuxToolbar
    get() = requireViewById(R.id.toolBar)

val Activity.unuseAudioPanel: RelativeLayout
    get() = requireViewById(R.id.unuseAudioPanel)

val Activity.unuseAudioTex1: TextView
    get() = requireViewById(R.id.unuseAudioTex1)

val Activity.unuseAudioTex2: TextView
    get() = requireViewById(R.id.unuseAudioTex2)

val Activity.unuseAudioTex3: TextView
    get() = requireViewById(R.id.unuseAudioTex3)

val Activity.useAudioPanel: RelativeLayout
    get() = requireViewById(R.id.useAudioPanel)

val Activity.useAudioTex1: TextView
    get() = requireViewById(R.id.useAudioTex1)

val Activity.useAudioTex2: TextView
    get() = requireViewById(R.id.useAudioTex2)

val Activity.useAudioTex3: TextView
    get() = requireViewById(R.id.useAudioTex3)
