package com.elralix.protocol.network

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.protocol.data.Protocol
import com.elralix.protocol.data.ProtocolRequest
import com.elralix.protocol.data.SignAgreementConfirmRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @ClassName ProtocolApiService
 * @Description 协议网络接口定义
 */
@Host("https://gateway.example")
interface ProtocolApiService {

    /**
     * 查询协议列表
     *
     * @param request 查询协议请求参数
     * @return 协议列表的 Flowable
     */
    @POST("/config/v1/sign/query/agreement/all/secret")
    fun queryProtocols(@Body request: ProtocolRequest): Flowable<ResponseResult<List<Protocol>>>

    /**
     * 确认（签署）协议
     *
     * @param confirmRequest 签署协议请求参数
     * @return 签署结果的 Flowable
     */
    @POST("/config/v1/sign/agreement/confirm/batch")
    fun confirmAgreements(@Body confirmRequest: SignAgreementConfirmRequest): Flowable<ResponseResult<Boolean>>
}
