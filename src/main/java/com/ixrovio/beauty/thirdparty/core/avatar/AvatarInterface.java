/*
 * Declares an interface whose only member is an empty nested EffectMsg class.
 */
package com.ixrovio.beauty.thirdparty.core.avatar;

/**
 * Avatar模块的接口声明，用来定义对外接口使用
 */
public interface AvatarInterface {
    class EffectMsg {

    }
}
