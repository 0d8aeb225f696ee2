/*
 * Extension functions on Activity and Context that show centered toasts, start activities by
 * action string or by a reified class, convert dp and sp to whole pixels, and register or
 * unregister network callbacks and local broadcast receivers. Every function except Context.dpToPx
 * wraps its body between AppMethodBeat.i and AppMethodBeat.o, using the same number for both. Each
 * register call needs a matching unregister call with the same object, because nothing here ties a
 * registration to the Activity lifecycle.
 */
package com.ixrovio.baselive.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkRequest
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 显示Toast
 * @param resId 提示语
 * @param duration 长短
 * */
fun Activity.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_LONG) {
    AppMethodBeat.i(24941)
    val toast = Toast.makeText(this, resId, duration)
    // toast.view can be null, and on newer Android versions it is for text toasts, so the safe
    // calls just skip the centering and the toast still shows with default alignment.
    val message = toast.view?.findViewById<TextView>(android.R.id.message)
    message?.gravity = Gravity.CENTER
    toast.show()
    AppMethodBeat.o(24941)
}

/**
 * 显示Toast
 * @param text 提示语
 * @param duration 长短
 * */
fun Activity.showToast(text: CharSequence?, duration: Int = Toast.LENGTH_LONG) {
    AppMethodBeat.i(24943)
    val toast = Toast.makeText(this, text, duration)
    val message = toast.view?.findViewById<TextView>(android.R.id.message)
    message?.gravity = Gravity.CENTER
    toast.show()
    AppMethodBeat.o(24943)
}

/**
 * Activity跳转
 * */
private inline fun <reified T : Any> Activity.startActivity() {
    AppMethodBeat.i(24945)
    // T::class.java makes this an explicit Intent, so no intent filter is consulted.
    startActivity(Intent(this, T::class.java))
    AppMethodBeat.o(24945)
}

/**
 * Activity跳转
 * @param action
 * */
fun Activity.startActivity(action: String) {
    AppMethodBeat.i(24946)
    // Intent(action) is implicit, so if no installed activity handles the action, startActivity
    // throws ActivityNotFoundException, which is not caught here.
    startActivity(Intent(action))
    AppMethodBeat.o(24946)
}

/**
 * Activity跳转
 * @param action
 * */
fun Activity.startActivity(action: String, intentBuilder: Intent.() -> Unit) {
    AppMethodBeat.i(24947)
    val intent = Intent(action)
    // The builder runs on the intent before launch, so any extras, data or flags it sets are what
    // the target receives.
    intent.intentBuilder()
    startActivity(intent)
    AppMethodBeat.o(24947)
}

/**
 * Activity跳转
 * @param action
 * @param requestCode
 * */
fun Activity.startActivityForResult(action: String, requestCode: Int) {
    AppMethodBeat.i(24948)
    // The result comes back to this Activity's onActivityResult with the same requestCode, and a
    // negative code means no result is delivered.
    startActivityForResult(Intent(action), requestCode)
    AppMethodBeat.o(24948)
}

/**
 * Activity跳转
 * @param action
 * @param requestCode
 * */
fun Activity.startActivityForResult(action: String, requestCode: Int, intentBuilder: Intent.() -> Unit) {
    AppMethodBeat.i(24949)
    val intent = Intent(action)
    intent.intentBuilder()
    startActivityForResult(intent, requestCode)
    AppMethodBeat.o(24949)
}

/**
 * Activity跳转
 * @param requestCode
 * */
private inline fun <reified T : Any> Activity.startActivityForResult(requestCode: Int) {
    AppMethodBeat.i(24950)
    startActivityForResult(Intent(this, T::class.java), requestCode)
    AppMethodBeat.o(24950)
}

/**
 * 设置Intent后跳转
 * @param intentBuilder
 * */
private inline fun <reified T : Any> Activity.startActivity(intentBuilder: Intent.() -> Unit) {
    AppMethodBeat.i(24951)
    val intent = Intent(this, T::class.java)
    intent.intentBuilder()
    startActivity(intent)
    AppMethodBeat.o(24951)
}

/**
 * 设置Intent后跳转
 * @param requestCode
 * */
