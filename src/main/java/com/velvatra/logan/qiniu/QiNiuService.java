/*
 * Empty network service interface that carries only a @Host base address.
 */
package com.velvatra.logan.qiniu;

import com.elralix.net.annotations.Host;

@Host("https://api.service.example")
public interface QiNiuService {
}
