package api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.android.doricdownload.repository.BatchComponentRequest;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.DoricBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigResponse;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Doric component and image config requests, on the same component service the H5 container uses.
 */
@Host("https://api.appserver.example")
public interface DoricApiService {
    /**
     * 获取组件信息
     */
    @POST("/parthenon/component/load")
    Flowable<ResponseResult<ComponentDTO>> load(@Body ComponentRequest request);

    /**
     * 批量获取组件信息
     */
    @POST("/parthenon/component/loadBatch")
    Flowable<ResponseResult<List<ComponentDTO>>> loadBatch(@Body BatchComponentRequest request);

    /**
     * 获取组件的图片配置
     */
    @POST("/parthenon/component/imageConfig")
    Flowable<ResponseResult<DoricImageConfigResponse>> imageConfig(@Body DoricImageConfigRequest request);

    /**
     * 批量获取组件的图片配置
     */
    @POST("/parthenon/component/batchImageConfig")
    Flowable<ResponseResult<List<DoricImageConfigResponse>>> batchImageConfig(@Body DoricBatchImageConfigRequest request);
}
