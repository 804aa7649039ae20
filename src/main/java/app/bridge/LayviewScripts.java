/*
 * Helpers that drive an MLayview from navigation events. isSameUrl decides whether a requested URL
 * can be served by the page already showing: it matches when the two URLs agree without query and
 * ignoring case. It then either reloads the page or swaps the query with history.replaceState and
 * reloads, and it returns true only when it handled the navigation itself. handlePathChange passes
 * a fullscreen flag to the status bar and then sets tab visibility through updateNavigationState.
 */
package app.bridge;

import android.view.View;
import android.webkit.WebHistoryItem;

import app.common.WebConfig;
import app.util.StringUtils;

import java.net.URLEncoder;

public class LayviewScripts {
    public static boolean isSameUrl(MLayview layview, String url) {
        if (layview == null) {
            return false;
        } else if (WebConfig.isNonReuseUrl(url)) {
            return false;
        } else {
            String baseUrl = StringUtils.getUrlWithoutQuery(url);
            // The current URL comes from the back/forward list, and an empty string stands in when
            // there is no current entry, so a first load never matches.
            WebHistoryItem currentItem = layview.getWebView().copyBackForwardList().getCurrentItem();
            String currentUrl;
            if (currentItem != null) {
                currentUrl = currentItem.getUrl();
            } else {
                currentUrl = "";
            }

            if (baseUrl.toLowerCase().equals(StringUtils.getUrlWithoutQuery(currentUrl).toLowerCase())) {
                String normalizedUrl = StringUtils.normalizeUrl(url, "");
                // An identical URL needs only a reload. A different query replaces the history
                // entry first, so the reload fetches the new query without adding a back step.
                if (normalizedUrl.toLowerCase().equals(currentUrl.toLowerCase())) {
                    layview.loadUrlOrScript((String) null, "window.location.reload();");
                } else {
                    String query = normalizedUrl.substring(StringUtils.indexOfFrom(normalizedUrl, "?", 1, 1));
                    layview.loadUrlOrScript((String) null,
                            "window.history.replaceState(null, null, \""
                                    + (query.indexOf("\"") >= 0 ? baseUrl + "?" + URLEncoder.encode(query) : normalizedUrl)
                                    + "\");window.location.reload();");
                }

                // Any failure while syncing tabs is swallowed, so the navigation still counts as
                // handled.
                try {
                    // keep the parent's tab selection in sync with the child page
                    if (layview.getChild() != null && layview.getChild().tabLayout.getVisibility() == View.VISIBLE
                            && layview.tabLayout.getVisibility() == View.VISIBLE
                            && layview.tabLayout.getTabCount() > layview.getChild().getSelectedTab()) {
                        layview.tabLayout.selectTab(layview.tabLayout.getTabAt(layview.getChild().getSelectedTab()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            return false;
        }
    }

    public static void handlePathChange(MLayview layview, String url) {
        if (layview != null) {
            if (url != null) {
                if (!"about:blank".equals(url)) {
                    // Fullscreen is on when WebConfig lists the URL or the URL contains
                    // "screen=full". It is sent as JSON, for example {"fullScreen":true}.
                    boolean fullScreen = WebConfig.isFullScreenUrl(url) || url.contains("screen=full");

                    layview.putStatusBar(url, "{\"fullScreen\":" + fullScreen + "}");
                    updateNavigationState(layview, url);
                }
            }
        }
    }

    public static void updateNavigationState(MLayview layview, String url) {
        if (layview != null) {
            if (url != null) {
                if (!"about:blank".equals(url)) {
                    // The tab bar is shown only when the URL matches the tab query and at least
                    // one tab exists. Null and about:blank URLs are ignored here as in
                    // handlePathChange.
                    layview.showTab(WebConfig.matchesTabQuery(url) && layview.tabLayout.getTabCount() != 0, url);
                }
            }
        }
    }
}
