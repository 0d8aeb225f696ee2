/*
 * Location attachment with latitude and longitude as doubles plus an address.
 */
package com.velvatra.imservice.attchment;

/**
 * 地理位置附件
 */
public interface ILocationAttachment extends MsgAttachment {

    double getLatitude();

    double getLongitude();

    String getAddress();
}
