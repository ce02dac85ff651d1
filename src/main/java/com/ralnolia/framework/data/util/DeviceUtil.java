/*
 * Holds the string keys for device use categories and spec categories, and an array of ten of the
 * use categories that are meant for persona recommendations. There is nothing to compute: callers
 * compare or send these exact strings, so changing a value changes what any matching key expects.
 */
package com.ralnolia.framework.data.util;

public class DeviceUtil {

    /** Possible device category values. */
    public static final String CATEGORY_VFM = "vfm";
    public static final String CATEGORY_GENERIC = "generic";
    /**
     * The value is "performance", not "browsing", and it is the prefix of the social and news
     * variants below.
     */
    public static final String CATEGORY_BROWSING = "performance";
    public static final String CATEGORY_BROWSING_SOCIAL = "performance_social";
    public static final String CATEGORY_BROWSING_NEWS = "performance_news";
    public static final String CATEGORY_GAMING = "gaming";
    public static final String CATEGORY_MUSIC = "music";
    public static final String CATEGORY_VIDEOS = "videos";
    public static final String CATEGORY_VIDEOS_MUSIC = "videos_music";
    /**
     * Photography is keyed as "backcamera", separate from selfie.
     */
    public static final String CATEGORY_PHOTOGRAPHY = "backcamera";
    public static final String CATEGORY_SELFIE = "selfie";
    public static final String CATEGORY_STYLE = "style";
    /**
     * Popular, generic, selfie and vfm are left out of the persona recommendation array.
     */
    public static final String CATEGORY_POPULAR = "popular";
    public static final String CATEGORY_TRAVEL = "travel";

    /** Possible spec values */
    public static final String CATEGORY_SPEC = "spec";
    /**
     * Spec keys all share the "spec_" prefix, which sets them apart from the use categories.
     */
    public static final String SPEC_CATEGORY_BATTERY = "spec_battery";
    public static final String SPEC_CATEGORY_DISPLAY = "spec_display";
    public static final String SPEC_CATEGORY_CAMERA = "spec_camera";
    public static final String SPEC_CATEGORY_PERFORMANCE = "spec_performance";
    public static final String SPEC_CATEGORY_CONNECTIVITY = "spec_connectivity";

    // Categories used for persona recommendations.
    public static String[] persona_recommendation_categories = {DeviceUtil.CATEGORY_BROWSING,
            DeviceUtil.CATEGORY_BROWSING_NEWS,
            DeviceUtil.CATEGORY_BROWSING_SOCIAL,
            DeviceUtil.CATEGORY_STYLE,
            DeviceUtil.CATEGORY_GAMING,
            DeviceUtil.CATEGORY_VIDEOS,
            DeviceUtil.CATEGORY_MUSIC,
            DeviceUtil.CATEGORY_VIDEOS_MUSIC,
            DeviceUtil.CATEGORY_PHOTOGRAPHY,
            DeviceUtil.CATEGORY_TRAVEL};
}
