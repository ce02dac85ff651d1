/*
 * Holds one phone's data, received as a nested key/value map. A Device is built by walking the
 * top-level map. Scalar scores, flags and text fields are copied directly, and each nested section
 * map is handed to an inner class (General, Performance, Display and the rest), which fills itself
 * the same way. Callers then read values through getters: category-keyed getters turn a name such
 * as "gaming" into the matching score or persona text, and index-based parsers split the
 * "&&"/"::"-encoded feature strings again on every call. Compare, favourite, rank and
 * list-expanded state are mutable flags that callers set after construction; the map constructor
 * does not touch them.
 */
package com.ralnolia.framework.api;

import android.util.Log;

import com.ralnolia.framework.data.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Each map-backed field keeps its Java default or its initializer until a matching non-null map
 * entry overwrites it. A missing key and a null value therefore read back the same way.
 */
public class Device {

    /**
     * Set from the "id" entry or from the int constructor; 0 when neither supplies it.
     */
    private int id;

    /**
     * Read only from the map's total_devices_count entry; nothing in this class derives it.
     */
    private int total_devices_count;

    /**
     * -1 means no rank has been assigned. Only setRank changes it; the map constructor does not.
     */
    private int rank = -1;

    /**
     * Filled from the custom_rom_count entry; stays 0 when the key is absent or its value is null.
     */
    private int custom_rom_count = 0;

    /**
     * Overall and per-category scores. getScore(String) picks one of these by category name, and
     * any score whose key was missing reads as 0.0.
     */
    private double score;
    private double browsing_score;
    private double style_score;
    private double gaming_score;
    private double videos_score;
    private double music_score;
    private double selfie_score;
    private double photography_score;
    private double travel_score;
    private double popularity_score;
    private double spec_score;
    private double vfm_score;
    private double performance_score;
    private double display_score;
    private double battery_score;
    private double camera_score;
    private double connectivity_score;

    /**
     * Read back boxed through getMyDeviceStatus, so a map without this entry yields false rather
     * than null.
     */
    private boolean my_device;
    /**
     * Persona scores selected by getMyDevicePersonaScore. The "backcamera" category reads
     * backcamera_persona_score here, while the characteristics text for the same category comes
     * from the photography field below.
     */
    private double performance_persona_score;
    private double performance_news_persona_score;
    private double performance_social_persona_score;
    private double gaming_persona_score;
    private double backcamera_persona_score;
    private double music_persona_score;
    private double videos_persona_score;
    private double videos_music_persona_score;
    private double style_persona_score;
    private double travel_persona_score;

    /**
     * Comma-separated category list that getMyRecommendedCategories splits; for example
     * "gaming,music" yields two entries.
     */
    private String recommended_categories;
    /**
     * Each text holds entries separated by "&&", and each entry is made of "::"-separated parts
     * beginning CATEGORY:, VALUE: and FEATURE:. The getPersonaCharacteristics* methods take one of
     * these strings back as an argument and parse it.
     */
    private String performance_persona_characterstics;
    private String performance_news_persona_characterstics;
    private String performance_social_persona_characterstics;
    private String gaming_persona_characterstics;
    private String photography_persona_characterstics;
    private String music_persona_characterstics;
    private String style_persona_characterstics;
    private String videos_persona_characterstics;
    private String travel_persona_characterstics;
    private String videos_music_persona_characterstics;

    private String device_name;
    /**
     * Same encoding as the persona texts, plus OTHER_VALUE: as part 3 and TITLE: as part 4, e.g.
     * "CATEGORY:Camera::VALUE:48::FEATURE:Dual::OTHER_VALUE:12,8::TITLE:Main".
     */
    private String unique_features;
    private String pros;
    private String cons;
    private String verdict;
    private boolean special_offers;
    private String marketing_features;
    private String marketing_unique_features;
    /**
     * Exposed through getMyDeviceExactMatch. Like my_device it is a primitive, so the boxed getter
     * cannot return null.
     */
    private boolean my_device_match;

    /**
     * Set only through setIsFavourite; both constructors leave it false.
     */
    private boolean isFavourite;

    /**
     * Compare flag driven by setIsAddedforCompare. It is separate from bAddedToCompare, and
     * changing one leaves the other as it was.
     */
    private boolean isAddedforCompare;

    /**
     * Built from the nested "brand" map; stays null when that entry is absent or null.
     */
    private brand brand;

    /**
     * Nested section objects, each created only when its key maps to a non-null value. The getter
     * for a missing section returns null, so callers must check before reading through it.
     */
    private General general;
    private Performance performance;
    private Display display;
    private Software software;
    private Storage storage;
    private BackCamera backcamera;
    private FrontCamera frontcamera;
    private Network network;
    private Design design;
    private Battery battery;
    private Audio audio;
    private Sensors sensors;
    private Connectivity connectivity;

    /**
     * Second compare flag, toggled by addedToCompare and removedFromCompare and read by
     * isAddedToCompare.
     */
    private boolean bAddedToCompare = false;
    /**
     * Expanded state of the unique-feature list, toggled by uniqueListExpanded and
     * uniqueListCollapsed.
     */
    private boolean bUniqueListExpanded = false;

    public boolean isAddedforCompare() {
        return isAddedforCompare;
    }

    public void setIsAddedforCompare(boolean isAddedforCompare) {
        this.isAddedforCompare = isAddedforCompare;
    }

    /**
     * Creates an object that holds only the id. Every section getter then returns null, every
     * score reads 0, and the encoded-text parsers return null or 0.
     */
    public Device(int id) {
        this.id = id;
    }

