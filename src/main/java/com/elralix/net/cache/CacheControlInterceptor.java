/*
 * Rewrites each outgoing request's cache directives from a BaseCacheConfig, and strips OkHttp's
 * own cache interceptor from the running chain before proceeding. intercept first calls
 * hookDefaultCacheInterceptor, then builds the request with defaultCacheStrategy and passes it to
 * proceed. That order makes the removal happen before proceed walks the rest of the interceptor
 * list.
 */
package com.elralix.net.cache;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class CacheControlInterceptor implements Interceptor {
    /**
     * isCache and defaultCacheStrategy are read again on every request, so a change to the config
     * takes effect on the next call.
     */
    BaseCacheConfig baseCacheConfig;

    public CacheControlInterceptor(BaseCacheConfig baseCacheConfig) {
        this.baseCacheConfig = baseCacheConfig;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{chain}, this, false, 17054, 0);
        if (dispatch.isSupported) {
            return (Response) dispatch.result;
        }
        AppMethodBeat.i(48743);
        // This must run before proceed, since proceed continues down the same interceptor list
        // that this call edits.
        hookDefaultCacheInterceptor(chain);
        Response proceed = chain.proceed(defaultCacheStrategy(chain));
        AppMethodBeat.o(48743);
        return proceed;
    }

    // Removes OkHttp's built-in cache interceptor from the chain via reflection.
    private void hookDefaultCacheInterceptor(Interceptor.Chain chain) {
        if (!PatchDispatcher.dispatch(new Object[]{chain}, this, false, 17054, 1).isSupported) {
            AppMethodBeat.i(48746);
            if (chain instanceof RealInterceptorChain) {
                try {
                    // The field is looked up by the name "interceptors"; if it is missing or
                    // unreadable, the stack trace is printed and the chain is left unchanged.
                    Field declaredField = RealInterceptorChain.class.getDeclaredField("interceptors");
                    declaredField.setAccessible(true);
                    List list = (List) declaredField.get(chain);
                    int i = 0;
                    while (true) {
                        // Only the first CacheInterceptor found is removed, and then the loop
                        // stops. The list is edited in place, so the chain holding it sees the
                        // change.
                        if (i >= list.size()) {
                            break;
                        } else if (list.get(i) instanceof okhttp3.internal.cache.CacheInterceptor) {
                            list.remove(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(48746);
        }
    }

    private Request defaultCacheStrategy(Interceptor.Chain chain) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{chain}, this, false, 17054, 2);
        if (dispatch.isSupported) {
            return (Request) dispatch.result;
        }
        AppMethodBeat.i(48749);
        // When caching is off, no-store is set whatever Cache-Control the request already carried.
        if (!this.baseCacheConfig.isCache()) {
            Request.Builder newBuilder = chain.request().newBuilder();
            CacheControl.Builder builder = new CacheControl.Builder();
            builder.noStore();
            Request build = newBuilder.cacheControl(builder.build()).build();
            AppMethodBeat.o(48749);
            return build;
        } else if (this.baseCacheConfig.defaultCacheStrategy() != null && TextUtils.isEmpty(chain.request().header("Cache-Control"))) {
            Request build2 = chain.request().newBuilder().cacheControl(this.baseCacheConfig.defaultCacheStrategy()).build();
            AppMethodBeat.o(48749);
            return build2;
        } else {
            // Otherwise the request passes on untouched, including when caching is on but no
            // default strategy is configured.
            Request request = chain.request();
            AppMethodBeat.o(48749);
            return request;
        }
    }
}
