package com.ixrovio.userinfo.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixrovio.userinfo.bean.AccountInfo;

import io.reactivex.disposables.Disposable;

/**
 * 用户信息服务提供者接口
 */
public interface IAccountInfoService extends IProvider {


    /**
     * 添加一个listener
     */
    void addListener(IAccountServiceListener listener);

    /**
     * 移除一个listener
     */
    void removeListener(IAccountServiceListener listener);


    /**
     * 获取缓存的用户信息，本方法可能返回为空，需判空
     */
    AccountInfo getAccountInfo();

    /**
     * 使用userId请求并分发 AccountInfo
     *
     * @param userId 用户id
     * @return 请求任务
     */
    Disposable requestAccountInfo(int userId);

    /**
     * 缓存的用户信息被就地修改后，通知各 listener
     *
     * @param type 变化的种类
     */
    void notifyAccountInfoChanged(int type);
}
