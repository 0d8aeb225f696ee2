// Stand-in for the BytePlus face certification SDK's CertConfig: the options of one certification (a Kotlin class, since the app sets it by named argument).
package com.bytedance.labcv.bytedcertsdk.model

class CertConfig(val certDown: Boolean = false)
