/*
 * Every group except id is empty, so the only members that can be referenced are the id values,
 * which are static final int constants and can therefore appear as annotation arguments.
 */
package com.ixrovio.login;

/**
 * ButterKnife constants: the id group holds the ids that this package binds, with the numbers
 * that res/values/public.xml pins to the same resources.
 */
public final class R2 {

    /**
     * This group and all the other groups apart from id declare no members, so any reference to R2
     * outside the id group fails to compile.
     */
    public static final class anim {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    /**
     * Each constant must keep the value that public.xml assigns to the same resource; if they
     * differ, a binding would look up a different view.
     */
    public static final class id {
        public static final int cbExaminePwd = 2131366934;
        public static final int clearPhoneTv = 2131366938;
        public static final int etLoginPassword = 2131366949;
        public static final int etLoginPhone = 2131366950;
        public static final int layoutPassword = 2131366968;
        public static final int llLogin = 2131366971;
        public static final int loginMainHw = 2131366974;
        public static final int luxToolbar = 2131366975;
        public static final int tvAgreement = 2131367031;
        public static final int tvBtnShadow = 2131367033;
        public static final int tvForgetPassword = 2131367044;
        public static final int tvLoginType = 2131367046;
        public static final int tvSelect = 2131367051;
        public static final int tvSureLogin = 2131367054;
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class plurals {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
    }
}
