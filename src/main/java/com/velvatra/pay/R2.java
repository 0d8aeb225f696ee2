/*
 * Declares empty nested classes named anim, array, attr, bool, color, dimen, drawable, id,
 * integer, layout, plurals, string, style and styleable, each with only a public no-argument
 * constructor and no fields.
 */
package com.velvatra.pay;

/**
 * All members are nested types, so an instance of R2 itself carries no state.
 */
public final class R2 {
    public R2() {
    }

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

    /**
     * Empty like its siblings, so code can name this class but no member inside it.
     */
    public static final class styleable {
        public styleable() {
        }
    }
}
