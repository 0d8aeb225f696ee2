/*
 * Both methods build a payment request as an RxJava Flowable: they obtain a service interface from
 * the ApiServiceManager singleton and pack their arguments into a request body with RequestParam's
 * builder. They then unwrap the reply with ResponseFunc and apply RxSchedulers.ioToMain. The
 * methods share no state, so they can be called in any order.
 */
package repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.GateWayPayService;
import com.elralix.pay.reposity.PayService;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

public final class PayRepository {

    /**
     * Sends payId as the only body field, built fresh on every call.
     */
    public static Flowable<QueryPayOrderBean> queryPayOrder(String payId) {
        // The map step turns the service's reply into the bean before ioToMain is applied, so
        // subscribers see only the unwrapped QueryPayOrderBean, and an exception thrown while
        // mapping reaches them as an error on the same Flowable.
        return ApiServiceManager.getInstance()
                .obtainService(PayService.class)
                .queryPayOrder(
                        RequestParam.paramBuilder().putParam(
                                "payId",
                                payId
                        ).build().getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 预下单
     *
     * @return 调起支付所需的数据
     */
    public static Flowable<UnifyPayResponseBean> queryUnifyPay(String orderNo, String payNo) {
        // Uses GateWayPayService's queryRechargeMessage endpoint, not PayService, and sends
        // orderNo and payNo together in one request body.
        return ApiServiceManager.getInstance().obtainService(GateWayPayService.class)
                .queryRechargeMessage(
                        RequestParam.paramBuilder()
                                .putParam("orderNo", orderNo)
                                .putParam("payNo", payNo)
                                .build()
                                .getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }
}
