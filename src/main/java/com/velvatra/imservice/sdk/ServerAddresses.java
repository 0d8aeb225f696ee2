package com.velvatra.imservice.sdk;

import java.io.Serializable;

/**
 * 私有化部署时的服务器地址
 */
public class ServerAddresses implements Serializable {
}
