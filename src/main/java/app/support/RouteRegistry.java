/*
 * Holds a replaceable static route table and resolves URLs against it. Only routes with page type
 * 0 take part: match type 0 needs pageUrl to equal the URL, any other type needs it as a prefix,
 * and the first hit in list order wins. findRoute matches only the path of the normalized URL.
 * navigate matches the whole string as passed and hands the hit to openRoute, which either starts
 * an activity directly or brings up MainActivity and posts a sticky RouteItem event.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.activity.Test1Activity;
import meta.uemapp.gfy.activity.Test2Activity;
import meta.uemapp.gfy.model.RouteItem;
import meta.uemapp.gfy.model.RouteModel;

/**
 * 包含两种跳转方式：
 *      1. 定向跳转，直接startActivity跳转Activity
 *      2. 由原生执行跳转，需要告诉原生目标path，通过事件的方式传递数据参数
 */

public class RouteRegistry {


    /**
     * Public and mutable: setRoutes stores the caller's list reference, so later changes to that
     * list show up in lookups.
     */
    public static List<RouteModel> routes = new ArrayList<>();

    public static RouteModel findRoute(String url) {
        // 只取path进行匹配
        try {
            // If parsing throws, url keeps its raw value and matching runs on it instead. A null
            // or empty path is caught by the TextUtils.isEmpty guards, so no route matches.
            Uri uri = Uri.parse(ImageUrlUtil.normalizeUrl(url));
            url = uri.getPath();
        } catch (Exception ignored) {
        }
        for (RouteModel route : routes) {
            if (route.getPageType() == 0) {
                if (route.getAddrMatchType() == 0) {
                    if (!TextUtils.isEmpty(url) && url.equals(route.getPageUrl())) {
                        return route;
                    }
                } else {
                    // Prefix test via indexOf == 0: pageUrl "/news" matches both "/news/12" and
                    // "/newsletter".
                    if (!TextUtils.isEmpty(url) && url.indexOf(route.getPageUrl()) == 0) {
                        return route;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike findRoute, compares the full url including any scheme, host and query, so a route
     * stored as a bare path only matches a caller passing a bare path. Returns false when nothing
     * matches or openRoute rejects the activity name.
     */
    public static boolean navigate(String url, String bizParams) {
        // 先找路由表，找出真实应当跳转的地址
        // 再根据路由表抉择路由策略，去真实跳转
        for (RouteModel route : routes) {
            if (route.getPageType() == 0) {
                if (route.getAddrMatchType() == 0) {
                    if (!TextUtils.isEmpty(url) && url.equals(route.getPageUrl())) {
                        return openRoute(route, url, bizParams);
                    }
                } else {
                    if (!TextUtils.isEmpty(url) && url.indexOf(route.getPageUrl()) == 0) {
                        return openRoute(route, url, bizParams);
                    }
                }
            }
        }
        return false;
    }

    public static boolean isRoutesEmpty() {
        return routes.isEmpty();
    }

    /**
     * Null is ignored and the previous table stays; an empty list is accepted and makes every
     * lookup miss.
     */
    public static void setRoutes(List<RouteModel> routeModels) {
        if (routeModels == null) {
            return;
        }
        routes = routeModels;
    }

    /**
     * These name checks mirror the case labels that openRoute sends through MainActivity; a null
     * name gives false because the literal is the receiver.
     */
    public static boolean isMyCenter2C(String activityName) {
        return "MyCenter2C".equals(activityName);
    }

    public static boolean isMyCenter2(String activityName) {
        return "MyCenter2".equals(activityName);
    }

    public static boolean isDynamics(String activityName) {
        return "Dynamics".equals(activityName);
    }

    public static boolean isHomeV2(String activityName) {
        return "HomeV2".equals(activityName);
    }

    public static boolean isService(String activityName) {
        return "Service".equals(activityName);
    }

    public static boolean openRoute(RouteModel route, String url, String bizParams) {
        // Requires a registered current activity and a non-null activity name, since the reference
        // is used directly and a switch on a null String throws.
        Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
        String activityName = route.getActivityName();
        // Returns true for the listed names and false for any other, and navigate passes that back
        // to its caller.
        switch (activityName) {
            case "Test1":// 最简单的跳转
                activity.startActivity(new Intent(activity, Test1Activity.class));
                break;
            case "Test2":
                activity.startActivity(new Intent(activity, Test2Activity.class));
                break;
            case "Service":
            case "HomeV2":
            case "MyCenter2":
            case "Dynamics":
            case "MyCenter2C":
                if (!(activity instanceof MainActivity)) {
                    // 不在主页面时，先跳转至主页面中
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                // A sticky post is kept by EventBus for subscribers that register later, so the
                // event posted right after startActivity can still reach a screen created
                // afterwards.
                EventBus.getDefault().postSticky(new RouteItem(url, bizParams, route));
                break;
            default:
                return false;
        }
        return true;
    }
}
