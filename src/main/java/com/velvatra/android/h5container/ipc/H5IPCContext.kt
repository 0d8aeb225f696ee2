package com.velvatra.android.h5container.ipc

import androidx.fragment.app.FragmentActivity
import com.velvatra.android.h5container.core.H5Context

/**
 * The context the main process runs a web-process page's events in: the main process's top
 * activity, with no page of its own.
 */
class H5IPCContext(activity: FragmentActivity) : H5Context(activity, null)
