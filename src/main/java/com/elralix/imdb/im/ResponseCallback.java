package com.elralix.imdb.im;

/**
 * Both handlers do nothing by default, so subclasses override only the outcome they care about.
 */
public class ResponseCallback<T> {

    public void onSuccess(T t){

    }

    public void onFailed(int code){

    }
}
