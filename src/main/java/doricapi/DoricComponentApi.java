package doricapi;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.android.doricdownload.repository.BatchComponentRequest;
import com.velvatra.android.doricdownload.repository.ComponentDTO;

import api.DoricApiService;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Batch component lookup used when syncing cached Doric components.
 */
public final class DoricComponentApi {

    private DoricComponentApi() {
    }

    /**
     * 批量获取组件信息; runs on an io thread once subscribed.
     */
    public static Flowable<List<ComponentDTO>> fetchComponents(BatchComponentRequest request) {
        return ApiServiceManager.getInstance()
                .obtainService(DoricApiService.class)
                .loadBatch(request)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io());
    }
}
