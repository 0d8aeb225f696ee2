/*
 * Paged session load request that adds a fetch type and a page token.
 */
package com.elralix.imdb.im.task;

import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;

public class SessionTask extends DataTask<SessionEntityAndLastMsg> {

    public int fetchType = 0;

    public String pageToken;


}
