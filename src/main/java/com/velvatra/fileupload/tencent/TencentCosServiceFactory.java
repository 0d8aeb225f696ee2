/*
 * Keeps one CosXmlSimpleService per region in a static map, building each on first request from a
 * region config and a credential provider tied to the given UploadPreModel. Later calls for the
 * same region return the cached service unchanged, so the model passed then is ignored and its
 * credentials are not applied. Passing reBuild as true evicts the entry and builds a fresh one.
 * The config and provider builders are public helpers that getCosService calls in that order.
 */
package com.velvatra.fileupload.tencent;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;

import java.util.HashMap;
import java.util.Map;

public class TencentCosServiceFactory {

    public static Map<String, CosXmlSimpleService> cosServices;

    static {
        AppMethodBeat.i(31888);
        cosServices = new HashMap<>();
        AppMethodBeat.o(31888);
    }

    public static CosXmlSimpleService getCosService(Context context, UploadPreModel uploadPreModel, boolean reBuild) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, uploadPreModel, new Boolean(reBuild)}, null, true, 17016, 0);
        if (patchResult.isSupported) {
            return (CosXmlSimpleService) patchResult.result;
        }
        AppMethodBeat.i(31884);
        // An empty or null region falls back to ap-shanghai, which also serves as the cache key,
        // so region "" and region "ap-shanghai" share one service.
        String key = TextUtils.isEmpty(uploadPreModel.region) ? "ap-shanghai" : uploadPreModel.region;
        if(reBuild){
            // Removing the entry before the lookup forces the null branch below, which rebuilds
            // the service with the current model's credentials.
            cosServices.remove(key);
        }
        CosXmlSimpleService cosXmlSimpleService = cosServices.get(key);
        if (cosXmlSimpleService == null) {
            CosXmlServiceConfig serviceConfig = buildServiceConfig(key);
            QCloudCredentialProvider credentialProvider = createCredentialProvider(uploadPreModel);
            cosXmlSimpleService = new CosXmlSimpleService(context, serviceConfig, credentialProvider);
            cosServices.put(key, cosXmlSimpleService);
        }
        AppMethodBeat.o(31884);
        return cosXmlSimpleService;
    }

    public static CosXmlServiceConfig buildServiceConfig(String region) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{region}, null, true, 17016, 1);
        if (patchResult.isSupported) {
            return (CosXmlServiceConfig) patchResult.result;
        }
        AppMethodBeat.i(31885);
        // HTTPS and debug mode are enabled for every service built here.
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder().setRegion(region).setDebuggable(true).isHttps(true).builder();
        AppMethodBeat.o(31885);
        return config;
    }

    public static QCloudCredentialProvider createCredentialProvider(UploadPreModel uploadPreModel) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uploadPreModel}, null, true, 17016, 2);
        if (patchResult.isSupported) {
            return (QCloudCredentialProvider) patchResult.result;
        }
        AppMethodBeat.i(31887);
        TencentServerCredentialProvider provider = new TencentServerCredentialProvider(uploadPreModel);
        AppMethodBeat.o(31887);
        return provider;
    }

}
