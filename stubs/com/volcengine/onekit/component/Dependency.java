// Stand-in for the Volcengine OneKit dependency of a component on an interface.
package com.volcengine.onekit.component;

public final class Dependency {
    public enum Type {
        REQUIRED,
        OPTIONAL
    }

    private final Class<?> anInterface;
    private final Type type;

    private Dependency(Class<?> anInterface, Type type) {
        this.anInterface = anInterface;
        this.type = type;
    }

    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, Type.REQUIRED);
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public Type getType() {
        return type;
    }
}
