/*
 * Declares one empty final nested class per Android resource kind, from attr to plurals; none of
 * them defines any constants.
 */
package com.velvatra.android.h5container.extension;

public final class R2 {
	public static final class attr {
	}
	public static final class layout {
	}
	public static final class color {
	}
	public static final class drawable {
	}
	public static final class id {
	}
	public static final class string {
	}
	public static final class style {
	}
	public final static class styleable {
	}
	public static final class array {
	}
	public static final class anim {
	}
	public static final class integer {
	}
	public static final class bool {
	}
	public static final class dimen {
	}
	public static final class plurals {
	}
}
