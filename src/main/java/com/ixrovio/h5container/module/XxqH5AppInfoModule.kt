/*
 * Supplies the app identity and runtime values an H5 page can query. Each value is read on demand
 * from an environment, account, config, device-fingerprint or debug service rather than cached.
 * The app key and group are fixed strings and the session id is always null. The debug type is
 * reduced to a number and then sent as its decimal string.
 */
package com.ixrovio.h5container.module

import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.app.R
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.AppUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.module.H5AppInfoModule
import com.velvatra.android.h5container.util.H5AppUtil
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils

/**
 * desc   : 获取App基本信息
 */
class XxqH5AppInfoModule : H5AppInfoModule {

    override fun getAppId(): String {
        return EnvironmentService.getInstance().newAppId
    }

    override fun getAppKey(): String {
        return "xiaoxingqiu"
    }

    override fun getAppName(): String {
        return EnvironmentService.getInstance().context.getString(R.string.app_name)
    }

    override fun getAppGroup(): String {
        return "xiaoxingqiu,velvatra,bixin,yuer,fantang"
    }

    override fun getPackageName(): String {
        return ProjectConfigServiceImpl.getPackageName("com.mivomex.xiaoxingqiu")
    }

    override fun getToken(): String {
        return AccountService.getInstance().token
    }

    override fun getSessionId(): String? {
        return null
    }

    override fun getVersionName(): String {
        return H5AppUtil.getVersionName()
    }

    override fun getDeviceId(): String {
        return SmAntiFraud.getDeviceId()
    }


    override fun getNetworkType(): String {
        return NetworkUtils.getNetWorkTypeName(EnvironmentService.getInstance().context)
    }

    override fun getChannel(): String {
        return AppUtil.getAppChannel()
    }

    override fun getDebugTypeString(): String {
        // For example, debug mode on with the transparent layer off gives "1".
        return getDebugType().toString()
    }

    /**
     * 获取是否debug模式
     * 0：非debug模式
     * 1：debug模式
     * 2: 开启了debug模式并且透明图层开启
     */
    fun getDebugType(): Int {
        // The layer check comes first, so an open layer returns 2 before debug mode is read. Only
        // if the layer is closed does debug mode give 1; otherwise the result is 0.
        if (DebugService.getInstance().isTransparentLayerOpen()) {
            return 2
        }
        if (DebugService.getInstance().isDebugMode()) {
            return 1
        }
        return 0
    }

}
