/*
 * Shows a fixed PK fatal-status layout whose background plays a raw animation resource with a loop
 * argument of -1, started once when the view is constructed.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.livecommon.R
import com.elralix.imageviewcloud.YppImageCloudView

class LinkPKFatalStatusView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  init {
    // Inflates the layout with this view as its parent before the lookup below.
    View.inflate(context, R.layout.livecommon_view_link_pk_fatal_status,this)

    findViewById<YppImageCloudView>(R.id.lpfFatalBg)?.loadResourceLooped(R.raw.livecommon_link_pk_fatal_time,
      -1)
  }
}
