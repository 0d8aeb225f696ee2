/*
 * Supplies Tencent COS session credentials built from the UploadPreModel it was created with. The
 * SDK's lifecycle provider base calls fetchNewCredentials when it needs credentials. Each call
 * reads the model's current fields, so changes made to that same model object show up on the next
 * fetch.
 */
package com.velvatra.fileupload.tencent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;

public class TencentServerCredentialProvider extends BasicLifecycleCredentialProvider {

    public UploadPreModel preModel;

    public TencentServerCredentialProvider(UploadPreModel uploadPreModel) {
        super();
        this.preModel = uploadPreModel;
    }

    @Override
    public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17017, 0);
        if (patchResult.isSupported) {
            return (QCloudLifecycleCredentials) patchResult.result;
        }
        AppMethodBeat.i(31890);
        String tmpSecretId = preModel.tmpSecretId;
        String tmpKey = preModel.tmpSecretKey;
        String token = preModel.unifyToken;
        // beginTime and expiredTime become the key's start and end times, passed in that order
        // after the token.
        long keyTimeMax = preModel.expiredTime;
        long keyTimeMin = preModel.beginTime;
        SessionQCloudCredentials credentials = new SessionQCloudCredentials(tmpSecretId, tmpKey, token, keyTimeMin, keyTimeMax);
        AppMethodBeat.o(31890);
        return credentials;
    }
}
