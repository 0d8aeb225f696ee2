/*
 * Exposes HTTP GET and POST to Doric JavaScript as the "mapi" plugin: each call reads path,
 * params, host and cacheType from a JS object, obtains a service from ApiServiceManager chosen by
 * the numeric host code, and subscribes to the Flowable that service returns. Both request methods
 * route their outcome to onResponseSuccess, which resolves the promise with the body parsed as a
 * JSON object, or to onResponseError, which turns the failure into a rejection object carrying a
 * message. Every subscription goes into one shared CompositeDisposable, which onTearDown disposes.
 * Each method except the constructor first returns early when PatchDispatcher reports the call as
 * supported.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.net.ParseException;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.google.gson.JsonParseException;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.cache.YppCacheStrategy;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.doric.common.service.DoricBXMApiService;
import com.velvatra.doric.common.service.DoricConfigGateWayApiService;
import com.velvatra.doric.common.service.DoricConfigMApiService;
import com.velvatra.doric.common.service.DoricGateWayApiService;
import com.velvatra.doric.common.service.DoricHUGGateWayApiService;
import com.velvatra.doric.common.service.DoricMVPApiService;
import com.velvatra.doric.common.service.DoricMVPGateWayApiService;
import com.velvatra.doric.common.service.DoricXXQGateWayApiService;
import com.velvatra.doric.common.service.DoricXXQMApiService;
import com.velvatra.doric.common.service.DoricYRMApiService;
import com.velvatra.doric.common.service.DoricYuerGateWayApiService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.base.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "mapi")
public class DoricMApiPlugin extends DoricJavaPlugin {

    /**
     * Holds every subscription made by get and post across calls; it is disposed only in
     * onTearDown.
     */
    private final CompositeDisposable mCompositeDisposable;
    /**
     * Base URLs for host codes -1 and -2, read once from the app's manifest meta-data with fixed
     * defaults; the other host codes pass no base URL to obtainService.
     */
    private String mApiHostRelease;
    private String mGatewayHostRelease;

    public DoricMApiPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(36985);
        this.mCompositeDisposable = new CompositeDisposable();
        Context context = EnvironmentService.getInstance().getContext();
        mApiHostRelease = PackageUtils.getMetaString(context, "MAPI_HOST_RELEASE", "https://api.app.example");
        mGatewayHostRelease = PackageUtils.getMetaString(context, "GATEWAY_HOST_RELEASE", "https://gateway.app.example");
        AppMethodBeat.o(36985);
    }

    /**
     * Builds the GET URL by appending each params property as a query parameter, then sends it
     * through the service picked by host. Example: path "/user" with params {id:"7"} becomes
     * "/user?id=7".
     */
    @DoricMethod
    public void get(JSObject info, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{info, promise}, this, false, 10415, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36987);
        String url = info.getProperty("path").asString().value();
        JSValue paramsArgs = info.getProperty("params");
        // A params value that is not an object leaves the path untouched.
        if (paramsArgs.isObject()) {
            Uri.Builder paramsBuilder = Uri.parse(url).buildUpon();
            for (String key : paramsArgs.asObject().propertySet()) {
                paramsBuilder.appendQueryParameter(key, paramsArgs.asObject().getProperty(key).asString().value());
            }
            url = paramsBuilder.build().toString();
        }
        Flowable flowable = null;
        // Cache-Control header derived from cacheType; the map is empty when cacheType is null.
        Map<String, String> headersMap = parseHeaderMap(info);
        // Host -1 and -2 bind the service to the manifest-configured hosts, while 0 to 8 each
        // select a fixed service interface.
        int hostType = info.getProperty("host").asNumber().toInt();

        if (hostType == -1) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricConfigMApiService.class, mApiHostRelease).get(url, headersMap);
        } else if (hostType == -2) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricConfigGateWayApiService.class, mGatewayHostRelease).get(url, headersMap);
        } else if (hostType == 0) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricBXMApiService.class).get(url, headersMap);
        } else if (hostType == 1) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricYRMApiService.class).get(url, headersMap);
        } else if (hostType == 2) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricXXQMApiService.class).get(url, headersMap);
        } else if (hostType == 3) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricGateWayApiService.class).get(url, headersMap);
        } else if (hostType == 4) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricXXQGateWayApiService.class).get(url, headersMap);
        } else if (hostType == 5) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricHUGGateWayApiService.class).get(url, headersMap);
        } else if (hostType == 6) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricYuerGateWayApiService.class).get(url, headersMap);
        } else if (hostType == 7) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricMVPApiService.class).get(url, headersMap);
        } else if (hostType == 8) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricMVPGateWayApiService.class).get(url, headersMap);
        }

        // The subscriber captures the promise, so the JS side is settled from the network
        // callback; adding the Disposable to the composite lets onTearDown cancel the request.
        this.mCompositeDisposable.add((Disposable) flowable.subscribeWith(new NetSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                if (PatchDispatcher.dispatch(new Object[]{body}, this, false, 10413, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(36972);
                // The base NetSubscriber handling runs before the promise is settled.
                super.onSuccess(body);
                DoricMApiPlugin.this.onResponseSuccess(promise, body);
                AppMethodBeat.o(36972);
            }

            @Override
            public void onError(Throwable exception) {
                if (PatchDispatcher.dispatch(new Object[]{exception}, this, false, 10413, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(36973);
                super.onError(exception);
                DoricMApiPlugin.this.onResponseError(promise, exception);
                AppMethodBeat.o(36973);
            }
        }));
        AppMethodBeat.o(36987);
    }

    /**
     * Sends a POST whose body comes from RequestParam. For an object params, string properties are
     * added as strings and array properties as string arrays, and other value types are dropped;
     * for a string params, the text is parsed as JSON into a Map and added whole. Example:
     * {name:"a", tags:["x","y"], n:3} puts name and tags but not n.
     */
    @DoricMethod
    public void post(JSObject info, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{info, promise}, this, false, 10415, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36989);
        String url = info.getProperty("path").asString().value();
        JSValue paramsJSValue = info.getProperty("params");
        RequestParam.Builder builder = RequestParam.paramBuilder();
        if (paramsJSValue.isObject()) {
            for (String key : paramsJSValue.asObject().propertySet()) {
                if (paramsJSValue.asObject().getProperty(key).isString()) {
                    builder.putParam(key, paramsJSValue.asObject().getProperty(key).asString().value());
                } else if (paramsJSValue.asObject().getProperty(key).isArray()) {
                    builder.putParam(key, paramsJSValue.asObject().getProperty(key).asArray().toStringArray());
                }
            }
        } else if (paramsJSValue.isString()) {
            // The JS value's toString is used as the JSON text; text that is not a JSON object
            // makes parseObject throw here, before any request is sent.
            builder.putParam(JSON.toJavaObject(JSON.parseObject(paramsJSValue.toString()), Map.class));
        }
        // The body is built once and used by whichever host branch is taken.
        RequestBody body = builder.build().getRequestBody();
        Flowable flowable = null;
        Map<String, String> headersMap = parseHeaderMap(info);
        // Same host codes as in get, with the body passed along to post.
        int hostType = info.getProperty("host").asNumber().toInt();
        if (hostType == -1) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricConfigMApiService.class, mApiHostRelease).post(url, body, headersMap);
        } else if (hostType == -2) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricConfigGateWayApiService.class, mGatewayHostRelease).post(url, body, headersMap);
        } else if (hostType == 0) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricBXMApiService.class).post(url, body, headersMap);
        } else if (hostType == 1) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricYRMApiService.class).post(url, body, headersMap);
        } else if (hostType == 2) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricXXQMApiService.class).post(url, body, headersMap);
        } else if (hostType == 3) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricGateWayApiService.class).post(url, body, headersMap);
        } else if (hostType == 4) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricXXQGateWayApiService.class).post(url, body, headersMap);
        } else if (hostType == 5) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricHUGGateWayApiService.class).post(url, body, headersMap);
        } else if (hostType == 6) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricYuerGateWayApiService.class).post(url, body, headersMap);
        } else if (hostType == 7) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricMVPApiService.class).post(url, body, headersMap);
        } else if (hostType == 8) {
            flowable = ApiServiceManager.getInstance().obtainService(DoricMVPGateWayApiService.class).post(url, body, headersMap);
        }

        // Settles the promise through the same success and error paths as get.
        this.mCompositeDisposable.add((Disposable) flowable.subscribeWith(new NetSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                if (PatchDispatcher.dispatch(new Object[]{body}, this, false, 10414, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(36979);
                super.onSuccess(body);
                DoricMApiPlugin.this.onResponseSuccess(promise, body);
                AppMethodBeat.o(36979);
            }

            @Override
            public void onError(Throwable exception) {
                if (PatchDispatcher.dispatch(new Object[]{exception}, this, false, 10414, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(36981);
                super.onError(exception);
                DoricMApiPlugin.this.onResponseError(promise, exception);
                AppMethodBeat.o(36981);
            }
        }));
        AppMethodBeat.o(36989);
    }

    /**
     * Resolves with no value for a null body, which onResponseError passes for ApiException
     * success codes; otherwise it reads the whole body as text and wraps it as a JSONObject. A
     * body that is not a JSON object, such as a top-level array or plain text, throws in the
     * JSONObject constructor and becomes a rejection carrying only the exception message.
     */
    private void onResponseSuccess(DoricPromise promise, ResponseBody body) {
        if (PatchDispatcher.dispatch(new Object[]{promise, body}, this, false, 10415, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36990);
        if (body == null) {
            promise.resolve();
        } else {
            try {
                // string() consumes the response stream, so the body is read exactly once here.
                String respString = body.string();
                JavaValue bodyJSValue = new JavaValue(new JSONObject(respString));
                promise.resolve(bodyJSValue);
            } catch (Exception e) {
                JSONBuilder errorBuilder = new JSONBuilder();
                errorBuilder.put("message", e.getMessage());
                promise.reject(new JavaValue(errorBuilder.toJSONObject()));
            }
        }
        AppMethodBeat.o(36990);
    }

    /**
     * Reduces the failure to one throwable, then rejects with a JSON object whose message depends
     * on its type, tested in order: ApiException, parse errors, unknown host, timeout, refused
     * connection, and finally a generic string resource.
     */
    private void onResponseError(DoricPromise promise, Throwable exception) {
        if (PatchDispatcher.dispatch(new Object[]{promise, exception}, this, false, 10415, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(36992);
        // Walk the cause chain, keeping the last throwable that still has a cause
        Throwable error = exception;
        // For A caused by B caused by C, the loop ends with error = B and exception = C; a
        // throwable with no cause is used as is.
        while (exception.getCause() != null) {
            error = exception;
            exception = exception.getCause();
        }
        JSONBuilder errorBuilder = new JSONBuilder();
        // When ResponseResult counts the server code as success, the promise is resolved empty
        // instead of rejected; otherwise the code, message and server object reach JS under code,
        // message and result.
        if (error instanceof ApiException) {
            String code = ((ApiException) error).getCode();
            if (ResponseResult.isSuccess(code)) {
                onResponseSuccess(promise, null);
                AppMethodBeat.o(36992);
                return;
            } else {
                errorBuilder.put("code", code).put("message", error.getMessage()).put("result", ((ApiException) error).getObject());
                promise.reject(new JavaValue(errorBuilder.toJSONObject()));
                AppMethodBeat.o(36992);
                return;
            }
        }
        // Parse errors from Gson, org.json and android.net all share one fixed message.
        if ((error instanceof JsonParseException) || (error instanceof JSONException) || (error instanceof ParseException)) {
            errorBuilder.put("message", "数据解析出错啦，请稍后再试");
            promise.reject(new JavaValue(errorBuilder.toJSONObject()));
            AppMethodBeat.o(36992);
            return;
        }
        if (error instanceof UnknownHostException) {
            errorBuilder.put("message", "服务器连接失败");
            promise.reject(new JavaValue(errorBuilder.toJSONObject()));
            AppMethodBeat.o(36992);
            return;
        }
        if (error instanceof SocketTimeoutException) {
            errorBuilder.put("message", "网络连接超时,请重试");
            promise.reject(new JavaValue(errorBuilder.toJSONObject()));
            AppMethodBeat.o(36992);
            return;
        }
        // A refused connection is reported by whether the device currently has connectivity: when
        // connected the server is blamed, otherwise the user is asked to check the network.
        if (error instanceof ConnectException) {
            Context context = EnvironmentService.getInstance().getContext();
            if (NetworkUtils.isConnected(context)) {
                errorBuilder.put("message", "服务器连接失败");
            } else {
                errorBuilder.put("message", "网络已断开，请检查网络连接");
            }
            promise.reject(new JavaValue(errorBuilder.toJSONObject()));
            AppMethodBeat.o(36992);
            return;
        }
        // Any other type gets the localized generic server error string.
        errorBuilder.put("message", LuxResourcesKt.getString(R.string.doriccommon_server_error_try_again));
        promise.reject(new JavaValue(errorBuilder.toJSONObject()));
        AppMethodBeat.o(36992);
    }

    /**
     * Static, and maps cacheType 0 to 5 onto a Cache-Control value from YppCacheStrategy. A null
     * cacheType or any number outside 0 to 5 yields an empty map, so no Cache-Control header is
     * added for the request.
     */
    public static Map<String, String> parseHeaderMap(JSObject info) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{info}, null, true, 10415, 5);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        AppMethodBeat.i(36994);
        Map<String, String> headersMap = new HashMap<>();
        JSValue cacheType = info.getProperty("cacheType");
        if (cacheType.isNull()) {
            AppMethodBeat.o(36994);
            return headersMap;
        }
        int cacheTypeX = cacheType.asNumber().toInt();
        if (cacheTypeX == 0) {
            headersMap.put("Cache-Control", YppCacheStrategy.onlyNetWorkNoCache());
        } else if (cacheTypeX == 1) {
            headersMap.put("Cache-Control", YppCacheStrategy.onlyNetWorkButCache());
        } else if (cacheTypeX == 2) {
            headersMap.put("Cache-Control", YppCacheStrategy.onlyCache());
        } else if (cacheTypeX == 3) {
            headersMap.put("Cache-Control", YppCacheStrategy.priorityCache());
        } else if (cacheTypeX == 4) {
            headersMap.put("Cache-Control", YppCacheStrategy.priorityNetWork());
        } else if (cacheTypeX == 5) {
            headersMap.put("Cache-Control", YppCacheStrategy.onlyCacheThanNet());
        }
        AppMethodBeat.o(36994);
        return headersMap;
    }

    /**
     * Disposing the composite cancels every outstanding get or post, so their promises are not
     * settled after teardown; in RxJava a disposed CompositeDisposable also disposes anything
     * added to it later.
     */
    @Override
    public void onTearDown() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10415, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(36993);
        super.onTearDown();
        this.mCompositeDisposable.dispose();
        AppMethodBeat.o(36993);
    }

}