    /**
     * Walks every key of the map once and compares it with each known name; unknown keys are
     * ignored, and a null map leaves all fields at their defaults. Values are cast straight from
     * Object, so each entry must already hold the matching boxed type: Integer for int fields,
     * Double for double fields, Boolean, String, or a Map for sections. Any other type throws
     * ClassCastException out of the constructor.
     */
    public Device(Map<String, Object> mapper) {
        // Declared outside the loop so that the map found under "brand" is still available in
        // later iterations.
        Map<String, Object> brand_mapper = null;
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key)) {
                    // Null values are skipped, so the field keeps its initializer instead of being
                    // cleared.
                    if (mapper.get(key) != null) {
                        if (key.equals("id")) {
                            // Unboxing cast: an Integer works, while a Long or Double value throws
                            // ClassCastException.
                            this.id = (int)mapper.get("id");
                        }
                        if (key.equals("total_devices_count")) {
                            this.total_devices_count = (int)mapper.get("total_devices_count");
                        }

                        if (key.equals("score")) {
                            // Score entries must be Double. An Integer such as 8 fails this cast,
                            // so the map has to carry 8.0.
                            this.score = (double)mapper.get("score");
                        }
                        if (key.equals("browsing_score")) {
                            this.browsing_score = (double)mapper.get("browsing_score");
                        }
                        if (key.equals("style_score")) {
                            this.style_score = (double)mapper.get("style_score");
                        }
                        if (key.equals("gaming_score")) {
                            this.gaming_score = (double)mapper.get("gaming_score");
                        }
                        if (key.equals("videos_score")) {
                            this.videos_score = (double)mapper.get("videos_score");
                        }
                        if (key.equals("music_score")) {
                            this.music_score = (double)mapper.get("music_score");
                        }
                        if (key.equals("selfie_score")) {
                            this.selfie_score = (double)mapper.get("selfie_score");
                        }
                        if (key.equals("photography_score")) {
                            this.photography_score = (double)mapper.get("photography_score");
                        }
                        if (key.equals("travel_score")) {
                            this.travel_score = (double)mapper.get("travel_score");
                        }
                        if (key.equals("popularity_score")) {
                            this.popularity_score = (double)mapper.get("popularity_score");
                        }
                        if (key.equals("spec_score")) {
                            this.spec_score = (double)mapper.get("spec_score");
                        }
                        if (key.equals("vfm_score")) {
                            this.vfm_score = (double)mapper.get("vfm_score");
                        }

                        if (key.equals("performance_score")) {
                            this.performance_score = (double)mapper.get("performance_score");
                        }
                        if (key.equals("display_score")) {
                            this.display_score = (double)mapper.get("display_score");
                        }
                        if (key.equals("battery_score")) {
                            this.battery_score = (double)mapper.get("battery_score");
                        }
                        if (key.equals("camera_score")) {
                            this.camera_score = (double)mapper.get("camera_score");
                        }
                        if (key.equals("connectivity_score")) {
                            this.connectivity_score = (double)mapper.get("connectivity_score");
                        }

                        if (key.equals("my_device")) {
                            // Cast to Boolean, then auto-unboxed into the primitive field.
                            this.my_device = (Boolean)mapper.get("my_device");
                        }

                        if (key.equals("performance_persona_score")) {
                            this.performance_persona_score = (double)mapper.get("performance_persona_score");
                        }

                        if (key.equals("performance_news_persona_score")) {
                            this.performance_news_persona_score = (double)mapper.get("performance_news_persona_score");
                        }

                        if (key.equals("performance_social_persona_score")) {
                            this.performance_social_persona_score = (double)mapper.get("performance_social_persona_score");
                        }

                        if (key.equals("gaming_persona_score")) {
                            this.gaming_persona_score = (double)mapper.get("gaming_persona_score");
                        }

                        if (key.equals("backcamera_persona_score")) {
                            this.backcamera_persona_score = (double)mapper.get("backcamera_persona_score");
                        }

                        if (key.equals("music_persona_score")) {
                            this.music_persona_score = (double)mapper.get("music_persona_score");
                        }

                        if (key.equals("videos_persona_score")) {
                            this.videos_persona_score = (double)mapper.get("videos_persona_score");
                        }

                        if (key.equals("videos_music_persona_score")) {
                            this.videos_music_persona_score = (double)mapper.get("videos_music_persona_score");
                        }

                        if (key.equals("style_persona_score")) {
                            this.style_persona_score = (double)mapper.get("style_persona_score");
                        }

                        if (key.equals("travel_persona_score")) {
                            this.travel_persona_score = (double)mapper.get("travel_persona_score");
                        }

                        if (key.equals("recommended_categories")) {
                            // Kept as raw text; getMyRecommendedCategories does the splitting.
                            this.recommended_categories = (String) mapper.get("recommended_categories");
                        }

                        if (key.equals("performance_persona_characterstics")) {
                            this.performance_persona_characterstics = (String) mapper.get("performance_persona_characterstics");
                        }

                        if (key.equals("performance_news_persona_characterstics")) {
                            this.performance_news_persona_characterstics = (String) mapper.get("performance_news_persona_characterstics");
                        }

                        if (key.equals("performance_social_persona_characterstics")) {
                            this.performance_social_persona_characterstics = (String) mapper.get("performance_social_persona_characterstics");
                        }

                        if (key.equals("gaming_persona_characterstics")) {
                            this.gaming_persona_characterstics = (String) mapper.get("gaming_persona_characterstics");
                        }

                        if (key.equals("photography_persona_characterstics")) {
                            this.photography_persona_characterstics = (String) mapper.get("photography_persona_characterstics");
                        }

                        if (key.equals("music_persona_characterstics")) {
                            this.music_persona_characterstics = (String) mapper.get("music_persona_characterstics");
                        }

                        if (key.equals("style_persona_characterstics")) {
                            this.style_persona_characterstics = (String) mapper.get("style_persona_characterstics");
                        }

                        if (key.equals("videos_persona_characterstics")) {
                            this.videos_persona_characterstics = (String) mapper.get("videos_persona_characterstics");
                        }

                        if (key.equals("travel_persona_characterstics")) {
                            this.travel_persona_characterstics = (String) mapper.get("travel_persona_characterstics");
                        }

                        if (key.equals("videos_music_persona_characterstics")) {
                            this.videos_music_persona_characterstics = (String) mapper.get("videos_music_persona_characterstics");
                        }

                        if (key.equals("device_name")) {
                            this.device_name = (String) mapper.get("device_name");
                        }
                        if (key.equals("unique_features")) {
                            // Stored encoded; the getUniqueFeatures* methods parse it again on
                            // each call.
                            this.unique_features = (String) mapper.get("unique_features");
                        }
                        if (key.equals("pros")) {
                            this.pros = (String) mapper.get("pros");
                        }
                        if (key.equals("cons")) {
                            this.cons = (String) mapper.get("cons");
                        }
                        if (key.equals("verdict")) {
                            this.verdict = (String) mapper.get("verdict");
                        }

                        if (key.equals("special_offers")) {
                            this.special_offers = (Boolean)mapper.get("special_offers");
                        }
                        if (key.equals("marketing_features")) {
                            this.marketing_features = (String) mapper.get("marketing_features");
                        }

                        if (key.equals("marketing_unique_features")) {
                            this.marketing_unique_features = (String) mapper.get("marketing_unique_features");
                        }

                        if (key.equals("my_device_match")) {
                            this.my_device_match = (Boolean)mapper.get("my_device_match");
                        }

                        if (key.equals("custom_rom_count")) {
                            // Unboxing cast, so the value must be an Integer, as with id.
                            this.custom_rom_count = (int) mapper.get("custom_rom_count");
                        }

                        if (key.equals("brand")) {
                            // Only records the nested map; the brand object itself is built by the
                            // check that follows.
                            brand_mapper = (Map<String, Object>)mapper.get("brand");
                        }
                        // This check runs for every processed key with a non-null value, not only
                        // for "brand". Keys visited before "brand" do nothing here because
                        // brand_mapper is still null. Once it is set, a brand object is created
                        // from it and again for each later key, and the last one created is kept.
                        if (brand_mapper != null) {
                            brand = new brand(brand_mapper);
                        }

                        // Each section value is cast to Map, so a non-map value throws
                        // ClassCastException. The inner classes are non-static, so each is created
                        // through this Device instance.
                        if (key.equals("general")) {
                            Map<String, Object> general_mapper = (Map<String, Object>)mapper.get("general");
                            if (general_mapper != null) {
                                general = new General(general_mapper);
                            }
                        }

                        if (key.equals("performance")) {
                            Map<String, Object> performance_mapper = (Map<String, Object>)mapper.get("performance");
                            if (performance_mapper != null) {
                                performance = new Performance(performance_mapper);
                            }
                        }

                        if (key.equals("display")) {
                            Map<String, Object> display_mapper = (Map<String, Object>)mapper.get("display");
                            if (display_mapper != null) {
                                display = new Display(display_mapper);
                            }
                        }

                        if (key.equals("software")) {
                            Map<String, Object> software_mapper = (Map<String, Object>)mapper.get("software");
                            if (software_mapper != null) {
                                software = new Software(software_mapper);
                            }
                        }

                        if (key.equals("storage")) {
                            Map<String, Object> storage_mapper = (Map<String, Object>)mapper.get("storage");
                            if (storage_mapper != null) {
                                storage = new Storage(storage_mapper);
                            }
                        }

                        if (key.equals("backcamera")) {
                            Map<String, Object> backcamera_mapper = (Map<String, Object>)mapper.get("backcamera");
                            if (backcamera_mapper != null) {
                                backcamera = new BackCamera(backcamera_mapper);
                            }
                        }

                        if (key.equals("frontcamera")) {
                            Map<String, Object> frontcamera_mapper = (Map<String, Object>)mapper.get("frontcamera");
                            if (frontcamera_mapper != null) {
                                frontcamera = new FrontCamera(frontcamera_mapper);
                            }
                        }

                        if (key.equals("network")) {
                            Map<String, Object> network_mapper = (Map<String, Object>)mapper.get("network");
                            if (network_mapper != null) {
                                network = new Network(network_mapper);
                            }
                        }

                        if (key.equals("design")) {
                            Map<String, Object> design_mapper = (Map<String, Object>)mapper.get("design");
                            if (design_mapper != null) {
                                design = new Design(design_mapper);
                            }
                        }

                        if (key.equals("battery")) {
                            Map<String, Object> battery_mapper = (Map<String, Object>)mapper.get("battery");
                            if (battery_mapper != null) {
                                battery = new Battery(battery_mapper);
                            }
                        }

                        if (key.equals("audio")) {
                            Map<String, Object> audio_mapper = (Map<String, Object>)mapper.get("audio");
                            if (audio_mapper != null) {
                                audio = new Audio(audio_mapper);
                            }
                        }

                        if (key.equals("sensors")) {
                            Map<String, Object> sensors_mapper = (Map<String, Object>)mapper.get("sensors");
                            if (sensors_mapper != null) {
                                sensors = new Sensors(sensors_mapper);
                            }
                        }

                        if (key.equals("connectivity")) {
                            Map<String, Object> connectivity_mapper = (Map<String, Object>)mapper.get("connectivity");
                            if (connectivity_mapper != null) {
                                connectivity = new Connectivity(connectivity_mapper);
                            }
                        }
                    }
                }
            }
        }
    }

    public int getId() {
        return this.id;
    }

    public int getTotalDevicesCount() {
        return this.total_devices_count;
    }

    public int getCustomROMCount() {
        return this.custom_rom_count;
    }

    /**
     * The overall score, independent of the category variants below.
     */
    public double getScore() {
        return score;
    }

    /**
     * Maps a category name to one stored score, following category names rather than field names.
     * "performance" returns browsing_score, "backcamera" returns photography_score, "popular"
     * returns popularity_score, and the spec_ names return the spec sub-scores. A null or
     * unrecognised category returns 0, the same value as a score that was never supplied.
     */
    public double getScore(String category) {
        double category_score = 0;
        if (category != null) {
            switch(category) {
                case "performance":
                    category_score = browsing_score;
                    break;
                case "gaming":
                    category_score = gaming_score;
                    break;
                case "music":
                    category_score = music_score;
                    break;
                case "backcamera":
                    category_score = photography_score;
                    break;
                case "selfie":
                    category_score = selfie_score;
                    break;
                case "style":
                    category_score = style_score;
                    break;
                case "travel":
                    category_score = travel_score;
                    break;
                case "videos":
                    category_score = videos_score;
                    break;
                case "popular":
                    category_score = popularity_score;
                    break;
                case "spec":
                    category_score = spec_score;
                    break;
                case "vfm":
                    category_score = vfm_score;
                    break;
                case "spec_performance":
                    category_score = performance_score;
                    break;
                case "spec_display":
                    category_score = display_score;
                    break;
                case "spec_battery":
                    category_score = battery_score;
                    break;
                case "spec_camera":
                    category_score = camera_score;
                    break;
                case "spec_connectivity":
                    category_score = connectivity_score;
                    break;
            }
        }
        return category_score;
    }

    /**
     * Returns the raw encoded characteristics text for a persona category, ready to pass to
     * getPersonaCharacteristicsCount and the other parsers. A null or unknown category returns an
     * empty string, while a known category whose entry was missing returns null; the parsers treat
     * both as having no entries.
     */
    public String getMyDevicePersonaCharacteristics(String category) {
        String persona_characteristics = "";
        if (category != null) {
            switch(category) {
                case "performance":
                    persona_characteristics = performance_persona_characterstics;
                    break;
                case "performance_news":
                    persona_characteristics = performance_news_persona_characterstics;
                    break;
                case "performance_social":
                    persona_characteristics = performance_social_persona_characterstics;
                    break;
                case "gaming":
                    persona_characteristics = gaming_persona_characterstics;
                    break;
                case "music":
                    persona_characteristics = music_persona_characterstics;
                    break;
                case "backcamera":
                    persona_characteristics = photography_persona_characterstics;
                    break;
                case "style":
                    persona_characteristics = style_persona_characterstics;
                    break;
                case "travel":
                    persona_characteristics = travel_persona_characterstics;
                    break;
                case "videos":
                    persona_characteristics = videos_persona_characterstics;
                    break;
                case "videos_music":
                    persona_characteristics = videos_music_persona_characterstics;
                    break;
            }
        }
        return persona_characteristics;
    }

    /**
     * Returns the array held by DeviceUtil, independent of this device's data.
     */
    public String[] getAllRecommendedCategories() {
        return DeviceUtil.persona_recommendation_categories;
    }

    /**
     * Returns null, not an empty array, when the stored list is null or empty. Otherwise it splits
     * on commas without trimming, so "gaming, music" yields " music" with a leading space.
     */
    public String[] getMyRecommendedCategories() {
        String[] category_list = null;
        if ((recommended_categories != null) && (!recommended_categories.equals(""))) {
            category_list = recommended_categories.split(",");
        }
        // Logs the raw text whether or not a list was produced.
        Log.d("MyDevice", "getCategories " + recommended_categories);
        return category_list;
    }

    /**
     * Same kind of lookup as getScore(String), but over the persona scores. It has cases only for
     * performance, performance_social, performance_news, gaming, music, videos_music, backcamera,
     * style, travel and videos; any other name, such as "selfie", returns 0.
     */
    public double getMyDevicePersonaScore(String category) {
        double persona_score = 0;
        if (category != null) {
            switch(category) {
                case "performance":
                    persona_score = performance_persona_score;
                    break;
                case "performance_social":
                    persona_score = performance_social_persona_score;
                    break;
                case "performance_news":
                    persona_score = performance_news_persona_score;
                    break;
                case "gaming":
                    persona_score = gaming_persona_score;
                    break;
                case "music":
                    persona_score = music_persona_score;
                    break;
                case "videos_music":
                    persona_score = videos_music_persona_score;
                    break;
                case "backcamera":
                    persona_score = backcamera_persona_score;
                    break;
                case "style":
                    persona_score = style_persona_score;
                    break;
                case "travel":
                    persona_score = travel_persona_score;
                    break;
                case "videos":
                    persona_score = videos_persona_score;
                    break;
            }
        }
        return persona_score;
    }

    public String getDeviceName() {
        return device_name;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getMyDeviceStatus() {
        return my_device;
    }

    public Boolean getMyDeviceExactMatch() {
        return my_device_match;
    }

    /**
     * Returns the whole encoded string, unlike the index-taking overload further down.
     */
    public String getUniqueFeatures() {
        return unique_features;
    }

    public String getPros() {
        return pros;
    }

    public String getCons() {
        return cons;
    }

    public String getVerdict() {
        return verdict;
    }

    public Boolean getSpecialOffers() {
        return special_offers;
    }

    public String getMarketingFeatures() {
        return marketing_features;
    }

    public String getMarketingUniqueFeatures() {
        return marketing_unique_features;
    }

    /**
     * Counts entries by splitting on "&&". A non-empty string without the separator counts as 1,
     * and null or empty counts as 0. String.split drops trailing empty pieces, so "A&&B&&" counts
     * 2.
     */
    public int getUniqueFeaturesCount() {
        int count = 0;
        if ((unique_features != null) && (!unique_features.equals(""))) {
            String[] features_list = unique_features.split("&&");
            count = features_list.length;
        }
        return count;
    }

    /**
     * Splits the whole string again on each call and walks to the entry at index. A negative or
     * past-the-end index matches nothing and the method returns null. Within the entry, part 0 is
     * split on "CATEGORY:" and the text after the marker is returned, so
     * "CATEGORY:Camera::VALUE:48" gives "Camera".
     */
    public String getUniqueFeaturesCategory(int index) {
        String category = null;
        if ((unique_features != null) && (!unique_features.equals(""))) {
            try {
                String[] features_list = unique_features.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                // If the part lacks the CATEGORY: marker, or nothing follows it,
                                // split yields no element 1. The resulting exception is caught
                                // below and the result stays null.
                                category = temp2[0].split("CATEGORY:")[1];
                            }
                        }
                        // Stops after the requested entry so later entries are not examined.
                        break;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return category;
    }

    /**
     * Reads part 1 after its "VALUE:" marker; with the sample entry above, index 0 gives "48". A
     * missing part or marker ends in the caught exception and a null result.
     */
    public String getUniqueFeaturesValue(int index) {
        String value = null;
        if ((unique_features != null) && (!unique_features.equals(""))) {
            try {
                String[] features_list = unique_features.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                value = temp2[1].split("VALUE:")[1];
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads part 3, strips the "OTHER_VALUE:" marker and splits the rest on commas, so
     * "OTHER_VALUE:12,8" gives {"12","8"}. An entry with fewer than four parts yields null.
     */
    public String[] getUniqueFeaturesOtherValues(int index) {
        String[] value = null;
        if ((unique_features != null) && (!unique_features.equals(""))) {
            try {
                String[] features_list = unique_features.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                value = temp2[3].split("OTHER_VALUE:")[1].split(",");
                                Log.d("Specsway", " value " + value);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads part 4 after "TITLE:", so an entry needs all five parts for a non-null title. When
     * that split throws, the log line below is skipped as well.
     */
    public String getUniqueFeaturesTitle(int index) {
        String title = null;
        if ((unique_features != null) && (!unique_features.equals(""))) {
            try {
                String[] features_list = unique_features.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                title = temp2[4].split("TITLE:")[1];
                            }
                            Log.d("Specsway", " value " + title);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    /**
     * Reads part 2 after "FEATURE:", so "FEATURE:Dual" gives "Dual". This overload differs from
     * the no-argument getUniqueFeatures, which returns the whole encoded string.
     */
    public String getUniqueFeatures(int index) {
        String feature = null;
        if ((unique_features != null) && (!unique_features.equals(""))) {
            try {
                String[] features_list = unique_features.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                feature = temp2[2].split("FEATURE:")[1];
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return feature;
    }

    /**
     * Counts entries in whatever characteristics text is passed in, typically a result of
     * getMyDevicePersonaCharacteristics. It reads no field of this object, and null or empty text
     * counts 0.
     */
    public int getPersonaCharacteristicsCount(String persona_characteristics) {
        int count = 0;
        if ((persona_characteristics != null) && (!persona_characteristics.equals(""))) {
            String[] features_list = persona_characteristics.split("&&");
            count = features_list.length;
        }
        return count;
    }

    /**
     * Same parsing as getUniqueFeaturesCategory, applied to the text passed in instead of
     * unique_features. An out-of-range index or a malformed entry returns null.
     */
    public String getPersonaCharacteristicsCategory(String persona_characteristics, int index) {
        String category = null;
        if ((persona_characteristics != null) && (!persona_characteristics.equals(""))) {
            try {
                String[] features_list = persona_characteristics.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                category = temp2[0].split("CATEGORY:")[1];
                            }
                        }
                        break;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return category;
    }

    /**
     * Returns the text after "VALUE:" in part 1 of the selected entry. For
     * "CATEGORY:Speed::VALUE:Fast::FEATURE:8 cores", index 0 gives "Fast".
     */
    public String getPersonaCharacteristicsValue(String persona_characteristics, int index) {
        String value = null;
        if ((persona_characteristics != null) && (!persona_characteristics.equals(""))) {
            try {
                String[] features_list = persona_characteristics.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                value = temp2[1].split("VALUE:")[1];
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns the text after "FEATURE:" in part 2; with the example above, index 0 gives "8
     * cores". An entry with only two parts throws internally and yields null.
     */
    public String getPersonaCharacteristicsFeatures(String persona_characteristics,int index) {
        String feature = null;
        if ((persona_characteristics != null) && (!persona_characteristics.equals(""))) {
            try {
                String[] features_list = persona_characteristics.split("&&");
                for (int i = 0; i < features_list.length; i++) {
                    if (i == index) {
                        if (null != features_list[i]) {
                            String[] temp2 = features_list[i].split("::");
                            if (null != temp2) {
                                feature = temp2[2].split("FEATURE:")[1];
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return feature;
    }

    public brand getBrand() {
        return this.brand;
    }

    public General getGeneral() {
        return this.general;
    }

    public Performance getPerformance() {
        return this.performance;
    }

    public Display getDisplay() {
        return this.display;
    }

    public Software getSoftware() {
        return this.software;
    }

    public Storage getStorage() {
        return this.storage;
    }

    public BackCamera getBackCamera() {
        return this.backcamera;
    }

    public FrontCamera getFrontCamera() {
        return this.frontcamera;
    }

    public Battery getBattery() {
        return this.battery;
    }

    public Network getNetwork() {
        return this.network;
    }

    public Design getDesign() {
        return this.design;
    }

    public Audio getAudio() {
        return this.audio;
    }

    public Sensors getSensors() {
        return this.sensors;
    }

    public Connectivity getConnectivity() {
        return this.connectivity;
    }

    /**
     * This method and the next two manage bAddedToCompare only; isAddedforCompare is untouched.
     */
    public void addedToCompare() {
        this.bAddedToCompare = true;
    }

    public void removedFromCompare() {
        this.bAddedToCompare = false;
    }

    public boolean isAddedToCompare() {
        return this.bAddedToCompare;
    }

    /**
     * Plain toggles of a stored flag; nothing else in the object changes.
     */
    public void uniqueListExpanded() {
        bUniqueListExpanded = true;
    }

    public void uniqueListCollapsed() {
        bUniqueListExpanded = false;
    }

    public boolean isUniqueListExpanded() {
        return bUniqueListExpanded;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Any int is accepted; -1 is the initial value that means unranked.
     */
    public void setRank(int r) {
        this.rank = r;
    }

    public int getRank() {
        return this.rank;
    }

    /**
     * Inner section holding launch, price, brand name, image and best-seller data. Fields absent
     * from its map keep the defaults shown, such as "Not Available" for the price and brand name.
     */
    public class General {
        private int id;
        private String launch_month = null;
        private String upcoming_month = null;
        private String brand_name = "Not Available";
        private String image_url = "";
        private String internal_image_url = "";
        private boolean availability_status = false;
        private String expected_price = "Not Available";
        /**
         * Built from the nested best_seller map; null when that entry is absent.
         */
        private ECommerce best_seller = null;

        /**
         * Same key walk as Device's constructor: null values are skipped, unknown keys are
         * ignored, and values are cast directly, so a wrong type throws.
         */
        public General(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("launch_month")) {
                                this.launch_month = (String) mapper.get("launch_month");
                            }
                            if (key.equals("upcoming_month")) {
                                this.upcoming_month = (String) mapper.get("upcoming_month");
                            }
                            if (key.equals("availability_status")) {
                                // Cast to Boolean and unboxed; a String such as "true" would throw
                                // ClassCastException.
                                this.availability_status = (Boolean) mapper.get("availability_status");
                            }
                            if (key.equals("expected_price")) {
                                this.expected_price = (String) mapper.get("expected_price");
                            }
                            if (key.equals("best_seller")) {
                                Map<String, Object> ecommerce_mapper = (Map<String, Object>) mapper.get("best_seller");
                                if (ecommerce_mapper != null) {
                                    this.best_seller = new ECommerce(ecommerce_mapper);
                                }
                            }
                            if (key.equals("brand_name")) {
                                this.brand_name = (String) mapper.get("brand_name");
                            }
                            if (key.equals("image_url")) {
                                this.image_url = (String) mapper.get("image_url");
                            }
                            if (key.equals("internal_image_url")) {
                                this.internal_image_url = (String) mapper.get("internal_image_url");
                            }
                        }
                    }
                }
            }
        }

        public int getId() {
            return this.id;
        }

        public String getLaunchMonth() {
            return this.launch_month;
        }

        public String getUpcomingMonth() {
            return this.upcoming_month;
        }

        public String getExpectedPrice() {
            return this.expected_price;
        }

        public boolean getAvailabilityStatus() {
            return this.availability_status;
        }

        public ECommerce getBestSeller() {
            return this.best_seller;
        }

        public String getBrandName() {
            return this.brand_name;
        }

        /**
         * Prefers internal_image_url when it is non-null and non-empty, and otherwise falls back
         * to image_url, which defaults to an empty string. For example, an internal "" and an
         * image "x.png" give "x.png".
         */
        public String getDeviceImageUrl() {
            return (this.internal_image_url != null && !this.internal_image_url.equals("")) ? this.internal_image_url : this.image_url;
        }
    }

    /**
     * Holds two processor clusters plus RAM, chip and GPU data. The first cluster is fed from the
     * keys processor_cores and processor_freq without a suffix, the second from the keys ending in
     * 2.
     */
    public class Performance {
        private int processor_cores1 = 0;
        private double processor_freq1 = 0;
        private int processor_cores2 = 0;
        private double processor_freq2 = 0;
        private double ram_size = 0;
        private boolean processor_dual_cluster = false;
        private String processor_make = "Not Available";
        /**
         * Defaults to 32 when the map lacks the entry.
         */
        private int processor_architecture_type = 32;
        private String gpu_make = "Not Available";
        private String ram_technology = "";

        public Performance(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            // The unsuffixed key fills the first-cluster field.
                            if (key.equals("processor_cores")) {
                                this.processor_cores1 = (int) mapper.get("processor_cores");
                            }
                            if (key.equals("processor_freq")) {
                                this.processor_freq1 = (double) mapper.get("processor_freq");
                            }
                            if (key.equals("processor_cores2")) {
                                this.processor_cores2 = (int) mapper.get("processor_cores2");
                            }
                            if (key.equals("processor_freq2")) {
                                this.processor_freq2 = (double) mapper.get("processor_freq2");
                            }
                            if (key.equals("processor_dual_cluster")) {
                                // Cast to boolean through Boolean; any other boxed type throws.
                                this.processor_dual_cluster = (boolean) mapper.get("processor_dual_cluster");
                            }
                            if (key.equals("ram_size")) {
                                this.ram_size = (double) mapper.get("ram_size");
                            }
                            if (key.equals("ram_technology")) {
                                this.ram_technology = (String) mapper.get("ram_technology");
                            }
                            if (key.equals("processor_architecture_type")) {
                                this.processor_architecture_type = (int) mapper.get("processor_architecture_type");
                            }
                            if (key.equals("processor_make")) {
                                this.processor_make = (String) mapper.get("processor_make");
                            }
                            if (key.equals("gpu_make")) {
                                this.gpu_make = (String) mapper.get("gpu_make");
                            }
                        }
                    }
                }
            }
        }

        /**
         * Boxes the first-cluster value; same result as getProcessorCores(0).
         */
        public Integer getProcessorCores() {
            return this.processor_cores1;
        }

        /**
         * Boxes the first-cluster frequency; same result as getProcessorFreq(0).
         */
        public Double getProcessorFreq() {
            return this.processor_freq1;
        }

        public Boolean getProcessorCluster() {
            return this.processor_dual_cluster;
        }

        /**
         * Replaces an empty chipset string with "Not Available" and stores that back into the
         * field, so later calls return the replacement directly.
         */
        public String getProcessorChipset() {
            if(this.processor_make != null && this.processor_make.equals("")){
                this.processor_make = "Not Available";
            }
            return this.processor_make;
        }

        /**
         * Index 0 returns the first cluster and 1 the second. Any other index falls through the
         * switch and keeps the first-cluster value it started with, so index 5 returns
         * processor_cores1.
         */
        public Integer getProcessorCores(int index) {
            int cores = this.processor_cores1;
            switch (index) {
                case 0: cores = this.processor_cores1;
                    break;
                case 1: cores = this.processor_cores2;
                    break;
            }
            return cores;
        }

        /**
         * Same index rule as getProcessorCores(int): 1 selects the second cluster, and anything
         * else the first.
         */
        public Double getProcessorFreq(int index) {
            double freq = this.processor_freq1;
            switch (index) {
                case 0: freq = this.processor_freq1;
                    break;
                case 1: freq = this.processor_freq2;
                    break;
            }
            return freq;
        }

        public Double getRamSize() {
            return this.ram_size;
        }

        public String getRamTechnology() {
            return this.ram_technology;
        }

        public Integer getArchitectureType() {
            return this.processor_architecture_type;
        }

        /**
         * Like getProcessorChipset, rewrites an empty value to "Not Available" in the field
         * itself.
         */
        public String getGpuMake() {
            if(this.gpu_make != null && this.gpu_make.equals("")){
                this.gpu_make = "Not Available";
            }
            return this.gpu_make;
        }
    }

    /**
     * Screen size, type, resolution, density and protection, filled by the same map walk; text
     * fields default to "Not Available" except protection.
     */
    public class Display {
        private double screen_size = 0;
        private String screen_type = "Not Available";
        private String screen_resolution_value = "Not Available";
        private int pixel_density = 0;
        private String screen_protection = "";

        public Display(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("screen_size")) {
                                this.screen_size = (double)mapper.get("screen_size");
                            }
                            if (key.equals("screen_resolution_value")) {
                                this.screen_resolution_value = (String)mapper.get("screen_resolution_value");
                            }
                            if (key.equals("screen_type")) {
                                this.screen_type = (String)mapper.get("screen_type");
                            }
                            if (key.equals("pixel_density")) {
                                // Unboxing cast, so pixel_density must arrive as an Integer, not a
                                // Double.
                                this.pixel_density = (int)mapper.get("pixel_density");
                            }
                            if (key.equals("screen_protection")) {
                                this.screen_protection = (String)mapper.get("screen_protection");
                            }
                        }
                    }
                }
            }
        }

        public Double getScreenSize() {
            return this.screen_size;
        }

        public String getScreenType() {
            return this.screen_type;
        }

        public String getScreenResolution() {
            return this.screen_resolution_value;
        }

        public String getScreenProtection() {
            // An empty protection string is shown as "No". The field cannot be null here: its
            // default is empty, null entries are skipped, and only non-null strings are assigned.
            return (this.screen_protection.equals("")) ? "No" : this.screen_protection;
        }

        public Integer getScreenDensity() {
            return this.pixel_density;
        }
    }

    /**
     * Base and upgrade software versions plus the user-interface name, combined for display by
     * getAndroidVersion.
     */
    public class Software {
        private String version = null;
        private String version_upgradable = null;
        private String user_interface = "";

        public Software(Map<String, Object> mapper) {
            if(mapper != null){
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if(key.equals("version")){
                                this.version = (String)mapper.get("version");
                            }
                            if(key.equals("version_upgradable")){
                                this.version_upgradable = (String)mapper.get("version_upgradable");
                            }

                            if(key.equals("user_interface")){
                                this.user_interface = (String)mapper.get("user_interface");
                            }
                        }

                    }
                }
            }
        }

        /**
         * Joins the base and upgrade versions with ", " only when an upgrade version is present
         * and non-empty. "8.1" and "9.0" give "8.1, 9.0"; "8.1" with no upgrade gives "8.1".
         */
        public String getAndroidVersion() {
            String software_version = this.version;
            if(this.version_upgradable != null && !this.version_upgradable.equals("")){
                software_version = software_version + ", " +this.version_upgradable;
            }
            return software_version;
        }

        public String getUserInterface() {
            return this.user_interface;
        }
    }

    /**
     * Internal storage size, memory-card support text and OTG flag. rom_size must arrive as a
     * Double and otg_support as a Boolean.
     */
    public class Storage {
        private double rom_size = 0;
        private String sd_support= "";
        private boolean otg_support=false;

        public Storage(Map<String, Object> mapper) {
            if(mapper != null){
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if(key.equals("rom_size")){
                                this.rom_size = (double)mapper.get("rom_size");
                            }
                            if(key.equals("sd_support")){
                                this.sd_support = (String)mapper.get("sd_support");
                            }

                            if(key.equals("otg_support")){
                                this.otg_support = (boolean)mapper.get("otg_support");
                            }
                        }

                    }
                }
            }
        }

        public Double getRomSize() {
            return this.rom_size;
        }

        public String getSdSupport() {
            return this.sd_support;
        }

        public Boolean getUsbOtgSupport() {
            return this.otg_support;
        }
    }

    /**
     * Rear camera data; numeric fields default to 0, and text fields to "Not Available" or, for
     * special features, "None".
     */
    public class BackCamera {
        private double resolution = 0;
        private double dual_camera_resolution = 0;
        private boolean flash_dual = false;
        private boolean flash_dual_color = false;
        private String flash_type = "Not Available";
        private String spl_features = "None";
        private String video_recording = "Not Available";
        private boolean ultra_pixel = false;
        private double aperture = 0;
        private double pixel_size=0;

        /**
         * Same map walk as the other sections; resolution, aperture and pixel_size must be Double
         * values for their casts to succeed.
         */
        public BackCamera(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("resolution")) {
                                this.resolution = (double)mapper.get("resolution");
                            }

                            if (key.equals("flash_dual")) {
                                this.flash_dual = (boolean)mapper.get("flash_dual");
                            }

                            if (key.equals("flash_dual_color")) {
                                this.flash_dual_color = (boolean)mapper.get("flash_dual_color");
                            }

                            if (key.equals("flash_dual_color")) {
                                this.flash_dual_color = (boolean)mapper.get("flash_dual_color");
                            }

                            if (key.equals("flash_type")) {
                                this.flash_type = (String)mapper.get("flash_type");
                            }

                            if (key.equals("spl_features")) {
                                this.spl_features = (String)mapper.get("spl_features");
                            }

                            if (key.equals("video_recording")) {
                                this.video_recording = (String)mapper.get("video_recording");
                            }

                            if (key.equals("ultra_pixel")) {
                                this.ultra_pixel = (boolean)mapper.get("ultra_pixel");
                            }

                            if (key.equals("dual_camera_resolution")) {
                                this.dual_camera_resolution = (double)mapper.get("dual_camera_resolution");
                            }

                            if (key.equals("aperture")) {
                                this.aperture = (double)mapper.get("aperture");
                            }

                            if (key.equals("pixel_size")) {
                                this.pixel_size = (double)mapper.get("pixel_size");
                            }
                        }

                    }
                }
            }
        }

        public Double getResolution() {
            return this.resolution;
        }

        public Double getDualCameraResolution() {
            return this.dual_camera_resolution;
        }

        /**
         * True when either flash flag is set; for example, dual false and dual-colour true gives
         * true.
         */
        public Boolean getDualFlashSupport() {
            return this.flash_dual || this.flash_dual_color;
        }

        public String getFlashType() {
            return this.flash_type;
        }

        /**
         * Replaces every literal "Continuos" with "Continuous" and stores the result back into the
         * field. Text that already reads "Continuous" does not contain the shorter spelling, so
         * repeated calls leave it unchanged.
         */
        public String getSplFeatures() {
            if(this.spl_features != null) {
                this.spl_features = this.spl_features.replace("Continuos", "Continuous");
            }
            return this.spl_features;
        }

        public String getVideoRecording() {
            return this.video_recording;
        }

        public Boolean getUltraPixelSupport() {
            return this.ultra_pixel;
        }

        public Double getAperture() {
            return this.aperture;
        }

        public Double getPixelSize() {
            return this.pixel_size;
        }
    }

    /**
     * Front camera resolution plus wide-angle and ultra-pixel flags, all off or 0 unless the map
     * supplies them.
     */
    public class FrontCamera {
        private double resolution = 0;
        private boolean wide_angle_support = false;
        private boolean ultra_pixel_support = false;

        public FrontCamera(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("resolution")) {
                                this.resolution = (double)mapper.get("resolution");
                            }

                            if (key.equals("wide_angle_support")) {
                                this.wide_angle_support = (boolean)mapper.get("wide_angle_support");
                            }

                            if (key.equals("ultra_pixel_support")) {
                                this.ultra_pixel_support = (boolean)mapper.get("ultra_pixel_support");
                            }
                        }

                    }
                }
            }
        }

        public Double getResolution() {
            return this.resolution;
        }

        public Boolean getWideAngleSupport() {
            return this.wide_angle_support;
        }

        public Boolean getUltraPixelSupport() {
            return this.ultra_pixel_support;
        }
    }

    /**
     * Battery capacity, technology and removability. removable defaults to true, so a map without
     * that key reports a removable battery.
     */
    public class Battery {
        private int capacity = 0;
        private String technology = "Not Available";
        private boolean removable = true;

        public Battery(Map<String, Object> mapper) {
            if(mapper != null){
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if(key.equals("capacity")){
                                // Capacity must be an Integer such as 4000; a Double such as
                                // 4000.0 throws.
                                this.capacity = (int)mapper.get("capacity");
                            }

                            if(key.equals("technology")){
                                this.technology = (String)mapper.get("technology");
                            }

                            if(key.equals("removable")){
                                this.removable = (boolean)mapper.get("removable");
                            }
                        }

                    }
                }
            }
        }

        public Integer getCapacity() {
            return this.capacity;
        }

        public String getTechnology() {
            return this.technology;
        }

        /**
         * Returns the removable flag: true when the map set it so, or when the map left the true
         * default in place.
         */
        public Boolean getType() {
            return this.removable;
        }
    }

    /**
     * Uses boxed Double fields and (Double) casts, so thickness and weight must arrive as Double
     * values; both start at 0.0, not null.
     */
    public class Design {
        private Double thickness = 0.0;
        private String colors = "Not Available";
        private Double weight = 0.0;
        private String dimension = "Not Available";

        public Design(Map<String, Object> mapper) {
            if(mapper != null){
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if(key.equals("thickness")){
                                this.thickness = (Double)mapper.get("thickness");
                            }

                            if(key.equals("colors")){
                                this.colors = (String)mapper.get("colors");
                            }

                            if(key.equals("weight")){
                                this.weight = (Double)mapper.get("weight");
                            }

                            if(key.equals("dimension")){
                                this.dimension = (String)mapper.get("dimension");
                            }
                        }
                    }
                }
            }
        }

        public Double getThickness() {
            return this.thickness;
        }

        public String getColorOptions() {
            return this.colors;
        }

        public Double getWeight() {
            return this.weight;
        }

        public String getDimension() {
            return this.dimension;
        }
    }

    /**
     * SIM, band and speed text. Support flags are derived from operating_freq rather than stored.
     */
    public class Network {
        private String sim_count = "Not Available";
        private String operating_freq = "Not Available";
        private String sim_size = "";
        private String network_speed = "";
        private String india_freq_4g = "";

        public Network(Map<String, Object> mapper) {
            if(mapper != null){
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if(key.equals("sim_count")){
                                this.sim_count = (String) mapper.get("sim_count");
                            }
                            if(key.equals("operating_freq")){
                                this.operating_freq = (String) mapper.get("operating_freq");
                            }

                            if(key.equals("sim_size")){
                                this.sim_size = (String) mapper.get("sim_size");
                            }

                            if(key.equals("network_speed")){
                                this.network_speed = (String) mapper.get("network_speed");
                            }

                            if(key.equals("india_freq_4g")){
                                this.india_freq_4g = (String) mapper.get("india_freq_4g");
                            }
                        }

                    }
                }
            }
        }

        public String getSimCount() {
            return this.sim_count;
        }

        /**
         * An empty SIM size is shown as "Standard".
         */
        public String getSimSize() {
            return (!this.sim_size.equals("")) ? this.sim_size : "Standard";
        }

        /**
         * Searches operating_freq case-insensitively for "lte", so "GSM / UMTS / LTE" gives true.
         * Null, empty, or text without the substring gives false.
         */
        public Boolean getLteSupport() {
            boolean support = false;
            if((this.operating_freq != null) && (!this.operating_freq.equals(""))){
                if(this.operating_freq.toLowerCase().contains("lte")) {
                    support = true;
                }
            }
            return support;
        }

        /**
         * Same substring test for "umts"; the example text above also reports 3G support.
         */
        public Boolean get3GSupport() {
            boolean support = false;
            if((this.operating_freq != null) && (!this.operating_freq.equals(""))){
                if(this.operating_freq.toLowerCase().contains("umts")) {
                    support = true;
                }
            }
            return support;
        }

        public String getOperatingFreq() {
            return this.operating_freq;
        }

        public String getLteIndiaSupport() {
            return this.india_freq_4g;
        }

        public String get3GNetworkSpeed() {
            return this.network_speed;
        }
    }

    /**
     * The Boolean fields are boxed but start at false, and null map values are skipped, so these
     * getters do not return null.
     */
    public class Audio {
        private String audio_enhancements = "";
        private Boolean dual_speaker_support = false;
        private Boolean fm_support = false;
        private String audio_jack_size = "";

        public Audio(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("audio_enhancements")) {
                                this.audio_enhancements = (String) mapper.get("audio_enhancements");
                            }

                            if (key.equals("dual_speaker_support")) {
                                this.dual_speaker_support = (Boolean) mapper.get("dual_speaker_support");
                            }

                            if (key.equals("fm_support")) {
                                this.fm_support = (Boolean) mapper.get("fm_support");
                            }

                            if (key.equals("audio_jack_size")) {
                                this.audio_jack_size = (String) mapper.get("audio_jack_size");
                            }
                        }

                    }
                }
            }
        }

        public String getAudioEnhancements() {
            return this.audio_enhancements;
        }

        public Boolean getDualSpeakerSupport() {
            return this.dual_speaker_support;
        }

        public Boolean getFMSupport() {
            return this.fm_support;
        }

        public String getAudioJackSize() {
            // An empty jack size is shown as "3.5mm".
            return (!this.audio_jack_size.equals("")) ? this.audio_jack_size : "3.5mm";
        }
    }

    /**
     * Ten sensor flags, all false unless the map sets them. getSensorInfo exposes them under
     * display labels.
     */
    public class Sensors {
        private boolean hall_effect = false;
        private boolean accelorometer = false;
        private boolean proximity = false;
        private boolean compass = false;
        private boolean barometer = false;
        private boolean heart_rate = false;
        private boolean gyroscope = false;
        private boolean finger_print = false;
        private boolean temperature = false;
        private boolean light = false;
        /**
         * Reused by every getSensorInfo call and returned directly, so callers share it and can
         * modify it.
         */
        private Map<String,Boolean> sensor_info = new HashMap<>();

        public Sensors(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("accelorometer")) {
                                this.accelorometer = (Boolean) mapper.get("accelorometer");
                            }

                            if (key.equals("proximity")) {
                                this.proximity = (Boolean) mapper.get("proximity");
                            }

                            if (key.equals("compass")) {
                                this.compass = (Boolean) mapper.get("compass");
                            }

                            if (key.equals("gyroscope")) {
                                this.gyroscope = (Boolean) mapper.get("gyroscope");
                            }

                            if (key.equals("hall_effect")) {
                                this.hall_effect = (Boolean) mapper.get("hall_effect");
                            }

                            if (key.equals("barometer")) {
                                this.barometer = (Boolean) mapper.get("barometer");
                            }

                            if (key.equals("heart_rate")) {
                                this.heart_rate = (Boolean) mapper.get("heart_rate");
                            }

                            if (key.equals("finger_print")) {
                                this.finger_print = (Boolean) mapper.get("finger_print");
                            }

                            if (key.equals("temperature")) {
                                this.temperature = (Boolean) mapper.get("temperature");
                            }

                            if (key.equals("light")) {
                                this.light = (Boolean) mapper.get("light");
                            }
                        }

                    }
                }
            }
        }

        /**
         * Gesture support is read from the hall_effect flag alone.
         */
        public Boolean getGestureSensorSupport() {
            return this.hall_effect;
        }

        /**
         * Gaming sensor support is read from the gyroscope flag alone.
         */
        public Boolean getGamingSensorSupport() {
            return this.gyroscope;
        }

        /**
         * Rewrites the same ten labelled entries into the shared map on each call and returns that
         * map. Extra keys a caller added remain, while the ten labels are refreshed from the
         * current flags. HashMap has no defined iteration order, so callers that need a fixed
         * order must sort.
         */
        public Map<String, Boolean> getSensorInfo() {
            sensor_info.put("Accelorometer", this.accelorometer);
            sensor_info.put("Hall Effect", this.hall_effect);
            sensor_info.put("Barometer", this.barometer);
            sensor_info.put("Compass", this.compass);
            sensor_info.put("Temparture", this.temperature);
            sensor_info.put("Gyroscope", this.gyroscope);
            sensor_info.put("Finger print", this.finger_print);
            sensor_info.put("Ambient Light", this.light);
            sensor_info.put("Proximity", this.proximity);
            sensor_info.put("Heart Rate", this.heart_rate);
            return sensor_info;
        }
    }

    /**
     * Location, Bluetooth, Wi-Fi and NFC text; the first three default to "Not Available" and nfc
     * to an empty string.
     */
    public class Connectivity {
        private String location_technology = "Not Available";
        private String bt = "Not Available";
        private String wifi = "Not Available";
        private String nfc = "";

        public Connectivity(Map<String, Object> mapper) {
            if (mapper != null) {
                for (String key : mapper.keySet()) {
                    if (mapper.containsKey(key)) {
                        if (mapper.get(key) != null) {
                            if (key.equals("location_technology")) {
                                this.location_technology = (String) mapper.get("location_technology");
                            }

                            if (key.equals("bt")) {
                                this.bt = (String) mapper.get("bt");
                            }

                            if (key.equals("wifi")) {
                                this.wifi = (String) mapper.get("wifi");
                            }

                            if (key.equals("nfc")) {
                                this.nfc = (String) mapper.get("nfc");
                            }
                        }

                    }
                }
            }
        }

        public String getLocationTechnology() {
            return this.location_technology;
        }

        public String getWifi() {
            return this.wifi;
        }

        public String getBt() {
            return this.bt;
        }

        /**
         * Reports NFC as present when the stored text is non-empty, so the default empty string
         * gives false.
         */
        public Boolean getNfc() {
            return !this.nfc.equals("");
        }
    }
}
