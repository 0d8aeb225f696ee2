package com.elralix.chatroom;

/**
 * 可以实现定制化的业务拦截器
 */
public interface RoomInterceptor<T, R> {

    /**
     * 定制化拦截方法
     *
     * @param chain 定制化拦截器
     * @return R 返回值
     */
    R intercept(Chain<T, R> chain);

    /**
     * 定制化拦截器，拦截器链
     */
    interface Chain<T, R> {

        /**
         * 获取请求参数
         *
         * @return T 请求参数
         */
        T getRequest();


        /**
         * 调用下一个拦截器
         *
         * @param request 请求参数
         * @return R 返回结果
         */
        R proceed(T request);

    }

}
