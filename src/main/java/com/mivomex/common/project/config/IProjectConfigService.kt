/*
 * Declares the project-configuration contract that other modules get through ARouter as an
 * IProvider, so init(Context) is inherited. Every method takes one argument, the value the caller
 * would use on its own, and returns the value to use instead. An implementation can pass that
 * argument straight back or substitute a project-specific one. Arguments and results are booleans,
 * strings, an IntArray or Int Android resource ids. The @StringRes, @DrawableRes, @ColorRes,
 * @LayoutRes and @RawRes annotations let lint check the kind of id passed in and, where the
 * function itself is annotated, the kind returned.
 */
package com.mivomex.common.project.config

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.alibaba.android.arouter.facade.template.IProvider

/**
 *  工程环境的配置，使用 ARouter 服务进行配置
 */

interface IProjectConfigService : IProvider {

    fun getBooleanSetting1(b:Boolean) : Boolean

    fun getBooleanSetting2(b:Boolean) : Boolean

    fun getBooleanSetting3(b:Boolean) : Boolean

    @StringRes
    fun getIntSetting1(@StringRes defRes:Int) : Int

    fun getIntSetting2(@DrawableRes defRes : Int) : Int

    fun getBooleanSetting4(b:Boolean) : Boolean

    fun getBooleanSetting5(b:Boolean) : Boolean

    fun getBooleanSetting6(b:Boolean) : Boolean

    fun getBooleanSetting7(b:Boolean) : Boolean

    fun getStringSetting1(default:String) : String

    fun getBooleanSetting8(b:Boolean) : Boolean

    fun getBooleanSetting9(b:Boolean) : Boolean

    fun getStringSetting2(default:String) : String

    fun getBooleanSetting10(b:Boolean) : Boolean

    fun getStringSetting3(default:String) : String

    fun getStringSetting4(default:String) : String

    /**
     * The only array-valued setting; the contract leaves it to the implementation whether it
     * returns the passed array or a new one.
     */
    fun getIntArraySetting(default:IntArray) : IntArray

    @ColorRes
    fun getIntSetting3(@ColorRes defRes:Int) : Int

    /**
     * One of three string settings typed String? on both sides, so a null default may be passed
     * and an implementation may answer null; the other string settings take and return non-null
     * strings.
     */
    fun getStringSetting5(default:String?) : String?

    @DrawableRes
    fun getIntSetting4(@DrawableRes defRes:Int) : Int

    fun getIntSetting5(@ColorRes defRes:Int) : Int

    fun getBooleanSetting11(b:Boolean) : Boolean

    fun getStringSetting6(default:String) : String

    fun getStringSetting7(default:String) : String

    fun getBooleanSetting12(b:Boolean) : Boolean

    @DrawableRes
    fun getIntSetting6(@DrawableRes defRes:Int) : Int

    fun getBooleanSetting13(b:Boolean) : Boolean

    fun getStringSetting8(default:String) : String

    fun getBooleanSetting14(b:Boolean) : Boolean

    @ColorRes
    fun getIntSetting7(@ColorRes defRes:Int) : Int

    fun getStringSetting9(default:String) : String

    fun getStringSetting10(default:String) : String

    fun getStringSetting11(default:String) : String

    fun getStringSetting12(default:String?) : String?

    fun getBooleanSetting15(b:Boolean) : Boolean

    @RawRes
    fun getIntSetting8(@RawRes defRes:Int) : Int

    fun getBooleanSetting16(b:Boolean) : Boolean

    fun getBooleanSetting17(b:Boolean) : Boolean

    fun getIntSetting9(@DrawableRes defRes:Int) : Int

    fun getBooleanSetting18(b:Boolean) : Boolean

    fun getStringSetting13(default:String) : String

    fun getStringSetting14(default:String) : String

    fun getBooleanSetting19(b:Boolean) : Boolean

    /**
     * Unlike the annotated Int settings, neither this parameter nor the result carries a resource
     * annotation, so lint accepts any Int here; getIntSetting11 is the same.
     */
    fun getIntSetting10(defRes:Int) : Int

    fun getBooleanSetting20(b:Boolean) : Boolean

    fun getStringSetting15(default:String) : String

    fun getStringSetting16(default:String) : String

    fun getBooleanSetting21(b:Boolean) : Boolean

    fun getIntSetting11(defRes:Int) : Int

    @ColorRes
    fun getIntSetting12(@ColorRes defRes:Int) : Int

    @ColorRes
    fun getIntSetting13(@ColorRes defRes:Int) : Int

    @LayoutRes
    fun getIntSetting14(@LayoutRes defRes:Int) : Int

    fun getBooleanSetting22(b:Boolean) : Boolean

    @StringRes
    fun getIntSetting15(@StringRes defRes:Int) : Int

    @ColorRes
    fun getIntSetting16(@ColorRes defRes:Int) : Int

    fun getBooleanSetting23(b:Boolean) : Boolean

    fun getBooleanSetting24(b:Boolean) : Boolean

    fun getStringSetting17(default:String) : String

    fun getIntSetting17(@DrawableRes defRes:Int) : Int

    fun getStringSetting18(default:String?) : String?
}
