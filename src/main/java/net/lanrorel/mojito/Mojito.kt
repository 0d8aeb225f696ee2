/*
 * Entry point whose create call returns a new MojitoWrapper builder for the given context.
 */
package net.lanrorel.mojito

import android.content.Context

class Mojito {

    companion object {
        @JvmStatic
        fun create(context: Context?): MojitoWrapper {
            return MojitoWrapper(context)
        }
    }

}
