/*
 * Receives a message's ext map together with its direction and returns the map to use in its
 * place.
 */
package com.velvatra.imservice.imdb;

import com.velvatra.imservice.constant.MsgDirectionEnum;

import java.util.Map;

public interface IMessageExtInterceptor {

    Map<String, Object> interceptMessageExt(Map<String, Object> ext, MsgDirectionEnum direction);

}
