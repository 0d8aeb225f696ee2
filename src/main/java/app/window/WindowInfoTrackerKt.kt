/*
 * Returns the WindowInfoTracker for a context by delegating to the library's getOrCreate.
 */
package app.window

import android.content.Context
import androidx.window.layout.WindowInfoTracker

fun getOrCreate(context: Context): WindowInfoTracker {
    return WindowInfoTracker.getOrCreate(context)
}
