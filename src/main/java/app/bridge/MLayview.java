/*
 * Manages a chain of full-screen web layers inside one activity. Each MLayview inflates a layout
 * holding a WebView, a progress bar, a shadow view and a bottom TabLayout, and adds it to the
 * activity's content view. Layers are doubly linked through parent and child, and the static
 * current marks the layer most recently passed through show(). show() loads a URL, a POST body or
 * a script, then looks along the chain: a visible ancestor makes this layer scale in over it,
 * while a visible descendant is scaled out and blanked. Tab lists build the bottom bar, and tab
 * clicks route back into show(). attach() must run first because it creates every view the other
 * methods use.
 */
package app.bridge;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.google.android.material.tabs.TabLayout;

import app.util.StringUtils;
import app.util.FileUtils;
import app.common.WebConfig;
import app.common.AppHelper;
import app.support.ImageUrlUtil;
import app.support.DensityUtils;
import app.widget.TabItemView;
import app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meta.uemapp.gfy.mcode.mlayactivity.MWebView;
import meta.uemapp.gfy.mcode.mview.GifView;
import meta.uemapp.gfy.model.BottomTabModel;
import meta.uemapp.gfy.model.StatusBarModel;
import meta.uemapp.training.R;

public class MLayview {
    /**
     * Monitor that show() synchronizes on while it sets current and loads content; it holds the
     * boxed Boolean.FALSE, shared by every layer.
     */
    public static Object lock = false;
    /**
     * Layer last entered by show(); getTopLayview() falls back to the root when this is null, and
     * release() resets it for every layer.
     */
    public static MLayview current = null;
public View rootView = null;
public ProgressBar progressBar = null;
public GifView gifView = null;
public MWebView webView = null;
public TabLayout tabLayout = null;
public View shadowView = null;
public Activity activity = null;
public boolean animated = true;
public boolean progressEnabled = true;
/**
 * Link to the layer below this one; null on the root.
 */
public MLayview parent = null;
/**
 * Link to the layer stacked above this one; null on the last layer.
 */
public MLayview child = null;
/**
 * Taken from the activity in attach(); hideTopFragment() depends on it.
 */
public FragmentManager fragmentManager;
/**
 * Route path to status-bar JSON. A key mapped to null counts as having no style in
 * shouldLoadUrl().
 */
public Map<String, String> statusBarJsons = new HashMap<>();
/**
 * Replaced by setTabModels() on a full rebuild and emptied by clearTabs(); each entry is also
 * stored as the tag of its tab.
 */
public List<BottomTabModel> tabModels = new ArrayList<>();
/**
 * Index of the tab marked selected at the last full rebuild, or -1. The show() animation restores
 * it on the parent.
 */
public int selectedTab = -1;
public boolean suspended = false;
public TabLayout.OnTabSelectedListener tabListener = null;

