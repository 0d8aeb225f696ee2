/*
 * Builds and caches Retrofit instances per base URL and Gson configuration. get looks in a static
 * concurrent map, and on a miss for the URL it runs buildRetrofit. buildRetrofit combines
 * createOkHttpClient's interceptor chain, a Gson converter from createGson and an RxJava2 call
 * adapter, then stores the result under both the bare URL and a combined key. Later requests for
 * the same URL with other Gson flags copy that base instance through newBuilder and swap only its
 * converter. The cache is static, so every factory instance shares it, and cacheConfig must be set
 * before a URL is first built to affect it.
 */
package com.elralix.net.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.adapter.YppRxJava2CallAdapterFactory;
import com.elralix.net.cache.BaseCacheConfig;
import com.elralix.net.cache.CacheControlInterceptor;
import com.elralix.net.cache.CacheInterceptor;
import com.elralix.net.retrofit.typeadapters.CollectionTypeAdapterFactory;
import com.elralix.net.retrofit.typeadapters.JsonAdapterAnnotationTypeAdapterFactory;
import com.elralix.net.retrofit.typeadapters.ReflectiveTypeAdapterFactory;
import com.elralix.net.retrofit.typeadapters.StringTypeAdapter;
import com.elralix.net.util.SecurityUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.Field;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory implements IRetrofitFactory {
  /**
   * Keyed both by bare base URL, which holds the first Retrofit built for it, and by URL plus the
   * two Gson flags; static, so clear() on any instance empties it for all.
   */
  public static final Map<String, Retrofit> retrofitCache;
  /**
   * Read only when a URL is first built; null or isCache() false means no cache interceptors and
   * the plain call adapter.
   */
  public BaseCacheConfig cacheConfig;

  static {
    AppMethodBeat.i(49449);
    retrofitCache = new ConcurrentHashMap<>();
    AppMethodBeat.o(49449);
  }

  /**
   * 复杂字段兼容
   */
  public static Gson createFieldNotNullGson(final GsonBuilder builder, boolean reflectiveAdapter) {
    // When the dispatcher reports the call as supported, its result replaces the whole method
    // body; every method here except setCacheConfig opens with this guard.
    PatchResult result = PatchDispatcher.dispatch(new Object[]{builder, new Boolean(reflectiveAdapter)}, null, true, 17074, 6);
    if (result.isSupported) {
      return (Gson) result.result;
    }
    // Each AppMethodBeat.i is matched by an AppMethodBeat.o with the same number before each later
    // return.
    AppMethodBeat.i(49441);
    // One ConstructorConstructor with no instance creators is shared by the collection, annotation
    // and reflective factories below.
    ConstructorConstructor constructorConstructor = new ConstructorConstructor(new HashMap<>());
    // Registered on the caller's builder, which is changed in place; user factories come before
    // Gson's built-in collection and String adapters, so these take over those types.
    builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(constructorConstructor));
    builder.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringTypeAdapter()));
    Gson gson = builder.create();
    // Only when requested is the created Gson altered afterwards to route plain objects through
    // the package's reflective factory.
    if (reflectiveAdapter) {
      JsonAdapterAnnotationTypeAdapterFactory typeAdapterFactory = new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor);
      ReflectiveTypeAdapterFactory reflectiveTypeAdapterFactory = new ReflectiveTypeAdapterFactory(constructorConstructor, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, typeAdapterFactory);
      addCustomReflectiveTypeAdapter(gson, reflectiveTypeAdapterFactory);
    }
    AppMethodBeat.o(49441);
    return gson;
  }

  /**
   * Reads Gson's private factories list by reflection, inserts adapterFactory just before Gson's
   * own ReflectiveTypeAdapterFactory and writes the list back. Gson uses the first factory that
   * returns an adapter, so the custom one wins for every type that would reach reflection. If no
   * such entry exists, the list is written back unchanged. Reflection failures are logged and
   * leave gson as it was.
   */
  public static void addCustomReflectiveTypeAdapter(Gson gson, ReflectiveTypeAdapterFactory adapterFactory) {
    if (PatchDispatcher.dispatch(new Object[]{gson, adapterFactory}, null, true, 17074, 7).isSupported) {
      return;
    }
    AppMethodBeat.i(49445);
    try {
      Field field = gson.getClass().getDeclaredField("factories");
      field.setAccessible(true);
      // Works on a copy and then replaces the field, rather than editing the list Gson holds.
      List<TypeAdapterFactory> types = new ArrayList<>((Collection<TypeAdapterFactory>) field.get(gson));
      // insert the custom factory ahead of Gson's own reflective factory
      for (int i = 0; i < types.size(); i++) {
        if (types.get(i) instanceof com.google.gson.internal.bind.ReflectiveTypeAdapterFactory) {
          types.add(i, adapterFactory);
          // Without break the loop would meet the shifted reflective entry again at i+1 and keep
          // inserting forever.
          break;
        }
      }
      field.set(gson, types);
      field.setAccessible(false);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      e.printStackTrace();
      LogUtil.e("addCustomReflectiveTypeAdapter", e.getMessage());
    }
    AppMethodBeat.o(49445);
  }

  @Override
  public Retrofit get(String url, String interceptorName, String applicationId) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{url, interceptorName, applicationId}, this, false, 17074, 0);
    if (result.isSupported) {
      return (Retrofit) result.result;
    }
    AppMethodBeat.i(49415);
    // Both flags default to false, so this resolves to the key url + "falsefalse".
    Retrofit retrofit = get(url, interceptorName, applicationId, false, false);
    AppMethodBeat.o(49415);
    return retrofit;
  }

  public void setCacheConfig(BaseCacheConfig config) {
    this.cacheConfig = config;
  }

  @Override
  public Retrofit get(final String url, final String interceptorName, final String applicationId, boolean fieldNotNull, boolean useReflectiveAdapter) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{url, interceptorName, applicationId, new Boolean(fieldNotNull), new Boolean(useReflectiveAdapter)}, this, false, 17074, 1);
    if (result.isSupported) {
      return (Retrofit) result.result;
    }
    AppMethodBeat.i(49420);
    String key = url + fieldNotNull + useReflectiveAdapter;
    if (retrofitCache.containsKey(key)) {
      Retrofit retrofit = retrofitCache.get(key);
      AppMethodBeat.o(49420);
      return retrofit;
    }
    // A base instance exists for this URL but not for these flags: newBuilder keeps its base URL,
    // client and call adapters, and only the converters are replaced.
    if (retrofitCache.containsKey(url)) {
      Retrofit baseRetrofit = retrofitCache.get(url);
      Retrofit.Builder builder = baseRetrofit.newBuilder();
      // Retrofit uses the first converter that accepts a type, and a Gson converter accepts every
      // type, so the old one must go for the new Gson to take effect.
      builder.converterFactories().clear();
      builder.addConverterFactory(GsonConverterFactory.create(createGson(fieldNotNull, useReflectiveAdapter)));
      retrofitCache.put(key, builder.build());
    } else {
      // First request for this URL: the new instance also becomes the base for later flag
      // variants, so its interceptorName and applicationId stay tied to the URL until clear().
      Retrofit retrofit = buildRetrofit(url, interceptorName, applicationId, fieldNotNull, useReflectiveAdapter);
      retrofitCache.put(url, retrofit);
      retrofitCache.put(key, retrofit);
    }
    Retrofit retrofit = retrofitCache.get(key);
    AppMethodBeat.o(49420);
    return retrofit;
  }

  public final Retrofit buildRetrofit(String baseUrl, String interceptorName, String applicationId, boolean fieldNotNull, boolean useReflectiveAdapter) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{baseUrl, interceptorName, applicationId, new Boolean(fieldNotNull), new Boolean(useReflectiveAdapter)}, this, false, 17074, 3);
    if (result.isSupported) {
      return (Retrofit) result.result;
    }
    AppMethodBeat.i(49426);
    Retrofit.Builder builder = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(createOkHttpClient(baseUrl, interceptorName, applicationId))
        .addConverterFactory(GsonConverterFactory.create(createGson(fieldNotNull, useReflectiveAdapter)));

    // The call-adapter choice is fixed into this instance and into any variant copied from it.
    if (cacheConfig != null && cacheConfig.isCache()) {
      builder.addCallAdapterFactory(YppRxJava2CallAdapterFactory.createWithCache(cacheConfig.getCacheImp()));
    } else {
      builder.addCallAdapterFactory(YppRxJava2CallAdapterFactory.create());
    }
    Retrofit retrofit = builder.build();
    AppMethodBeat.o(49426);
    return retrofit;
  }


  public final OkHttpClient createOkHttpClient(String baseUrl, String interceptorName, String applicationId) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{baseUrl, interceptorName, applicationId}, this, false, 17074, 4);
    if (result.isSupported) {
      return (OkHttpClient) result.result;
    }
    AppMethodBeat.i(49430);
    try {
      Interceptor interceptor;
      // The named class is used only when a name is given and the unified mode equals USE_INPUT;
      // otherwise UnifiedInterceptor signs requests with applicationId.
      if (TextUtils.isEmpty(interceptorName) || ApiDefaultConfig.USE_INPUT != ApiDefaultConfig.getUseUnified()) {
        interceptor = new UnifiedInterceptor(applicationId);
      } else {
        // Needs a no-arg constructor. A missing class, a failed construction or a class that is
        // not an Interceptor throws and lands in the catch below.
        interceptor = (Interceptor) Class.forName((interceptorName)).newInstance();
      }
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      if (!ApiServiceManager.getInstance().isProxyEnabled()) {
        // NO_PROXY makes connections direct even when the device has a proxy configured.
        builder.proxy(Proxy.NO_PROXY);
      }

      // OkHttp runs application interceptors in the order added on the way out and in reverse on
      // the way back. The request passes BodyModify, the chosen interceptor, Log, the cache pair,
      // Decrypt and finally Encrypt, and the response comes back through them in reverse.
      builder.connectTimeout(15000, TimeUnit.MILLISECONDS)
          .readTimeout(15000, TimeUnit.MILLISECONDS)
          .writeTimeout(15000, TimeUnit.MILLISECONDS)
          .addInterceptor(new BodyModifyInterceptor())
          .addInterceptor(interceptor).addInterceptor(new LogInterceptor());
      if (cacheConfig != null && cacheConfig.isCache()) {
              builder
              .addInterceptor(new CacheControlInterceptor(cacheConfig))
              .addInterceptor(new CacheInterceptor(cacheConfig.getCacheImp()));
      }

        builder.addInterceptor(new DecryptInterceptor());
      if(SecurityUtil.needEncrypt(baseUrl)) {
            builder.addInterceptor(new EncryptInterceptor());
        }
      OkHttpClient client = builder.build();
      AppMethodBeat.o(49430);
      return client;
    } catch (Exception e) {
      LogUtil.e(RetrofitFactory.class.getName(), Log.getStackTraceString(e));
    }

    // Fallback keeps the 15-second timeouts and the Decrypt/Encrypt tail, but always uses
    // UnifiedInterceptor and applies neither the proxy setting nor the cache interceptors.
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(15000, TimeUnit.MILLISECONDS)
        .writeTimeout(15000, TimeUnit.MILLISECONDS)
        .addInterceptor(new BodyModifyInterceptor())
        .addInterceptor(new UnifiedInterceptor(applicationId)).addInterceptor(new LogInterceptor());
    builder.addInterceptor(new DecryptInterceptor());
    if(SecurityUtil.needEncrypt(baseUrl)) {
        builder.addInterceptor(new EncryptInterceptor());
    }
    OkHttpClient okHttpClient = builder.build();
    AppMethodBeat.o(49430);
    return okHttpClient;
  }

  @Override
  public void clear() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 17074, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(49423);
    // The next get for any URL rebuilds its client and call adapter, picking up the current
    // cacheConfig.
    retrofitCache.clear();
    AppMethodBeat.o(49423);
  }

  public Gson createGson(boolean fieldNotNull, boolean useReflectiveAdapter) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(fieldNotNull), new Boolean(useReflectiveAdapter)}, this, false, 17074, 5);
    if (result.isSupported) {
      return (Gson) result.result;
    }
    AppMethodBeat.i(49435);
    GsonBuilder builder = new GsonBuilder();
    // The anonymous subclass keeps the full generic type Map<String, Object> at runtime; the
    // adapter is registered for that exact type only, not for other Map parameterizations.
    TypeToken<Map<String, Object>> stringObjectMapTypeToken = new TypeToken<Map<String, Object>>() {
    };
    MapDeserializerDoubleAsIntFix mapDeserializerDoubleAsIntFix = new MapDeserializerDoubleAsIntFix();
    builder.registerTypeAdapter(stringObjectMapTypeToken.getType(), mapDeserializerDoubleAsIntFix);
    // The map adapter is already on the builder, so both branches produce a Gson that includes it.
    if (fieldNotNull) {
      Gson gson = createFieldNotNullGson(builder, useReflectiveAdapter);
      AppMethodBeat.o(49435);
      return gson;
    } else {
      Gson gson = builder.create();
      AppMethodBeat.o(49435);
      return gson;
    }
  }

}
