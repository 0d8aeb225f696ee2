package com.velvatra.android.xbox.utils

public class ConstructorWrapper<T>(private val clazz: Class<T>, private val constructorArguments: Array<out Any>) {

    /**
     * Built on first access, so constructor failures surface there, not when the wrapper is
     * created.
     */
    private val classInstance: T by lazy {
        // With no arguments, only a public no-arg constructor is used.
        if (constructorArguments.isEmpty()) clazz.getConstructor().newInstance() else {
            // Look up a declared constructor whose parameters accept the runtime classes of the arguments
            val argsType = arrayOfNulls<Class<out Any?>>(constructorArguments.size)
            constructorArguments.forEachIndexed { index, argument -> argsType[index] = argument.javaClass }
            XBoxReflectUtils.findConstructor(clazz, argsType)?.newInstance(*constructorArguments) as T
        }
    }

    public val instance: T
        get() = classInstance
}
