/*
 * Plain holder that groups a callback with its data, a result code and a finished flag; it has no
 * behavior of its own.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.elralix.imdb.im.ResponseCallback;

import java.util.List;

public class CallbackWrapper {
    public ResponseCallback callback;
    public List data;
    public int code;
    public boolean finished;
}