private inline fun <reified T : Any> Activity.startActivityForResult(
        requestCode: Int,
        intentBuilder: Intent.() -> Unit
) {
    AppMethodBeat.i(24952)
    val intent = Intent(this, T::class.java)
    intent.intentBuilder()
    startActivityForResult(intent, requestCode)
    AppMethodBeat.o(24952)
}

/**
 * 跳转Activity
 * */
private inline fun <reified T : Any> Context.startActivity() {
    AppMethodBeat.i(24953)
    startActivity(Intent(this, T::class.java))
    AppMethodBeat.o(24953)
}

/**
 * 跳转Activity
 * @param action
 * */
fun Context.startActivity(action: String) {
    AppMethodBeat.i(24954)
    // A Context that is not an Activity usually needs FLAG_ACTIVITY_NEW_TASK on the intent; only
    // the builder overload below can add it.
    startActivity(Intent(action))
    AppMethodBeat.o(24954)
}

/**
 * 跳转Activity
 * @param action
 * */
fun Context.startActivity(action: String, intentBuilder: Intent.() -> Unit) {
    AppMethodBeat.i(24955)
    val intent = Intent(action)
    intent.intentBuilder()
    startActivity(intent)
    AppMethodBeat.o(24955)
}

/**
 * 设置Intent后跳转Activity
 * @param intentBuilder 同时增加了扩展功能方便设置跳转时数据传递
 * */
private inline fun <reified T : Any> Context.startActivity(intentBuilder: Intent.() -> Unit) {
    AppMethodBeat.i(24956)
    val intent = Intent(this, T::class.java)
    intent.intentBuilder()
    startActivity(intent)
    AppMethodBeat.o(24956)
}

/**
 * dp to px
 * @param dp
 * @return px
 * */
fun Activity.dpToPx(dp: Float): Int {
    AppMethodBeat.i(24957)
    // applyDimension multiplies dp by the display density and toInt truncates, so 10.5 dp at
    // density 2.75 gives 28.875, returned as 28.
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
            .toInt()
    AppMethodBeat.o(24957)
    return px
}

/**
 * dp to px for any Context
 */
fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

/**
 * sp to px
 * @param sp
 * @return px
 * */
fun Activity.spToPx(sp: Float): Int {
    AppMethodBeat.i(24957)
    // This uses the scaled density, which includes the user's font scale, so 14 sp at a scaled
    // density of 3.0 gives 42 px, with any fraction truncated.
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
            .toInt()
    AppMethodBeat.o(24957)
    return px
}

/**
 * 网络请求
 * @param networkRequest
 * @param networkCallback
 * */
@SuppressLint("MissingPermission")
fun Activity.requestNetwork(
        networkRequest: NetworkRequest = NetworkRequest.Builder().build(),
        networkCallback: NetworkCallback
) {
    AppMethodBeat.i(24958)
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // The default request has only the builder's default capabilities. Registering the same
    // callback object twice makes the platform throw, and the app still needs ACCESS_NETWORK_STATE
    // even though the lint check is suppressed.
    manager.registerNetworkCallback(networkRequest, networkCallback)
    AppMethodBeat.o(24958)
}

/**
 * 取消网络请求
 * @param networkCallback
 * */
@SuppressLint("MissingPermission")
fun Activity.unregisterNetwork(networkCallback: NetworkCallback) {
    AppMethodBeat.i(24960)
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Pass the same callback instance that was given to requestNetwork; a callback that is not
    // registered makes the platform throw IllegalArgumentException.
    manager.unregisterNetworkCallback(networkCallback)
    AppMethodBeat.o(24960)
}

/**
 * 注册本地广播（LocalBroadcastManager）
 * @param receiver
 * @param intentFilter
 * */
fun Activity.registerLocalReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    AppMethodBeat.i(24961)
    // Receivers registered here get only broadcasts sent through LocalBroadcastManager in this
    // process, not system or cross-app broadcasts.
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    AppMethodBeat.o(24961)
}

/**
 * 取消本地广播注册
 * @param receiver
 * */
fun Activity.unregisterLocalReceiver(receiver: BroadcastReceiver) {
    AppMethodBeat.i(24962)
    // Removes the receiver from every filter it was registered with; call it before the Activity
    // is destroyed so the shared manager does not keep holding the receiver.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    AppMethodBeat.o(24962)
}
