/*
 * Groups plain int constants for attachment types, each value equal to the number in its name
 * except TYPE_BULLET, which holds 331. As interface fields they are implicitly public static final
 * compile-time constants, so callers inline the values and must be recompiled when one changes.
 * The values shown are all distinct, so they can serve together as case labels in a single switch.
 */
package com.elralix.chatroom.common;

public interface RoomAttachmentType {
    /**
     * Declaration order is not numeric order and the groups below are not sorted, so find a value
     * by its name rather than by its position.
     */
    int ATTACHMENT_420 = 420;
    int ATTACHMENT_501 = 501;
    int ATTACHMENT_502 = 502;
    int ATTACHMENT_503 = 503;

    int ATTACHMENT_611 = 611;
    int ATTACHMENT_612 = 612;
    int ATTACHMENT_601 = 601;
    int ATTACHMENT_602 = 602;
    int ATTACHMENT_603 = 603;
    int ATTACHMENT_604 = 604;
    int ATTACHMENT_608 = 608;
    int ATTACHMENT_609 = 609;

    int ATTACHMENT_620 = 620;
    int ATTACHMENT_621 = 621;
    int ATTACHMENT_622 = 622;

    int ATTACHMENT_630 = 630;
    int ATTACHMENT_631 = 631;

    int ATTACHMENT_640 = 640;
    int ATTACHMENT_641 = 641;

    int ATTACHMENT_650 = 650;
    int ATTACHMENT_651 = 651;


    int ATTACHMENT_700 = 700;
    int ATTACHMENT_701 = 701;
    int ATTACHMENT_702 = 702;
    int ATTACHMENT_703 = 703;
    int ATTACHMENT_705 = 705;

    int ATTACHMENT_301 = 301;
    int ATTACHMENT_309 = 309;
    int ATTACHMENT_302 = 302;
    int ATTACHMENT_303 = 303;
    int ATTACHMENT_317 = 317;
    int ATTACHMENT_318 = 318;
    int ATTACHMENT_319 = 319;
    int ATTACHMENT_312 = 312;
    int ATTACHMENT_316 = 316;
    int ATTACHMENT_320 = 320;
    int ATTACHMENT_321 = 321;
    int ATTACHMENT_322 = 322;
    int ATTACHMENT_323 = 323;
    int ATTACHMENT_324 = 324;
    int ATTACHMENT_340 = 340;
    int ATTACHMENT_417 = 417;
    int ATTACHMENT_419 = 419;
    int ATTACHMENT_817 = 817;
    int ATTACHMENT_821 = 821;
    int ATTACHMENT_823 = 823;
    int ATTACHMENT_903 = 903;
    int ATTACHMENT_904 = 904;
    int ATTACHMENT_905 = 905;
    int ATTACHMENT_906 = 906;
    int ATTACHMENT_907 = 907;
    int ATTACHMENT_908 = 908;
    int ATTACHMENT_830 = 830;
    int ATTACHMENT_824 = 824;
    int ATTACHMENT_825 = 825;

    int ATTACHMENT_1001 = 1001;
    /**
     * The only constant not named after its value; 331 falls between 324 and 340 of the 3xx group
     * and collides with none of them.
     */
    int TYPE_BULLET = 331;

    int ATTACHMENT_826 = 826;

    int ATTACHMENT_710 = 710;
    int ATTACHMENT_411 = 411;
    int ATTACHMENT_403 = 403;
    int ATTACHMENT_405 = 405;
    int ATTACHMENT_406 = 406;
    int ATTACHMENT_407 = 407;
    int ATTACHMENT_415 = 415;

    int ATTACHMENT_711 = 711;
    int ATTACHMENT_713 = 713;
    int ATTACHMENT_714 = 714;


    int ATTACHMENT_801 = 801;
    int ATTACHMENT_802 = 802;
    int ATTACHMENT_803 = 803;
    int ATTACHMENT_804 = 804;
    int ATTACHMENT_805 = 805;
    int ATTACHMENT_806 = 806;
    int ATTACHMENT_810 = 810;
    int ATTACHMENT_811 = 811;
    int ATTACHMENT_812 = 812;
    int ATTACHMENT_813 = 813;
    int ATTACHMENT_814 = 814;
    int ATTACHMENT_815 = 815;
    int ATTACHMENT_816 = 816;
    int ATTACHMENT_818 = 818;
    int ATTACHMENT_819 = 819;
    int ATTACHMENT_820 = 820;

    int ATTACHMENT_827 = 827;
    int ATTACHMENT_828 = 828;

    int ATTACHMENT_900 = 900;
    int ATTACHMENT_901 = 901;
    int ATTACHMENT_902 = 902;
    /**
     * Adding a value already used here would still compile, but a switch that lists both constants
     * would fail with a duplicate case label.
     */
    int ATTACHMENT_999 = 999;
    int ATTACHMENT_416 = 416;
    int ATTACHMENT_414 = 414;
    int ATTACHMENT_413 = 413;
    int ATTACHMENT_412 = 412;

}
