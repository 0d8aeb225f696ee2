/*
 * Lists every cached Doric component as a header row with its key, followed by a row for its
 * cached data, and lets the user filter by key and open a data row in the edit screen. onCreate
 * builds the full list once from DoricCacheHelper.loadComponentCache and keeps the map. Each text
 * change rebuilds a filtered list from that map or restores the full list. onDestroy removes the
 * watcher that onCreate attached.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.doricdownload.R
import com.velvatra.android.doricdownload.utils.DoricCacheHelper
import kotlinx.android.synthetic.main.activity_doricjs_browse.*
import java.lang.reflect.Proxy

/**
 * Features:js文件检索页面
 */
@Route(path = "/doricdownload/doricJsBrowse")
class DoricJsBrowseActivity : AppCompatActivity() {

    /**
     * Kept so that onDestroy can detach the same watcher instance that onCreate registered.
     */
    private var searchTextWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doricjs_browse)
        setTitle("JsBrowse")
        val jsBrowseList = ArrayList<DoricJsBrowseModel>()
        val allCachedData = DoricCacheHelper.loadComponentCache()
        // Each entry adds two rows in order, header then data, so key k yields [header k, data of
        // k] in both the full and the filtered lists.
        for ((key, value) in allCachedData) {
            //组装数据
            jsBrowseList.add(DoricJsBrowseModel(true, key))
            jsBrowseList.add(DoricJsBrowseModel(value))
        }
        val adapter = DoricJsBrowseAdapter(jsBrowseList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Clicks on header rows are ignored. A data row passes its internal flag, its cache
            // path and a file name built as jsName.version: jsName "home" with version "1.2" gives
            // "home.1.2".
            if (item != null && !item.isHeader) {
                ARouter.getInstance().build("/doricdownload/doricJsEdit")
                        .withBoolean("isInternal", item.t.isInternal)
                        .withString("filepath", item.t.cachePath)
                        .withString("filename", "${item.t.jsName}.${item.t.version}")
                        .navigation()
            }
        }

        searchEdit?.also {
            //未重写的回调交给空代理处理
            val watcher = object : TextWatcher by (Proxy.newProxyInstance(TextWatcher::class.java.classLoader,
                    arrayOf(TextWatcher::class.java), NoOpInvocationHandler) as TextWatcher) {
                override fun afterTextChanged(s: Editable?) {
                    val text = it.text?.toString() ?: ""
                    // Matching is a case-sensitive substring test on the key. An empty query puts
                    // back the full list built in onCreate.
                    if (!TextUtils.isEmpty(text)) {
                        val filterList = ArrayList<DoricJsBrowseModel>()
                        for ((key, value) in allCachedData) {
                            if (key.contains(text)) {
                                filterList.add(DoricJsBrowseModel(true, key))
                                filterList.add(DoricJsBrowseModel(value))
                            }
                        }
                        adapter.setNewData(filterList)
                    } else {
                        adapter.setNewData(jsBrowseList)
                    }
                }
            }
            searchTextWatcher = watcher
            it.addTextChangedListener(watcher)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        searchTextWatcher?.let {
            searchEdit?.removeTextChangedListener(it)
        }
    }
}
