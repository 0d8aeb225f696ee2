/*
 * Keeps a USB accessory-mode link to a host. It finds an attached accessory whose model matches a
 * fixed string and asks for permission unless the launching intent already carries a grant. Once
 * permitted, it opens the accessory's file descriptor and wraps it in input and output streams. A
 * broadcast receiver handles the permission result and the detach and disconnect events, and a
 * background thread reads bytes and passes them to the callback. init must run first, because the
 * context and the permission action are set there.
 */
package com.velvatra.sonalive.pcprojection.tools

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.ParcelFileDescriptor
import android.os.Parcelable

import com.velvatra.sonalive.pcprojection.utils.PCProjectionTestUtils
import com.velvatra.util.log.LogUtil

import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class UsbConnectTool {

    private var accessoryDescriptor: ParcelFileDescriptor? = null
    private var fileDescriptor: FileDescriptor? = null
    private var inputStream: FileInputStream? = null
    private var outputStream: FileOutputStream? = null
    private var callBack: UsbConnectCallBack? = null

    /**
     * Guards the receiver so it is registered only once, and so unregisterReceiver is never called
     * for a receiver that isn't registered, which would throw.
     */
    @Volatile
    private var registered = false
    private var context: Context? = null

    /**
     * closeStreams clears this to end the reader loop; it is volatile so the reader thread sees
     * the change.
     */
    @Volatile
    private var reading = false

    //上一次读取数据 时间
    private var lastReadTime = Long.MAX_VALUE

    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                // disconnect also unregisters this receiver, from inside onReceive, so no further
                // USB_STATE, detach or permission broadcasts arrive until ensurePermission
                // registers it again.
                when (action) {
                    "android.hardware.usb.action.USB_STATE" -> {
                        // usb连接状态的监听
                        getBooleanExtra("connected", false).takeIf {
                            // USB_STATE triggers a teardown only when the "connected" extra is
                            // false or missing.
                            !it
                        }?.apply {
                            disconnect()
                            callBack?.onDisconnect()
                        }
                    }
                    UsbManager.ACTION_USB_ACCESSORY_DETACHED -> {
                        disconnect()
                        callBack?.onDisconnect()
                    }
                    // This is the reply to requestPermission; if permission is granted but the
                    // intent has no accessory extra, nothing happens.
                    permissionAction -> {
                        if (hasPermissionExtra(intent)) {
                            getAccessoryExtra(intent)?.apply {
                                //has permission, open the Accessory
                                openAccessory(this)
                            }
                        } else {
                            callBack?.onPermissionDenied()
                        }
                    }
                }
            }
        }
    }

    fun init(canonicalName: String?, context: Context?) {
        // For example, "a.b.C" gives "a.b.C.usb_permission", and a null name gives
        // "null.usb_permission"; the value is kept in the companion, so it is shared by every
        // instance.
        permissionAction = canonicalName + ".usb_permission"
        // Every later service lookup, registration and PendingIntent uses this context, so with a
        // null context every step quietly does nothing.
        this.context = context?.applicationContext
    }

    fun setUsbConnectCallBack(usbConnectCallBack: UsbConnectCallBack?) {
        callBack = usbConnectCallBack
    }

    private fun getAccessoryExtra(intent: Intent): UsbAccessory? {
        return intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_ACCESSORY) as? UsbAccessory
    }

    /**
     * Returns true as soon as the first matching accessory is found, even when opening waits for a
     * permission broadcast; it returns false when there is no manager or no match.
     */
    fun connectToProjectionApp(intent: Intent): Boolean {
        val manager = usbManager
        if (manager?.accessoryList != null) {
            for (accessory in manager.accessoryList) {
                if (accessory.model == "XxqProjectionApp") {
                    handleAccessory(intent, accessory)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Looked up on each access; null before init.
     */
    private val usbManager: UsbManager?
        get() {
            return context?.getSystemService(Context.USB_SERVICE) as? UsbManager?
        }

    private fun handleAccessory(intent: Intent, accessory: UsbAccessory) {
        // test whether we have permission already
        if (ensurePermission(intent, accessory)) {
            openAccessory(accessory)
        }
    }

    /**
     * Relies only on the intent's EXTRA_PERMISSION_GRANTED, not on UsbManager.hasPermission. When
     * the extra is absent, it registers the receiver, requests permission and returns false, so
     * opening waits for usbReceiver.
     */
    private fun ensurePermission(intent: Intent, accessory: UsbAccessory): Boolean {
        val manager = usbManager
        if (manager != null) {
            if (!hasPermissionExtra(intent)) {
                // Request code 0 and flags 0.
                val pi = PendingIntent.getBroadcast(context, 0, Intent(permissionAction), 0)
                val filter = IntentFilter(permissionAction)
                filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED)
                filter.addAction("android.hardware.usb.action.USB_STATE")
                //多次注册 会导致收到多次广播
                if (!registered) {
                    registered = true
                    context?.registerReceiver(usbReceiver, filter)
                    LogUtil.i("XYZLive registerReceiver")
                } else {
                    LogUtil.i("XYZLive can't registerReceiver")
                }

                //request permission. we do not do anything else
                //until we receive the resulting broadcast
                //in usbReceiver
                manager.requestPermission(accessory, pi)
                return false
            } else {
                return true
            }
        }
        return false
    }

    private fun hasPermissionExtra(intent: Intent): Boolean {
        return intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
    }


    /**
     * closeStreams runs first so that a reader thread from an earlier connection stops. Exceptions
     * from openAccessory are swallowed and end up as onDisconnect.
     */
    private fun openAccessory(accessory: UsbAccessory) {
        val manager = usbManager
        if (manager != null) {
            closeStreams()

            var openAccessory: ParcelFileDescriptor? = null
            try {
                openAccessory = manager.openAccessory(accessory)
            } catch (e: Exception) {
            }
            accessoryDescriptor = openAccessory

            if (accessoryDescriptor == null) {
                callBack?.onDisconnect()
                return
            }
            val fd: FileDescriptor? = accessoryDescriptor?.fileDescriptor
            fileDescriptor = fd
            // Both streams share one descriptor, so closing accessoryDescriptor ends both.
            inputStream = FileInputStream(fd)
            outputStream = FileOutputStream(fd)
            notifyConnected()
        }
    }

    private fun notifyConnected() {
        callBack?.onConnect()
        startReadThread()
    }

    private fun startReadThread() {
        reading = true
        // A new thread starts for each connection; an older one exits because inputStream no
        // longer matches its captured stream.
        Thread(ReadDataThread()).start()
    }

    /**
     * If one close throws, the later closes are skipped, but the fields are still reset;
     * accessoryDescriptor and fileDescriptor are left set.
     */
    private fun closeStreams() {
        try {
            accessoryDescriptor?.close()
            outputStream?.close()
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        reading = false
        outputStream = null
        inputStream = null
    }

    fun disconnect() {
        if (registered) {
            registered = false
            context?.unregisterReceiver(usbReceiver)
            LogUtil.i("XYZLive unregisterReceiver")
        } else {
            LogUtil.i("XYZLive can't unregisterReceiver")
        }
        closeStreams()
    }

    private inner class ReadDataThread : Runnable {
        override fun run() {
            lastReadTime = Long.MAX_VALUE
            val stream = inputStream
            try {
                // The identity check stops this loop once closeStreams or a reopen replaces
                // inputStream, so a stale thread delivers no further data.
                while (reading && inputStream === stream) {
                    // One byte per callback, with a fresh array each time so the receiver may keep
                    // it.
                    val buffer = ByteArray(1)
                    // 可能线程还没启动 但是外面已经断开连接, inputStream=null 异常
                    lastReadTime = System.currentTimeMillis()
                    val count = stream?.read(
                        buffer
                    )
                    lastReadTime = Long.MAX_VALUE
                    // End of stream ends the thread without any error callback.
                    if (count == -1) {
                        break
                    }
                    callBack?.onDataReceived(buffer)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Shared state is cleared only when the failing stream is still the current one,
                // so a newer connection is not stopped.
                if (inputStream === stream) {
                    inputStream = null
                    reading = false
                }
                callBack?.onReadError()
                callBack?.onError(e.message ?: "")
            }
        }
    }

    /**
     * For example, a read starting at 1000 ms, checked at 1600 ms, gives 600 ≥ 500, which is true.
     * Between reads the value is Long.MAX_VALUE, so the difference is negative and the result is
     * false.
     */
    fun isReadStalled(): Boolean {
        return System.currentTimeMillis() - lastReadTime >= 500
    }

    /**
     * Synchronized so that the extra header and the payload from concurrent callers are not
     * interleaved. len counts only byteArray. After an IOException, outputStream is null, so later
     * writes do nothing until openAccessory runs again.
     */
    @Synchronized
    fun write(extraData: ByteArray?, byteArray: ByteArray, type: Int) {
        try {
            val len = byteArray.size
            extraData?.apply {
                outputStream?.write(this)
            }
            outputStream?.write(byteArray)
            outputStream?.flush()

            PCProjectionTestUtils.logType(type)
            PCProjectionTestUtils.logTypeBit(type, len)
        } catch (e: IOException) {
            e.printStackTrace()
            outputStream = null
            callBack?.onWriteError()
            callBack?.onError(e.message ?: "")
        }
    }

    interface UsbConnectCallBack {
        fun onDataReceived(data: ByteArray)
        fun onDisconnect()
        fun onConnect()
        fun onPermissionDenied()

        /**
         * 写错误的回调
         */
        fun onWriteError()

        /**
         * 读取错误的回调
         */
        fun onReadError()

        fun onError(log: String)
    }


    /**
     * The permission action lives here, so init on any instance changes it for all of them.
     */
    companion object {
        private var permissionAction: String = ""
    }

}
