package com.bx.soraka

import androidx.annotation.StringDef

class SorakaType {
    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(E, W, I)
    annotation class SourceType
    companion object {
        const val E = "E"

        const val W = "W"

        const val I = "I"
    }
}
