/*
 * Holds one nested static final class per Android resource category. Each has only a public
 * no-argument constructor and no fields, so no resource identifiers can be read through it.
 */
package com.ixrovio.userinfo;

/**
 * Final and without members of its own, it serves as a namespace for the nested category classes.
 */
public final class R2 {

    public static final class anim {
        public anim() {
        }
    }

    public static final class array {
        public array() {
        }
    }

    public static final class attr {
        public attr() {
        }
    }

    public static final class bool {
        public bool() {
        }
    }

    public static final class color {
        public color() {
        }
    }

    public static final class dimen {
        public dimen() {
        }
    }

    public static final class drawable {
        public drawable() {
        }
    }

    public static final class id {
        public id() {
        }
    }

    public static final class integer {
        public integer() {
        }
    }

    public static final class layout {
        public layout() {
        }
    }

    public static final class plurals {
        public plurals() {
        }
    }

    public static final class string {
        public string() {
        }
    }

    public static final class style {
        public style() {
        }
    }

    public static final class styleable {
        public styleable() {
        }
    }
}
