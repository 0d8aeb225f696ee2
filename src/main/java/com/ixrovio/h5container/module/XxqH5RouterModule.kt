/*
 * Turns a web page's URL string into a Uri and lets ARouter navigate to it; the context is not
 * used.
 */
package com.ixrovio.h5container.module

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.module.H5RouterModule

class XxqH5RouterModule : H5RouterModule {
    override fun openRoute(context: Context, url: String) {
        val uri = Uri.parse(url)
        uri?.let {
            ARouter.getInstance().build(it).navigation()
        }
    }
}
