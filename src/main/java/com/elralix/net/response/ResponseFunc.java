package com.elralix.net.response;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * 解包 ResponseResult：成功且有数据时返回数据，否则抛出 ApiException
 */
public class ResponseFunc<T> implements Function<ResponseResult<T>, T> {

    @Override
    public T apply(ResponseResult<T> result) throws Exception {
        if (ResponseResult.isSuccess(result.getCode()) && result.getData() != null) {
            return result.getData();
        }
        // A success without data cannot be emitted, so it travels as an ApiException carrying the
        // success code; only failure codes go to the config's error hook.
        ApiException exception = new ApiException(result.getCode(), result.getMsg(), result.getExt(), result.getData());
        if (!ResponseResult.isSuccess(result.getCode())) {
            ApiServiceManager.getInstance().onResponseError(exception);
        }
        throw exception;
    }
}
