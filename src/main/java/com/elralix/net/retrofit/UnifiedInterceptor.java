/*
 * Adds signing and client-identity headers to every outgoing request. intercept reads the request
 * body as text, gets a signature for it from HeaderConfig, and asks generateHeaderMap for the full
 * header set built around that signature. It then logs the URL, body and signature and forwards a
 * copy of the request carrying the extra headers. The access token comes from ApiServiceManager
 * for the application id given to the constructor.
 */
package com.elralix.net.retrofit;

import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.yupaopao.mapisign.MapiSign;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.monitor.NetworkInfoHelper;
import com.velvatra.util.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class UnifiedInterceptor implements Interceptor {

  static final String Framework_Trace_Id = "Framework_Trace_Id";
  private String mApplicationId;

  public UnifiedInterceptor(String applicationId) {
    mApplicationId = applicationId;

  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{chain}, this, false, 17075, 0);
    if (result.isSupported) {
      return (Response) result.result;
    }
    AppMethodBeat.i(49461);
    Request request = chain.request();
    RequestBody body = request.body();
    String paramsStr = "";
    // Requests with no body are signed over the empty string.
    if (body != null) {
      Buffer clone = new Buffer();
      body.writeTo(clone);
      // readString consumes what it reads, so it reads from a further copy; the request body
      // itself is not altered and is sent as built.
      paramsStr = clone.clone().readString(ApiDefaultConfig.CHARSET_UTF8);
    }

    String sign = HeaderConfig.sign(paramsStr);

    HashMap<String, String> headers = generateHeaderMap(sign);

    LogUtil.i("UnifiedInterceptor", "sign url:" + request.url().toString() + ",params:" + paramsStr + ",sign string:" + sign);

    Request.Builder builder = request.newBuilder();

    // addHeader keeps any header of the same name already on the request, so values are appended,
    // not replaced; HashMap iteration makes the header order unpredictable.
    Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, String> next = iterator.next();
      // OkHttp throws on a null value or illegal characters; catching per entry drops only that
      // header, e.g. a null access token, and still sends the rest.
      try {
        builder.addHeader(next.getKey(), next.getValue());
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    Response response = chain.proceed(builder.build());
    AppMethodBeat.o(49461);
    return response;
  }

  /**
   * 生成请求头参数
   */
  private HashMap<String, String> generateHeaderMap(String sign) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{sign}, this, false, 17075, 1);
    if (result.isSupported) {
      return (HashMap<String, String>) result.result;
    }
    AppMethodBeat.i(49464);
    HashMap<String, String> baseHeadMap = new HashMap<>();
    // Everything put before X-Authentication is the input to MapiSign.makeSignature, so moving a
    // put across that line changes what gets signed.
    baseHeadMap.put("X-Udid", HeaderConfig.getUDID());
    baseHeadMap.put("X-Client-Time", String.valueOf(System.currentTimeMillis()));
    baseHeadMap.put("X-Sign", sign);
    baseHeadMap.put("X-AccessToken", ApiServiceManager.getInstance().getAccessToken(mApplicationId));
    baseHeadMap.put("X-NetWork", NetworkInfoHelper.getNetworkTypeName());

    Resources resources = Resources.getSystem();
    Locale sysLocale;
    Locale userLocale;
    // LocaleList exists from API 24; older versions fall back to the single configuration locale
    // and Locale.getDefault().
    if (Build.VERSION.SDK_INT >= 24) {
      sysLocale = resources.getConfiguration().getLocales().get(0);
      userLocale = LocaleList.getDefault().get(0);
    } else {
      sysLocale = resources.getConfiguration().locale;
      userLocale = Locale.getDefault();
    }

    baseHeadMap.put("X-User-Agent", HeaderConfig.UA);
    baseHeadMap.put("X-Authentication", MapiSign.makeSignature(EnvironmentService.getInstance().getContext(), baseHeadMap));
    // A fresh id per request: a random UUID with hyphens stripped, 32 hex characters.
    baseHeadMap.put("Framework_Trace_Id", UUID.randomUUID().toString().replace("-", ""));
    //增加 运营商切换标识
    baseHeadMap.put("X-mccmnc", HeaderConfig.mccmnc);
    baseHeadMap.put("X-BIZ-TRACE", MapiSign.makeBizTrace(EnvironmentService.getInstance().getContext(), sign));
    // Locale.toString gives forms such as en_US.
    baseHeadMap.put("X-sys-lang", sysLocale.toString());
    baseHeadMap.put("X-user-lang", userLocale.toString());

    AppMethodBeat.o(49464);
    return baseHeadMap;
  }

}
