/*
 * Wraps three of the Doric service's POST calls (one component, one image config, a batch of image
 * configs) as static methods. Each method fetches the service from the shared manager, maps the
 * response envelope to its bare payload with ResponseFunc, and moves subscription onto the io
 * scheduler. The batch component load declared on the service has no wrapper here.
 */
package api;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.DoricBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigResponse;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Every call returns a cold Flowable that runs on an io thread once subscribed; results stay on
 * that thread, and callers post to the main thread themselves.
 */
public final class DoricApi {

    /**
     * Only static methods, so no instances are made.
     */
    private DoricApi() {
    }

    /**
     * 获取单个组件信息
     */
    public static Flowable<ComponentDTO> componentLoad(ComponentRequest request) {
        // The service emits ResponseResult<ComponentDTO>, and ResponseFunc maps it to the bare
        // ComponentDTO, so subscribers never see the envelope.
        return ApiServiceManager.getInstance()
                .obtainService(DoricApiService.class)
                .load(request)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取组件的图片配置
     */
    public static Flowable<DoricImageConfigResponse> imageConfig(DoricImageConfigRequest request) {
        return ApiServiceManager.getInstance()
                .obtainService(DoricApiService.class)
                .imageConfig(request)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 批量获取组件的图片配置
     */
    public static Flowable<List<DoricImageConfigResponse>> batchImageConfig(DoricBatchImageConfigRequest request) {
        // Same chain as imageConfig, with a list as the payload; the size and order of the list
        // come from the server's answer.
        return ApiServiceManager.getInstance()
                .obtainService(DoricApiService.class)
                .batchImageConfig(request)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io());
    }
}
