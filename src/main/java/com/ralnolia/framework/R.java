package com.ralnolia.framework;

public final class R {

    public static final class attr {
        public static final int drawSelectorOnTop = 2130772113;
        public static final int numColumns = 2130772114;
    }

    public static final class styleable {
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int[] StaggeredGridView = {R.attr.drawSelectorOnTop, R.attr.numColumns};
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837609;
    }

    public static final class string {
        public static final int app_name = 2131099710;
        public static final int connection_error = 2131099743;
        public static final int xml_error = 2131099783;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230724;
        public static final int AppTheme = 2131230843;
    }
}
