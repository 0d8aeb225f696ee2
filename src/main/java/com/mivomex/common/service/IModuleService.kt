/*
 * ARouter provider contract for forwarding a named scene with string extras.
 */
package com.mivomex.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IModuleService : IProvider {
    fun dispatchScene(scene: String, ext: Map<String, String>)
}
