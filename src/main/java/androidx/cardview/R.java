package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 0x7f040083;
        public static final int cardCornerRadius = 0x7f040084;
        public static final int cardElevation = 0x7f040085;
        public static final int cardMaxElevation = 0x7f040087;
        public static final int cardPreventCornerOverlap = 0x7f040088;
        public static final int cardUseCompatPadding = 0x7f040089;
        public static final int cardViewStyle = 0x7f04008a;
        public static final int contentPadding = 0x7f0400e4;
        public static final int contentPaddingBottom = 0x7f0400e5;
        public static final int contentPaddingLeft = 0x7f0400e7;
        public static final int contentPaddingRight = 0x7f0400e8;
        public static final int contentPaddingTop = 0x7f0400ea;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f060044;
        public static final int cardview_light_background = 0x7f060045;
        public static final int cardview_shadow_end_color = 0x7f060046;
        public static final int cardview_shadow_start_color = 0x7f060047;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f07005b;
        public static final int cardview_default_elevation = 0x7f07005c;
        public static final int cardview_default_radius = 0x7f07005d;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 0x7f110012;
        public static final int CardView = 0x7f1100e9;
        public static final int CardView_Dark = 0x7f1100ea;
        public static final int CardView_Light = 0x7f1100eb;

        private style() {}
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    public static final int[] CardView = {
            0x0101013f/*global_global_android: minWidth */, 0x01010140/*global_global_android: minHeight */,
            0x7f040083/*global_attr: cardBackgroundColor */, 0x7f040084/*global_attr: cardCornerRadius */,
            0x7f040085/*global_attr: cardElevation */, 0x7f040087/*global_attr: cardMaxElevation */,
            0x7f040088/*global_attr: cardPreventCornerOverlap */, 0x7f040089/*global_attr: cardUseCompatPadding */,
            0x7f0400e4/*global_attr: contentPadding */, 0x7f0400e5/*global_attr: contentPaddingBottom */,
            0x7f0400e7/*global_attr: contentPaddingLeft */, 0x7f0400e8/*global_attr: contentPaddingRight */,
            0x7f0400ea/*global_attr: contentPaddingTop */
    };

        private styleable() {}
    }
}
