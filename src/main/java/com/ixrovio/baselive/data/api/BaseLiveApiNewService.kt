package com.ixrovio.baselive.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host

/**
 * 另外一个域名的接口
 */
@ApplicationId("com.example.app")
@Host("https://gateway.app.example")
interface BaseLiveApiNewService {

}
