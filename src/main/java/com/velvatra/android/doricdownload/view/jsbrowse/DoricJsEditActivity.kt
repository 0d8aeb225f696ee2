/*
 * Shows a script file as a scrollable list with one row per line of text. onCreate reads the path,
 * display name and internal flag from the launching intent. Internal files are read through
 * FileUtils, passed through AESDecrypt, split into lines and handed to the adapter at once.
 * External files, and the asset fallback for internal ones, go through readFile, which reads lines
 * on an io thread and delivers them on the main thread. Subscriptions are kept in disposables and
 * cleared in onDestroy so no callback runs after the activity is gone.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.doricdownload.R
import com.velvatra.android.doricdownload.utils.AESDecrypt
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.environment.EnvironmentService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Registered with ARouter under this path so other modules can open it by route string.
 */
@Route(path = "/doricdownload/doricJsEdit")
class DoricJsEditActivity : AppCompatActivity() {


    companion object {
    }

    /**
     * Holds each subscription started by readFile so onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()
    private val adapter = InnerAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        com.bx.soraka.trace.core.AppMethodBeat.i(77455);
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_doricjs_edit)
        // Extras read here are "filepath", "isInternal" (false when absent) and "filename".
        val filePath = intent.getStringExtra("filepath");
        val isInternal = intent.getBooleanExtra("isInternal",false)
        val fileName = intent.getStringExtra("filename")


        title = fileName

        // Inside run the receiver is the RecyclerView, so a bare adapter would mean its own
        // property; the activity's adapter is reached through getAdapter. If the view is missing,
        // the safe call skips the setup.
        findViewById<RecyclerView>(R.id.rVList)?.run {
            layoutManager = LinearLayoutManager(this@DoricJsEditActivity)
            adapter = this@DoricJsEditActivity.getAdapter()
        }

        // Covers both a null and an empty path; the progress bar stays visible in this case.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this,"filePath is null",Toast.LENGTH_LONG).show()
        } else {
            if (isInternal) {
                // Internal scripts are stored encrypted; fall back to the bundled asset when nothing can be decrypted
                val env = EnvironmentService.getInstance();
                var content = FileUtils.readFileContent(env.getContext(),filePath);
                val jsData = AESDecrypt.decrypt(content)
                if (TextUtils.isEmpty(jsData)) {
                    // The !! cannot fail here because the empty check above already excluded null.
                    readFile(assets.open(filePath!!))
                } else {
                    // Splitting on a newline keeps a trailing empty entry, so "a\nb\n" becomes
                    // three rows: "a", "b" and an empty one.
                    val arrayList: List<String> = jsData.split("\n")
                    findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE);
                    getAdapter().setNewData(arrayList);
                }

            } else {
                // A missing file makes the FileInputStream constructor throw here on the main
                // thread; errors raised later while reading reach readFile's error callback
                // instead.
                try {
                    readFile(FileInputStream(File(filePath)))
                } catch (e: java.io.IOException) {
                    findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE);
                }
            }
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(77455);
    }

    override fun onDestroy() {

        com.bx.soraka.trace.core.AppMethodBeat.i(77460);
        super.onDestroy()
        disposables.clear()
        com.bx.soraka.trace.core.AppMethodBeat.o(77460);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        com.bx.soraka.trace.core.AppMethodBeat.at(this, hasFocus)
    }

    /**
     * The Observable emits once and never completes. An exception thrown by asyncRun inside create
     * is routed to syncError, and both callbacks run on the main thread. The caller must keep the
     * returned Disposable to cancel the work.
     */
    fun<T : Any> asyncToMainTask(asyncRun: ()->T, syncSuccess: (T)->Unit, syncError: (Throwable)->Unit):Disposable {
        com.bx.soraka.trace.core.AppMethodBeat.i(77462);
        val result =  Observable.create<T> { it.onNext(asyncRun())}.
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ syncSuccess(it)}, {syncError(it)})
        com.bx.soraka.trace.core.AppMethodBeat.o(77462);
        return result
    }

    fun getAdapter(): InnerAdapter {
        return adapter
    }


    @SuppressLint("CheckResult")
    fun readFile(inputStream: InputStream) {
        com.bx.soraka.trace.core.AppMethodBeat.i(77457);
        val disposable: Disposable = asyncToMainTask({
            com.bx.soraka.trace.core.AppMethodBeat.i(77441);
            val resultList = arrayListOf<String>()
            // The use blocks close the reader and the underlying stream even when reading throws.
            InputStreamReader(inputStream).use { reader: InputStreamReader ->
                BufferedReader(reader).use {
                    // readLine drops line terminators and returns null at end of stream, which
                    // ends the loop.
                    var str = it.readLine()
                    while (str != null) {
                        resultList.add(str);
                        str = it.readLine()
                    }
                }
            }
            com.bx.soraka.trace.core.AppMethodBeat.o(77441);
            return@asyncToMainTask resultList
        }, {
            com.bx.soraka.trace.core.AppMethodBeat.i(77446);
            findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE);
            getAdapter().setNewData(it);
            com.bx.soraka.trace.core.AppMethodBeat.o(77446);
        }, {
            com.bx.soraka.trace.core.AppMethodBeat.i(77450);
            findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE);
            com.bx.soraka.trace.core.AppMethodBeat.o(77450);
        })

        // Without this, onDestroy could not cancel a read that is still running.
        disposables.add(disposable);
        com.bx.soraka.trace.core.AppMethodBeat.o(77457);
    }

    class InnerAdapter()
        : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_doricjs_show, null) {
        override fun convert(helper: BaseViewHolder, item:  String?) {
            bindItemText(helper, item)
        }

        fun bindItemText(helper: BaseViewHolder, item: String?) {
            com.bx.soraka.trace.core.AppMethodBeat.i(77424);
            // A null item leaves whatever text the row already shows.
            if (item != null) {
                helper.setText(R.id.text, item)
            }
            com.bx.soraka.trace.core.AppMethodBeat.o(77424);
        }
    }
}
