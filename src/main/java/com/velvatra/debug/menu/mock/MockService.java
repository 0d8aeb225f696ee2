/*
 * Retrofit interface whose single call POSTs to whatever full URL is passed and emits the body as
 * an Object.
 */
package com.velvatra.debug.menu.mock;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.service.example")
public interface MockService {
    @POST()
    Flowable<Object> postUrl(@Url String url);
}
