/*
 * Maps icon names to one-character glyph strings and loads the icon fonts those glyphs are drawn
 * with. initIconMap fills the shared static map and must run before any lookup, or every lookup
 * returns null. getIconCode first rewrites five tab-bar names to names in the map's second group,
 * then looks the result up; getIcon and getIconText forward to it. Each Typeface method reads a
 * font file from assets, and several are other names for the same loader.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class IconFontHelper {
    /**
     * Maps each name to its glyph string; a plain HashMap that initIconMap fills.
     */
    public static Map<String, String> iconMap = new HashMap<>();

    /**
     * Example: "aui-icon-appmain-home4" becomes "icon-home" and returns that entry's glyph. A name
     * that is neither rewritten nor in the map returns null, and a null name throws
     * NullPointerException in the string switch.
     */
    public static String getIconCode(String iconName) {
        switch (iconName){
            case "aui-icon-appmain-home4":
                iconName = "icon-home";
                break;
            case "aui-icon-appmain-shop4":
                iconName = "icon-shop";
                break;
            case "aui-icon-appmain-service4":
                iconName = "icon-serve";
                break;
            case "aui-icon-appmain-notice4":
                iconName = "icon-dynamic";
                break;
            case "aui-icon-appmain-my4":
                iconName = "icon-my";
                break;
        }
        // Names outside the five cases pass through unchanged, so "aui-icon-home" is looked up as
        // given.
        return iconMap.get(iconName);
    }

    public static String getIcon(String iconName) {
        return getIconCode(iconName);
    }

    public static String getIconText(String iconName) {
        return getIconCode(iconName);
    }

    /**
     * Font of the "aui-icon-*" glyphs.
     */
    public static Typeface getAuiFont(Context context) {
        return loadAuiIconFont(context);
    }

    public static Typeface getAuiIconTypeface(Context context) {
        return loadAuiIconFont(context);
    }

    public static Typeface getTypeface(Context context) {
        return loadAuiIconFont(context);
    }

    /**
     * Font of the project's own "icon-*" glyphs (icon-gongkai, icon-riqi, icon-xiazai).
     */
    public static Typeface getIconFont(Context context) {
        return loadCustomIconFont(context);
    }

    public static Typeface getIconTypeface(Context context) {
        return loadCustomIconFont(context);
    }

    /**
     * 加载meta图标字体
     */
    public static Typeface loadMetaIconFont(Context context) {
        // Each loader builds a new Typeface from its asset on every call, with no caching; if the
        // asset path is not found, createFromAsset throws.
        return Typeface.createFromAsset(context.getAssets(), "font/meta-iconfont.ttf");
    }

    /**
     * 加载aui图标字体
     */
    public static Typeface loadAuiIconFont(Context context) {
        // Backs getAuiFont, getAuiIconTypeface and getTypeface.
        return Typeface.createFromAsset(context.getAssets(), "font/aui-iconfont.ttf");
    }

    /**
     * 加载tabbar图标字体
     */
    public static Typeface loadTabbarIconFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/tabbar_new_iconfont.ttf");
    }

    /**
     * 加载tabbar的aui图标字体
     */
    public static Typeface loadTabbarAuiIconFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/tabbar_aui_iconfont.ttf");
    }

    /**
     * 加载自定义图标字体
     */
    public static Typeface loadCustomIconFont(Context context) {
        // Backs getIconFont and getIconTypeface.
        return Typeface.createFromAsset(context.getAssets(), "font/font_3217133_cj0ghafn96.ttf");
    }

    public static void initIconMap(){
        // Running this method again only overwrites each key with the same value.
        iconMap.put("aui-icon-menu", "\ue6eb");
        iconMap.put("aui-icon-paper", "\ue6ec");
        iconMap.put("aui-icon-info", "\ue6ed");
        iconMap.put("aui-icon-question", "\ue6ee");
        iconMap.put("aui-icon-left", "\ue6f4");
        iconMap.put("aui-icon-right", "\ue6f5");
        iconMap.put("aui-icon-top", "\ue6f6");
        iconMap.put("aui-icon-down", "\ue6f7");
        iconMap.put("aui-icon-share", "\ue700");
        iconMap.put("aui-icon-comment", "\ue701");
        iconMap.put("aui-icon-edit", "\ue6d3");
        iconMap.put("aui-icon-trash", "\ue6d4");
        iconMap.put("aui-icon-recovery", "\ue6dc");
        iconMap.put("aui-icon-refresh", "\ue6dd");
        iconMap.put("aui-icon-close", "\ue6d8");
        iconMap.put("aui-icon-cart", "\ue6df");
        iconMap.put("aui-icon-star", "\ue6e0");
        iconMap.put("aui-icon-plus", "\ue6e3");
        iconMap.put("aui-icon-minus", "\ue62d");
        iconMap.put("aui-icon-correct", "\ue6e5");
        iconMap.put("aui-icon-search", "\ue6e6");
        iconMap.put("aui-icon-gear", "\ue6e8");
        iconMap.put("aui-icon-map", "\ue6d2");
        iconMap.put("aui-icon-location", "\ue6d1");
        iconMap.put("aui-icon-image", "\ue6ce");
        iconMap.put("aui-icon-phone", "\ue6c4");
        iconMap.put("aui-icon-camera", "\ue6cd");
        iconMap.put("aui-icon-video", "\ue6cc");
        iconMap.put("aui-icon-qq", "\ue6cb");
        iconMap.put("aui-icon-wechat", "\ue6c9");
        iconMap.put("aui-icon-weibo", "\ue6c8");
        iconMap.put("aui-icon-note", "\ue6c6");
        iconMap.put("aui-icon-mail", "\ue6c5");
        iconMap.put("aui-icon-wechat-circle", "\ue6ca");
        // aui-icon-home and aui-icon-appmain-home map to the same glyph string.
        iconMap.put("aui-icon-home", "\ue706");
        iconMap.put("aui-icon-forward", "\ue6d9");
        iconMap.put("aui-icon-back", "\ue6da");
        iconMap.put("aui-icon-laud", "\ue64b");
        iconMap.put("aui-icon-lock", "\ue6ef");
        iconMap.put("aui-icon-unlock", "\ue62f");
        iconMap.put("aui-icon-like", "\ue62b");
        iconMap.put("aui-icon-my", "\ue610");
        iconMap.put("aui-icon-more", "\ue625");
        iconMap.put("aui-icon-mobile", "\ue697");
        iconMap.put("aui-icon-calendar", "\ue68a");
        iconMap.put("aui-icon-date", "\ue68c");
        iconMap.put("aui-icon-display", "\ue612");
        iconMap.put("aui-icon-hide", "\ue624");
        iconMap.put("aui-icon-pencil", "\ue615");
        iconMap.put("aui-icon-flag", "\ue6f1");
        iconMap.put("aui-icon-cert", "\ue704");
        iconMap.put("aui-icon-rmb", "\uFFE5");
        iconMap.put("aui-icon-service", "\ue708");
        iconMap.put("aui-icon-alert", "\ue709");
        iconMap.put("aui-icon-group", "\ue710");
        // The appmain names without a suffix and those ending in 2 are separate keys. The names
        // ending in 4 are not keys here and are reached only through getIconCode's rewrite.
        iconMap.put("aui-icon-appmain-service", "\ue711");
        iconMap.put("aui-icon-appmain-notice", "\ue712");
        iconMap.put("aui-icon-appmain-my", "\ue713");
        iconMap.put("aui-icon-appmain-shop", "\ue707");
        iconMap.put("aui-icon-appmain-home", "\ue706");
        iconMap.put("aui-icon-appmain-home2", "\ue722");
        iconMap.put("aui-icon-appmain-notice2", "\ue723");
        iconMap.put("aui-icon-appmain-shop2", "\ue721");
        iconMap.put("aui-icon-appmain-my2", "\ue720");
        iconMap.put("icon-gongkai", "\ue629");
        iconMap.put("icon-riqi", "\ue637");
        iconMap.put("icon-xiazai", "\ue7bc");

        // Second group: it holds the five names getIconCode rewrites to (icon-home, icon-shop,
        // icon-serve, icon-dynamic, icon-my), so those rewrites find an entry only once this block
        // has run.
        iconMap.put("icon-shop", "\ue115");
        iconMap.put("icon-cake", "\ue101");
        iconMap.put("icon-hotshow", "\ue102");
        iconMap.put("icon-dynamic", "\ue103");
        iconMap.put("icon-my", "\ue104");
        iconMap.put("icon-home", "\ue105");
        iconMap.put("icon-serve", "\ue106");
        iconMap.put("icon-order", "\ue107");
        iconMap.put("icon-watchlive", "\ue108");
        iconMap.put("icon-all", "\ue109");
        iconMap.put("icon-msg", "\ue110");
        iconMap.put("icon-show", "\ue111");
        iconMap.put("icon-wallet", "\ue112");
        iconMap.put("icon-category", "\ue113");
        iconMap.put("icon-cart", "\ue114");
    }
}