    /**
     * Hides cur, then shows target in R.id.container_lay, adding target first under its simple
     * class name. Returns the fragment now shown so the caller can pass it as cur next time. A
     * null target changes nothing and returns cur. commitAllowingStateLoss lets this run after the
     * activity has saved its state.
     */
    public Fragment switchFragment(Fragment cur, Fragment target) {
        if (target == null) return cur;
        // The fragment container lives inside rootView, so a hidden layer is revealed first, with
        // its padding reset.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setPadding(0, 0, 0, 0);
            rootView.setVisibility(View.VISIBLE);
        }
        FragmentTransaction tx = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        if (cur != null) tx.hide(cur);
        if (!target.isAdded()) {
            tx.add(R.id.container_lay, target, target.getClass().getSimpleName());
        }
        tx.show(target);
        tx.commitAllowingStateLoss();
        return target;
    }

    /**
     * Opens url in the layer above this one and caps the whole chain at 10 layers. Example: on B
     * in root→A→B, getLayCount() is 3, so a new layer C is attached with B as its parent. Once 10
     * layers exist, the root's child is recycled instead.
     */
    public void openChild(String url) {
        if (child == null) {
            if (getLayCount() < 10) {
                child = new MLayview().attach(activity);
                child.parent = this;
                child.loadUrlOrScript(url, null);
                return;
            }
            // At the layer limit, detach the root's child and reuse it as this layer's child
            MLayview reused = getRoot().child;
            // newParent is the root. Its grandchild is linked straight to it, which cuts the
            // recycled layer out. At 10 layers reused.child is not null. Example: root→L1→L2…
            // becomes root→L2….
            MLayview newParent = reused.parent;
            newParent.child = reused.child;
            reused.child.parent = newParent;
            child = reused;
            reused.parent = this;
            reused.child = null;
            // The recycled page is blanked, its history dropped, and it is tagged "clearHistory"
            // before it takes new content.
            reused.getWebView().loadUrl("about:blank");
            reused.getWebView().setTag("clearHistory");
            reused.getWebView().clearHistory();
            ((ViewGroup) reused.rootView.getParent()).removeView(reused.rootView);
            reused.rootView.setVisibility(View.GONE);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
            reused.activity.addContentView(reused.rootView, p);
            reused.setAnimated(true);
            reused.setProgressEnabled(true);
            ((BrowserChromeClient) reused.getWebView().getWebChromeClient()).setLandscape(false);
            // The new URL is requested 100 ms later on the WebView's own handler, after the
            // about:blank load above.
            reused.getWebView().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reused.loadUrlOrScript(url, null);
                }
            }, 100L);
            return;
        }
        // The existing child is reused directly. Its history is cleared, animation and progress
        // are turned back on, and landscape mode is switched off before loading.
        child.webView.clearHistory();
        child.setAnimated(true);
        child.setProgressEnabled(true);
        ((BrowserChromeClient) child.getWebView().getWebChromeClient()).setLandscape(false);
        child.loadUrlOrScript(url, null);
    }

    /**
     * Runs script in the current page only when url is empty; a non-empty url is loaded and script
     * is then used only for logging.
     */
    public void loadUrlOrScript(String url, String script) {
        show(url, script, null);
    }

    /**
     * Sends postData as the body of a POST to url.
     */
    public void loadUrlPost(String url, String postData) {
        show(url, null, postData);
    }

    public void loadUrl2(String url) {
        show(url, null, null);
    }

    /**
     * Precondition: attach() has run, since rootView is null otherwise. A non-empty url is loaded
     * or POSTed, an empty one runs script. Visibility is then settled by whether an ancestor or a
     * descendant is currently visible.
     */
    public void show(String url, String script, String postData) {
        if (rootView == null) {
            log("未创建MLayview");
            return;
        }
        // With no url the status bar is refreshed for the path already loaded; otherwise
        // LayviewScripts handles the new path.
        if (url == null) {
            updateStatusBar(Uri.parse(webView.getUrl()).getPath());
        } else {
            LayviewScripts.handlePathChange(this, url);
        }
        Log.d("Mlayview", "layCount:" + getLayCount() + " layIndex:" + getLayIndex());
        // The shadow and any visible fragment are hidden before the layer change.
        showShadow(false, 0);
        hideTopFragment();
        try {
            synchronized (lock) {
                current = this;
                if (StringUtils.isEmpty(url)) {
                    if (!StringUtils.isEmpty(script)) {
                        webView.runScript(script);
                    }
                } else {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    progressBar.setVisibility(isProgressEnabled() ? 0 : 8);
                    if (TextUtils.isEmpty(postData)) {
                        webView.loadUrl(url);
                    } else {
                        // getBytes() without a charset encodes the body in the platform's default
                        // charset.
                        webView.postUrl(url, postData.getBytes());
                    }
                }
                if (debugEnabled()) {
                    log("show %s", webView.getUrl() + "--js--" + script);
                }
                // A visible ancestor means this layer is being pushed on top of it.
                boolean openSelf = false;
                for (MLayview a = parent; a != null; a = a.parent) {
                    if (a.getRootView().getVisibility() == View.VISIBLE) {
                        openSelf = true;
                        break;
                    }
                }
                if (openSelf) {
                    if (rootView.getVisibility() != View.VISIBLE) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(isProgressEnabled() ? 0 : 8);
                    if (animated) {
                        AnimationSet set = new AnimationSet(true);
                        // X scales from 0.1 to 1 and Y stays at 1. Mode 1 is RELATIVE_TO_SELF, so
                        // the pivot sits at 1.3 times the width, right of the view. The layer
                        // grows in from that side over 300 ms.
                        ScaleAnimation an = new ScaleAnimation(0.1f, 1.0f, 1.0f, 1.0f, 1, 1.3f, 1, 1.0f);
                        an.setDuration(300L);
                        set.addAnimation(an);
                        set.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation a1) {
                                // When the animation ends, the padding is removed and every other
                                // layer is hidden. The parent's navigation state is then updated,
                                // and its tab selection is put back to selectedTab if the visible
                                // bar has drifted from it.
                                rootOf(MLayview.this).setPadding(0, 0, 0, 0);
                                hideOthersOf(MLayview.this);
                                if (isDebugOf(MLayview.this)) {
                                    logFor(MLayview.this, "show动画结束");
                                }
                                MLayview p2 = parentOf(MLayview.this);
                                if (p2 != null) {
                                    LayviewScripts.updateNavigationState(p2, webViewOf(p2).getUrl());
                                    if (p2.tabLayout.getVisibility() == View.VISIBLE && p2.selectedTab != p2.getSelectedTab()) {
                                        p2.selectTab(p2.selectedTab);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationStart(Animation a1) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation a1) {
                            }
                        });
                        // An 8-pixel left padding is kept only while the animation runs.
                        rootView.setPadding(8, 0, 0, 0);
                        if (debugEnabled()) {
                            log("show动画开始");
                        }
                        rootView.clearAnimation();
                        rootView.startAnimation(set);
                    } else {
                        rootView.setPadding(0, 0, 0, 0);
                        hideOtherLayers();
                    }
                } else {
                    // No visible ancestor: the first visible descendant is the layer being closed,
                    // and this layer is returned to.
                    boolean hideSelf = false;
                    MLayview hideTarget = null;
                    for (MLayview a2 = child; a2 != null; a2 = a2.child) {
                        if (a2.getRootView().getVisibility() == View.VISIBLE) {
                            hideSelf = true;
                            hideTarget = a2;
                            break;
                        }
                    }
                    if (hideSelf) {
                        if (rootView.getVisibility() != View.VISIBLE) {
                            rootView.setVisibility(View.VISIBLE);
                        }
                        if (hideTarget.isAnimated()) {
                            AnimationSet set = new AnimationSet(true);
                            // Shrinks the closing layer's width from 1 to 0 around the same pivot,
                            // over 300 ms.
                            ScaleAnimation an = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 1.3f, 1, 1.0f);
                            an.setDuration(300L);
                            set.addAnimation(an);
                            final MLayview target = hideTarget;
                            set.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation a1) {
                                    hideOthersOf(MLayview.this);
                                    // Once hidden, the closing layer is blanked unless it already
                                    // shows about:blank, and it is tagged "clearHistory" either
                                    // way.
                                    if ("about:blank".equals(target.getWebView().getUrl())) {
                                        Log.d("MLayview", "隐藏层时判断空页面 ----- true--");
                                    } else {
                                        Log.d("MLayview", "隐藏层时判断空页面 ----- false--");
                                        target.getWebView().loadUrl("about:blank");
                                    }
                                    target.getWebView().setTag("clearHistory");
                                    if (isDebugOf(MLayview.this)) {
                                        logFor(MLayview.this, "hide动画结束");
                                    }
                                }

                                @Override
                                public void onAnimationStart(Animation a1) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation a1) {
                                }
                            });
                            if (debugEnabled()) {
                                log("hide动画开始");
                            }
                            hideTarget.getRootView().clearAnimation();
                            hideTarget.getRootView().startAnimation(set);
                        } else {
                            // Same cleanup as the animated branch, done at once.
                            hideOtherLayers();
                            if ("about:blank".equals(hideTarget.getWebView().getUrl())) {
                                Log.d("MLayview", "隐藏层时判断空页面 ----- true--");
                            } else {
                                Log.d("MLayview", "隐藏层时判断空页面 ----- false--");
                                hideTarget.getWebView().loadUrl("about:blank");
                            }
                            hideTarget.getWebView().setTag("clearHistory");
                        }
                    } else {
                        // Neither neighbour is visible: this layer is simply shown and the rest
                        // hidden.
                        if (rootView.getVisibility() != View.VISIBLE) {
                            rootView.setPadding(0, 0, 0, 0);
                            rootView.setVisibility(View.VISIBLE);
                        }
                        hideOtherLayers();
                    }
                }
            }
        } catch (Exception exception) {
            // Any failure is printed and swallowed, and leaving the block releases the lock.
            exception.printStackTrace();
        }
    }

    /**
     * Works from getTopLayview(), not from this. It hides every visible ancestor and descendant of
     * the current layer, and descendants also lose their tabs. The current layer's own visibility
     * is left alone.
     */
    public final void hideOtherLayers() {
        for (MLayview a = getTopLayview().parent; a != null; a = a.parent) {
            if (a.getRootView().getVisibility() == View.VISIBLE) {
                a.getRootView().setVisibility(View.GONE);
            }
        }
        for (MLayview a2 = getTopLayview().child; a2 != null; a2 = a2.child) {
            if (a2.getRootView().getVisibility() == View.VISIBLE) {
                a2.getRootView().setVisibility(View.GONE);
                a2.clearTabs();
            }
        }
    }

    /**
     * Looks up path in statusBarJsons and applies the style on the UI thread, only when the
     * activity is a BaseActivity. An empty colour becomes "#ffffff". With no entry the default is
     * not full screen, white and dark font. JSON parse errors are caught and printed.
     */
    public void updateStatusBar(String path) {
        String json = statusBarJsons.containsKey(path) ? statusBarJsons.get(path) : null;
        final Activity act = getActivity();
        if (act != null && (act instanceof BaseActivity)) {
            act.runOnUiThread(() -> {
                    try {
                        BaseActivity baseActivity = (BaseActivity) act;
                        if (json != null) {
                            StatusBarModel statusBarModel = new Gson().fromJson(json, StatusBarModel.class);
                            baseActivity.setStatusBarStyle(statusBarModel.getFullScreen(), !TextUtils.isEmpty(statusBarModel.getColor()) ? statusBarModel.getColor() : "#ffffff", statusBarModel.isDarkFont());
                        } else {
                            baseActivity.setStatusBarStyle(false, "#ffffff", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            });
        }
    }

    /**
     * Hides only the first visible fragment in the manager's list order, using a plain commit().
     */
    public void hideTopFragment() {
        List<Fragment> flist = fragmentManager.getFragments();
        Fragment f = null;
        if (flist != null) {
            for (Fragment fragment : flist) {
                if (fragment != null && fragment.isVisible()) {
                    f = fragment;
                    break;
                }
            }
        }
        if (f != null) {
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.hide(f);
            tx.commit();
        }
    }

    /**
     * The background is changed only when showing with a non-zero value, which setBackgroundColor
     * takes as an ARGB colour. Failures, such as a null shadowView, are caught.
     */
    public void showShadow(boolean visible, int bkResId) {
        try {
            shadowView.setVisibility(visible ? 0 : 8);
            if (visible && bkResId != 0) {
                shadowView.setBackgroundColor(bkResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 4 is View.INVISIBLE, so the bar keeps its space while hidden. Tabs are matched on the URL
     * path alone. For example, a tab URL with path /home matches urlpath /home?id=2. If several
     * tabs match, the last one stays selected.
     */
    public void showTab(boolean showOrHide, String urlpath) {
        Log.i("mla-showTab", String.valueOf(showOrHide));
        tabLayout.setVisibility(showOrHide ? 0 : 4);
        if (showOrHide && !TextUtils.isEmpty(urlpath)) {
            for (int a = 0; a < tabModels.size(); a++) {
                if (Uri.parse(tabModels.get(a).getUrl()).getPath().equals(Uri.parse(urlpath).getPath())) {
                    selectTab(a);
                }
            }
        }
    }

    /**
     * Does nothing before attach(). Otherwise every listener is replaced by this one.
     */
    public void setTabListener(TabLayout.OnTabSelectedListener tabListener) {
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
            this.tabListener = tabListener;
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }

    /**
     * Listeners are removed while selecting, so a programmatic selection does not trigger
     * handleTabClick. An index of -1 only clears the selected state of the current tab's view,
     * without changing the TabLayout's selected position.
     */
    public void selectTab(int index) {
        tabLayout.clearOnTabSelectedListeners();
        if (index == -1) {
            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).view.setSelected(false);
        } else {
            tabLayout.selectTab(tabLayout.getTabAt(index));
        }
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    public int getSelectedTab() {
        return tabLayout.getSelectedTabPosition();
    }

    public void setProgress(int pg) {
        if (progressBar == null || !isProgressEnabled()) {
            return;
        }
        // Progress 20 to 99 shows and updates the bar, and 100 hides it. Values below 20 or above
        // 100 are ignored, so a load reporting 10 shows nothing yet.
        if (pg >= 20 && pg < 100) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            }
            progressBar.setProgress(pg);
        } else if (pg == 100) {
            hideProgress();
        }
    }

    /**
     * True only when WebConfig matches the route and this layer has tabs built.
     */
    public Boolean isTabRoute(String routeName) {
        return Boolean.valueOf(WebConfig.matchesTabQuery(routeName) && tabLayout.getTabCount() != 0);
    }

    public MLayview setAnimated(boolean animated2) {
        animated = animated2;
        return this;
    }

    public MLayview setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
        return this;
    }

    /**
     * Both this layer's flag and the app-wide setting from AppHelper must allow the bar.
     */
    public boolean isProgressEnabled() {
        return progressEnabled && !AppHelper.isProgressHidden();
    }

    public void setSuspended(boolean suspended2) {
        suspended = suspended2;
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Lazily sets the shared static current to this chain's root when it is unset, so every layer
     * sees the same top.
     */
    public MLayview getTopLayview() {
        if (current == null) {
            current = getRoot();
        }
        return current;
    }

    public void onReset() {
    }

    /**
     * Follows parent links until one is null.
     */
    public MLayview getRoot() {
        MLayview x = this;
        while (true) {
            MLayview y = x.parent;
            if (y == null) {
                return x;
            }
            x = y;
        }
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Counts the whole chain, not just the layers above: this layer plus all ancestors plus all
     * descendants. Example: on B in root→A→B→C the result is 1+2+1=4.
     */
    public int getLayCount() {
        int layCount = 1;
        for (MLayview a = this; a.parent != null; a = a.parent) {
            layCount++;
        }
        for (MLayview a2 = this; a2.child != null; a2 = a2.child) {
            layCount++;
        }
        return layCount;
    }

    /**
     * Number of ancestors; the root is 0.
     */
    public int getLayIndex() {
        int layIndex = 0;
        for (MLayview a = this; a.parent != null; a = a.parent) {
            layIndex++;
        }
        return layIndex;
    }

    /**
     * Returns null without changes when activity2 is null or this layer is already attached;
     * openChild stores that result as child. Views start hidden, and the root view is added at
     * MATCH_PARENT (-1) in both directions.
     */
    public MLayview attach(Activity activity2) {
        if (activity2 == null) {
            log("创建MLayview未指定Activity");
            return null;
        }
        if (activity != null) {
            log("重复创建MLayview");
            return null;
        }
        activity = activity2;
        rootView = LayoutInflater.from(activity2).inflate(R.layout.mlayview, (ViewGroup) null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.mlayview_progressBar);
        gifView = (GifView) rootView.findViewById(R.id.mlayview_imageview);
        webView = (MWebView) rootView.findViewById(R.id.mlayview_webview);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab);
        shadowView = rootView.findViewById(R.id.shadow);
        webView.setMLayview(this);
        progressBar.setVisibility(isProgressEnabled() ? 0 : 8);
        gifView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
        activity.addContentView(rootView, p);
        fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        return this;
    }

    /**
     * Empties the models, hides the bar, and drops its tabs and listeners.
     */
    public void clearTabs() {
        tabModels.clear();
        tabLayout.setVisibility(View.GONE);
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
    }

    public View getRootView() {
        return rootView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Ignores null, empty and same-instance lists. If tabs exist and every model equals the new
     * one at the same index, only badges and selection are synced in place. Otherwise the bar is
     * rebuilt.
     */
    public void setTabModels(List<BottomTabModel> mlist) {
        if (mlist == null || tabModels == mlist) {
            return;
        }
        if (mlist.isEmpty()) {
            return;
        }
        if (tabLayout.getTabCount() != 0 && tabModels != null && tabModels.size() == mlist.size()) {
            boolean eq = true;
            int a = 0;
            while (true) {
                if (a < tabModels.size()) {
                    if (!tabModels.get(a).equals(mlist.get(a))) {
                        eq = false;
                        break;
                    }
                    a++;
                } else {
                    break;
                }
            }
            if (eq) {
                tabLayout.setVisibility(View.VISIBLE);
                for (int a2 = 0; a2 < tabLayout.getTabCount(); a2++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(a2);
                    BottomTabModel bottomTabModel = (BottomTabModel) tab.getTag();
                    BottomTabModel target = mlist.get(a2);
                    // Only when a badge differs is it copied into the tag model and the custom
                    // view refreshed.
                    if (bottomTabModel.isHasBadge() != target.isHasBadge() || bottomTabModel.getBadge() != target.getBadge()) {
                        bottomTabModel.setHasBadge(target.isHasBadge());
                        bottomTabModel.setBadge(target.getBadge());
                        ((TabItemView) tab.getCustomView()).refresh();
                    }
                    // The listener is detached around selectTab() so that syncing selection from
                    // the data does not load the tab's URL.
                    if (target.isSelected() && tabLayout.getSelectedTabPosition() != a2) {
                        tabLayout.clearOnTabSelectedListeners();
                        tabLayout.selectTab(tab);
                        tabLayout.addOnTabSelectedListener(tabListener);
                        showShadow(false, 0);
                    }
                }
                log("initTab --- 数据相同不处理");
                return;
            }
        }
        // Full rebuild. Listeners are cleared first, so addTab with a selected flag does not fire
        // clicks.
        log("initTab --- 重新初始化");
        showShadow(false, 0);
        tabModels = mlist;
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        List<TabLayout.Tab> tabs = new ArrayList<>();
        int checkTabIdx = -1;
        for (int p = 0; p < mlist.size(); p++) {
            BottomTabModel bottomTabModel2 = mlist.get(p);
            TabLayout.Tab tab2 = tabLayout.newTab();
            if (Build.VERSION.SDK_INT >= 26) {
                tab2.view.setTooltipText(null);
            }
            TabItemView tabItemView = new TabItemView(activity);
            tabItemView.setData(bottomTabModel2);
            tab2.setCustomView(tabItemView);
            tab2.setTag(bottomTabModel2);
            tabLayout.addTab(tab2, bottomTabModel2.isSelected());
            // A centre tab is lifted 30 dp with a negative top margin on the tab view that wraps
            // the custom view.
            if (bottomTabModel2.isCenter()) {
                ViewGroup parent = (ViewGroup) tabItemView.getParent();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(activity, -30.0f);
                parent.setLayoutParams(params);
            }
            tabs.add(tab2);
            if (bottomTabModel2.isSelected()) {
                checkTabIdx = p;
            }
        }
        // When several models are marked selected, the last one is selected here and recorded in
        // selectedTab.
        if (checkTabIdx != -1) {
            TabLayout.Tab tab3 = tabs.get(checkTabIdx);
            tabLayout.selectTab(tab3);
        }
        selectedTab = checkTabIdx;
        createTabListener();
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * onTabSelected acts only when the tapped model is not already marked selected. A reselection
     * always acts.
     */
    public void createTabListener() {
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                BottomTabModel bottomTabModel = (BottomTabModel) tab.getTag();
                if (!bottomTabModel.isSelected()) {
                    tabClickOf(MLayview.this, tab, bottomTabModel);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabClickOf(MLayview.this, tab, (BottomTabModel) tab.getTag());
            }
        };
    }

    /**
     * An empty tab URL calls window.gfTabbarClick with the tab position in the current page; the
     * third tab runs window.gfTabbarClick(2). The redirect "replace" swaps the page with
     * location.replace. Any other value, including "href", loads the formatted URL.
     */
    public final void handleTabClick(TabLayout.Tab tab, BottomTabModel tabModel) {
        try {
            showShadow(false, 0);
            if (TextUtils.isEmpty(tabModel.getUrl())) {
                loadUrlOrScript(null, String.format("window.gfTabbarClick(%d)", Integer.valueOf(tab.getPosition())));
                return;
            }
            String str = tabModel.getRedirect() == null ? "" : tabModel.getRedirect();
            int redirectCase = -1;
            // A switch on the string, written with hash codes. The equals() checks guard against
            // hash collisions. A null redirect is treated as empty, so the URL is loaded.
            int redirectHash = str.hashCode();
            if (redirectHash != 3211051) {
                if (redirectHash == 1094496948 && str.equals("replace")) {
                    redirectCase = 0;
                }
            } else if (str.equals("href")) {
                redirectCase = 1;
            }
            if (redirectCase != 0) {
                loadUrl2(ImageUrlUtil.formatUrl(tabModel.getUrl()));
            } else {
                loadUrlOrScript(null, "window.location.replace(\"" + ImageUrlUtil.formatUrl(tabModel.getUrl()) + "\");");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for an empty url. Otherwise true when the URL's path has no status-bar entry or its
     * entry is null. Example: after putStatusBar for /a with a JSON string, a URL with path /a
     * gives false.
     */
    public boolean shouldLoadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return !statusBarJsons.containsKey(path) || (statusBarJsons.containsKey(path) && statusBarJsons.get(path) == null);
    }

    /**
     * Resets the bar to 0, so the next load starts empty.
     */
    public void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the root, whatever layer it is called on, and leaves the root alone. Every layer
     * above the root loses its tabs. Layers not already blank are blanked and tagged
     * "clearHistory".
     */
    public void clearChildren() {
        MLayview a = getRoot();
        while (true) {
            MLayview chd = a.child;
            if (chd != null) {
                a = chd;
                chd.clearTabs();
                if (!"about:blank".equals(a.getWebView().getUrl())) {
                    a.getWebView().loadUrl("about:blank");
                    a.getWebView().setTag("clearHistory");
                }
            } else {
                return;
            }
        }
    }

    /**
     * Drops this layer's view and WebView references and the shared current. Views are not
     * removed, and the tab fields and chain links are kept.
     */
    public void release() {
        rootView = null;
        progressBar = null;
        activity = null;
        gifView = null;
        webView = null;
        current = null;
    }

    /**
     * Deletes the cache directory files, then clears the WebView cache of this layer, every
     * descendant and every ancestor, which covers the whole chain. AppHelper is told last.
     */
    public void clearCache2() {
        FileUtils.deleteFiles(activity.getCacheDir().getPath(), false);
        FileUtils.deleteFiles(AppHelper.getCachePath(), false);
        MLayview a = this;
        while (a != null) {
            a.getWebView().clearCache(true);
            a = a.child;
        }
        MLayview a2 = this.parent;
        while (a2 != null) {
            a2.getWebView().clearCache(true);
            a2 = a2.parent;
        }
        AppHelper.onCacheCleared();
    }

    public void clearAppCache() {
        FileUtils.deleteFiles(AppHelper.getAppCachePath(), false);
    }

    public MLayview getParent2() {
        return parent;
    }

    public MLayview getChild() {
        return child;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Stores the bar under the URL's path and applies it at once.
     */
    public void putStatusBar(String url, String bar) {
        String routeName = Uri.parse(url).getPath();
        statusBarJsons.put(routeName, bar);
        updateStatusBar(routeName);
    }

    /**
     * When the object is collected, its root view is detached from its parent and its WebView is
     * destroyed.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        View view2 = rootView;
        if (view2 != null && view2.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
        MWebView mWebView = webView;
        if (mWebView != null) {
            mWebView.destroy();
            webView = null;
        }
    }

    /**
     * Always true, so each debug log in show() is written.
     */
    public final boolean debugEnabled() {
        return true;
    }

    /**
     * format goes through String.format, so a literal % in it must be escaped.
     */
    public final void log(String format, Object... args) {
        Log.d("MLayview", String.format(format, args));
    }

    // Static accessors used by the anonymous listeners.
    public static View rootOf(MLayview m) { return m.rootView; }
    public static void hideOthersOf(MLayview m) { m.hideOtherLayers(); }
    public static boolean isDebugOf(MLayview m) { return m.debugEnabled(); }
    public static void logFor(MLayview m, String fmt, Object... a) { m.log(fmt, a); }
    public static MLayview parentOf(MLayview m) { return m.parent; }
    public static MWebView webViewOf(MLayview m) { return m.webView; }
    /**
     * Calls handleTabClick on the given layer, which the anonymous tab listener uses.
     */
    public static void tabClickOf(MLayview m, TabLayout.Tab tab, BottomTabModel t) { m.handleTabClick(tab, t); }
}
