/*
 * Finds a declared constructor, including non-public ones, whose parameter types accept the given
 * argument classes. It returns the first match in getDeclaredConstructors order, or null if none
 * matches.
 */
package com.velvatra.android.xbox.utils

import java.lang.reflect.Constructor

public object XBoxReflectUtils {
    public final fun findConstructor(target: Class<out Any?>, argsType: Array<Class<out Any?>?>): Constructor<out Any?>? {
        return if (argsType.isEmpty()) {
            // With no argument types the no-arg constructor is required, and
            // getDeclaredConstructor throws NoSuchMethodException instead of returning null.
            target.getDeclaredConstructor()
        } else {
            var targetConstructor: Constructor<out Any?>? = null
            for (constructor in target.getDeclaredConstructors()) {
                val constructorArgTypeList = constructor.getParameterTypes().toList()
                if (constructorArgTypeList.size == argsType.size) {
                    var isMatch = true
                    for (index in constructorArgTypeList.indices) {
                        // a null argument type matches any parameter type
                        val type = argsType[index]
                        if (type != null) {
                            val constructorArgType = constructorArgTypeList[index]
                            // isAssignableFrom does no boxing, so an Integer argument class never
                            // matches an int parameter.
                            if (!constructorArgType.isAssignableFrom(type)) {
                                isMatch = false
                            }
                        }
                    }
                    if (isMatch) {
                        targetConstructor = constructor
                        break
                    }
                }
            }
            targetConstructor
        }
    }
}
