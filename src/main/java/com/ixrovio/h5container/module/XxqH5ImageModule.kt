/*
 * Opens a full-screen image viewer for the URL list a web page sends, starting at the entry that
 * equals the "current" parameter.
 */
package com.ixrovio.h5container.module

import com.alibaba.fastjson.JSONObject
import com.ixrovio.lux.perviewphoto.DefaultNumIndicator
import com.velvatra.android.h5container.module.H5ImageModule
import com.velvatra.android.h5container.web.H5BridgeContext
import net.lanrorel.mojito.Mojito

class XxqH5ImageModule : H5ImageModule {
    override fun pickImage(context: H5BridgeContext?, params: JSONObject?, callback: () -> Unit) {
        val urls = params?.getJSONArray("urls")
        val current = params?.getString("current") ?: ""
        val len = urls?.size ?: 0
        // A missing or empty "urls" array opens nothing.
        if (len == 0) return
        val imageList = mutableListOf<String>()
        var index = 0
        for (i in 0 until len) {
            val url = urls?.get(i).toString()
            imageList.add(url)
            // With no match the viewer starts at 0; with repeated matches the last one wins, so
            // ["a","b","a"] with current "a" gives 2.
            if (current == url) index = i
        }
        Mojito.create(context?.context)
            .setImageUrls(imageList)
            .withPosition(index)
            .setIndicator(DefaultNumIndicator())
            .start()
    }
}
