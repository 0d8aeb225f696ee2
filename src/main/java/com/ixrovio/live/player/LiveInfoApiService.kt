/*
 * Network service interface with no methods, annotated with an application id and a host.
 */
package com.ixrovio.live.player

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host

@ApplicationId("YOUR_APPLICATION_ID")
@Host("https://api.live.example")
interface LiveInfoApiService {

}
