/*
 * Hosts the app's home shell. onCreate makes sure the route table is filled, then loads the
 * bottom-tab list, turns it into tab models and opens the home-page tab, either as one of four
 * native fragments or as a page in the MLayview web controller. Popups are shown one after another
 * from popupList, with popupIndex shared between each show call and each dismiss callback. Welfare
 * items, loaded when onPopupDismissed is called, run a dialog, optional signature and claim chain
 * driven by welfareIndex. Sticky RouteItem events from EventBus switch tabs, and the first one is
 * cached so it can be replayed once the tabs exist.
 */
package meta.uemapp.gfy;

import androidx.lifecycle.Observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import app.activity.BaseActivity;
import app.bridge.MLayview;
import app.bridge.WebViewBridge;
import app.common.AliyunRecordHelper;
import app.common.AppHelper;
import app.common.WebFileCache;
import app.databinding.MediaResultHandler;
import app.lib.core.VideoCompletionListener;
import app.lib.core.VideoErrorListener;
import app.dialog.CouponDialog;
import app.dialog.PopupDialog;
import app.dialog.SignDialog;
import app.dialog.WelfareMedalDialog;
import app.home.ui.HomeFragment;
import app.home.ui.MyCenterFragment;
import app.home.ui.OnPopupChangedListener;
import app.home.ui.ServiceFragment;
import app.home.ui.UnionNoticeFragment;
import app.support.ActivityStack;
import app.support.ImageUrlUtil;
import app.support.RouteRegistry;
import app.ui.binding.ActivityMainBinding;
import app.ui.binding.VideoPopupBinding;
import app.user.UserSession;
import app.util.Logger;
import app.util.StringUtils;
import app.viewmodel.HomeViewModel;
import app.wechat.WeChatPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.mcode.mlayactivity.MWebView;
import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.BottomTabModel;
import meta.uemapp.gfy.model.HomeTabModel;
import meta.uemapp.gfy.model.PopupModel;
import meta.uemapp.gfy.model.RouteItem;
import meta.uemapp.gfy.model.RouteModel;
import meta.uemapp.gfy.model.SignModel;
import meta.uemapp.gfy.model.SignSuccessModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.gfy.model.WelfareInfo;
import meta.uemapp.gfy.model.WelfareMedalModel;
import meta.uemapp.gfy.model.WelfareModel;
import meta.uemapp.tracker.NotTracker;
import meta.uemapp.training.R;

/**
 * Implements OnPopupChangedListener so a page can ask for popups by package id and report when
 * they are dismissed, which starts the welfare flow.
 */
@NotTracker
public class MainActivity extends BaseActivity implements OnPopupChangedListener {

    public ActivityMainBinding binding;
    public HomeViewModel viewModel;
    /**
     * One cached instance per native tab type. openHomeTab fills each one lazily from the fragment
     * manager by tag, or else as a new instance, so switching tabs reuses them.
     */
    public ServiceFragment nativeFragment;
    public UnionNoticeFragment listFragment;
    public HomeFragment formFragment;
    public MyCenterFragment pageFragment;
    /**
     * Index of the next popup in popupList. showNextPopup advances it right after showing one, so
     * the dismiss callback resumes from the following entry.
     */
    public int popupIndex = 0;
    /**
     * Position in welfareList of the item being claimed. claimWelfare increments it after each
     * claim response to open the next dialog.
     */
    public int welfareIndex = 0;
    /**
     * Holds the first RouteItem received. buildBottomTabs replays it once the tabs exist, because
     * an event arriving earlier finds bottomTabs null.
     */
    public RouteItem cachedTabEvent;
    /**
     * Built by buildBottomTabs. setupTabs compares this reference with the controller's tab models
     * to decide whether to rebuild the TabLayout.
     */
    public List<BottomTabModel> bottomTabs;
    /**
     * The fragment currently shown by the controller. switchFragment replaces it with what the
     * controller returns, and onKeyDown uses its visibility to choose between the exit prompt and
     * web back navigation.
     */
    public Fragment currentFragment = null;

    public List<PopupModel.PopupInfo> popupList;
    public List<WelfareModel> welfareList;

    public PopupWindow popupWindow;
    /**
     * Starts empty so findMatchingTab can iterate it before the tab list arrives. It is replaced
     * only by a non-empty loaded list.
     */
    public List<HomeTabModel> homeTabs = new ArrayList<>();
    /**
     * Web controller holding the tab layout and web view. It is created once in onCreate and used
     * by every navigation path below.
     */
    public MLayview homeController;
    /**
     * Formats with String.format before logging, so the argument count must fit the format's
     * specifiers. Since isLogEnabled returns true, every call formats and logs under the tag
     * MainActivity.
     */
    public final void logDebug(String format, Object... params       ) {
        if (isLogEnabled()) {
            String info = String.format(format, params);
            Log.d("MainActivity", info);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the shared static dispatcher, together with this activity's web
        // controller.
        onMediaResult(this, homeController, requestCode, resultCode, data);
    }

    /** Hands a media result to the page of this shell; WebActivity's pages get theirs the same way. */
    public static void onMediaResult(Activity activity, MLayview homeController, int requestCode, int resultCode, Intent data) {
        // Request codes without a case here are ignored. Each listed code goes to one handler,
        // with resultCode and data passed through unchanged.
        switch (requestCode) {
            case 21010:
                MediaResultHandler.onImageEdited(activity, resultCode, data);
                break;
            case 21020:
                MediaResultHandler.onImageCaptured(activity, resultCode, data);
                break;
            case 21030:
                MediaResultHandler.onImageEditResult(activity, resultCode, data);
                break;
            case 21040:
                MediaResultHandler.onGalleryImageResult(activity, resultCode, data);
                break;
            case 21050:
                MediaResultHandler.onCropResult(activity, resultCode, data);
                break;
            case 21060:
                MediaResultHandler.onAudioSelected(activity, resultCode, data);
                break;
            case 21070:
                MediaResultHandler.onQrScanResult(activity, resultCode, data);
                break;
            case 21080:
                MediaResultHandler.onMultiFileSelected(activity, resultCode, data);
                break;
            case 21091:
                MediaResultHandler.onFileChooserResult(activity, resultCode, data);
                break;
            case 21092:
                MediaResultHandler.onFileChooserMultiResult(activity, resultCode, data);
                break;
            case 21100:
                // Unlike the other cases, this one needs homeController and its top layview to be
                // non-null, because the recording result is sent to that page's web view.
                AliyunRecordHelper.handleRecordResult(homeController.getTopLayview().getWebView(),resultCode, data);
                break;
        }
    }

    public final boolean isLogEnabled() {
        return true;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pending mediaPath is opened in a WebActivity first and then cleared, so it is handled
        // only once even if onCreate runs again.
        if(!TextUtils.isEmpty(AppHelper.mediaPath)){
            WebActivity.startWebPage(context,AppHelper.mediaPath);
            AppHelper.mediaPath = null;
        }
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //创建ViewModel
        HomeViewModel.HomeViewModelFactory factory =
                new HomeViewModel.HomeViewModelFactory();
        viewModel = new ViewModelProvider(this, factory).get(HomeViewModel.class);


        // Registered before any data is loaded so that a sticky RouteItem posted earlier is
        // delivered. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Routes must be present before tabs load, because openHomeTab resolves each tab URL
        // through RouteRegistry. Tabs still load after the config request on failure or on an
        // empty list; a failure only toasts its message.
        if(RouteRegistry.isRoutesEmpty()){
            viewModel.loadPageConfig().observe(this, new Observer<BaseModel>() {
                @Override
                public void onChanged(BaseModel model) {
                    if(model.success) {
                        List<RouteModel> list = (List<RouteModel>) model.data;
                        if (list != null && list.size() != 0) {
                            RouteRegistry.setRoutes(list);
                        }
                    }else {
                        AppHelper.showToast(model.message);
                    }

                    loadHomeTabs(savedInstanceState);

                }
            });
        }else{
            loadHomeTabs(savedInstanceState);
        }

        try {
            logDebug("AppGlobal");

            WebFileCache.startCacheTimer(this);


            logDebug("AppCacheWebFiles");

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Forces the Chinese locale on the app resources through updateConfiguration, whatever
            // the device setting is.
            config.locale = new Locale("zh");
            resources.updateConfiguration(config, dm);


            logDebug("onCreate complete");



            logDebug("AppUpdate");

            // The controller is built after the LiveData observers are registered. Those observers
            // deliver only once the activity is started, so their callbacks can use it.
            if(homeController == null) {
                homeController = new MLayview();
                homeController.attach(this);
                homeController.setAnimated(false);
            }

        } catch (Exception ex) {
            // Any setup failure is printed, logged through Logger and toasted rather than
            // rethrown. An exception before the controller block leaves homeController null.
            ex.printStackTrace();
            Logger.logException(ex, true);
            AppHelper.showToast(ex.getMessage());
        }

    }


    //加载首页底部的tab
    public void loadHomeTabs(Bundle savedInstanceState){
        // A non-empty list is kept in the field and turned into bottom tabs. A null or empty list
        // falls back to openHomeTab(null), which loads the default portal page without tabs.
        viewModel.loadHomeTabs().observe(this, new Observer<BaseEntity<List<HomeTabModel>>>() {
            @Override
            public void onChanged(BaseEntity<List<HomeTabModel>> baseEntity) {
                List<HomeTabModel> homeTabs = baseEntity.getResultData();
                if (homeTabs != null && homeTabs.size() != 0) {
                    MainActivity.this.homeTabs = homeTabs;
                    buildBottomTabs(homeTabs);
                }else{
                    openHomeTab(null);
                }
            }
        });

    }
    //加载首页默认带的弹窗
    public void loadPopups(String packageId){
        // On success the popup list replaces any earlier one and the index restarts at 0. A failed
        // response is only logged.
        viewModel.loadPopup(packageId).observe(this, new Observer<BaseEntity<PopupModel>>() {
            @Override
            public void onChanged(BaseEntity<PopupModel> model) {
                if (model.getSuccess()) {
                    PopupModel popupModel = model.getResultData();
                    popupList = popupModel.getListData();
                    popupIndex = 0;
                    showNextPopup(); // 初始化显示第一个弹窗
                } else {
                    Log.e("main_popup_error","error");
                }
            }
        });
    }
    public void loadWelfare(){
        // Only a successful, non-empty list starts the chain, at item 0. Later items are shown
        // from claimWelfare.
        viewModel.loadWelfareList().observe(this, new Observer<BaseArrayEntity<WelfareModel>>() {
            @Override
            public void onChanged(BaseArrayEntity<WelfareModel> model) {
                if(model.getSuccess()) {
                    List<WelfareModel> list = model.getArrayValue();
                    if (list != null && list.size() != 0) {
                        welfareList = list;
                        welfareIndex = 0;
                        showWelfareDialog(list.get(0));
                    }
                }else {
                    AppHelper.showToast(model.getMessage());
                }
            }
        });
    }

    @Override
    public void loadPage(String packageId) {
        loadPopups(packageId);
    }

    @Override
    public void onPopupDismissed() {
        // 检查福利弹窗
        loadWelfare();
    }

    @Override
    public void onDestroy() {
        // The step service is stopped before super.onDestroy, and the EventBus subscription is
        // released after it.
        AppHelper.stopStepService();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // 显示下一个弹窗
    public void showNextPopup() {
        // Returns silently when nothing was loaded or every popup has been handled. Each dismiss
        // calls back into this method, so this is where the chain stops.
        if (popupList == null || popupList.size() == 0) {
            return;
        }
        // 如果所有弹窗都显示完毕，结束递归
        if (popupIndex >= popupList.size()) {
            return;
        }
        // 获取当前弹窗数据
        PopupModel.PopupInfo popupInfo = popupList.get(popupIndex);

        // 检查弹窗是否需要显示的逻辑（复用 SharedPreferences）
        SharedPreferences preferences = getSharedPreferences("popup", Context.MODE_PRIVATE);
        String key = "popup_" + popupInfo.getPopupId();
        // Reads the popupCount last written for this popup id, or -1 if the popup was never shown.
        long value = preferences.getLong(key, -1L);
        // Skips a popup only when its count is unchanged since it was last shown and equals 1 or
        // 3. For example, count 1 stored as 1 is skipped, count 2 stored as 2 shows again every
        // time, and a changed count always shows.
        if (value == popupInfo.getPopupCount() && (value == 1 || value == 3)) {
            // 跳过当前弹窗，显示下一个
            popupIndex++;
            showNextPopup();
            return;
        }
        // 显示弹窗并等待回调
        preferences.edit().putLong(key, popupInfo.getPopupCount()).apply();
        // A popup of the video type plays its full content URL in a popup window; every other type
        // uses PopupDialog.
        if ("视频".equals(popupInfo.getType())) {
            showVideoPopup((ImageUrlUtil.toFullUrl(popupInfo.getPopupContent())));
        } else {
            PopupDialog popupDialog = new PopupDialog(context, R.style.PrivacyDialogStyle, popupInfo);
            popupDialog.setOnConfirmListener(() -> {
                //打开下个页面
                if (!TextUtils.isEmpty(popupInfo.getTargetUrl())) {
                    // A target URL carrying the #step1.0# or #step2.0# marker opens a WeChat mini
                    // program with the matching app id. Without a marker, the expanded URL is
                    // opened in WebActivity.
                    String appId = "";
                    if (popupInfo.getTargetUrl().contains("#step1.0#")) {
                        appId = "YOUR_MINI_PROGRAM_ID_1";
                    } else if (popupInfo.getTargetUrl().contains("#step2.0#")) {
                        appId = "YOUR_MINI_PROGRAM_ID_2";
                    }
                    if (!TextUtils.isEmpty(appId)) {
                        UserModel user = UserSession.getInstance().getUser();
                        // The user's record id becomes the scene parameter. A missing user, user
                        // info or record id counts as "0".
                        String recordId;
                        if(user!=null && user.getUserInfo()!=null && user.getUserInfo().getRecordId()!=null) {
                            recordId = String.valueOf(user.getUserInfo().getRecordId());
                        }else{
                            recordId = "0";
                        }

                        // With no record id, the scene is fetched from the server, falling back to
                        // "0" when that request fails.
                        if("0".equals(recordId)){
                            //获取场景值
                            String finalAppId = appId;
                            viewModel.requestScene().observe(MainActivity.this, new Observer<BaseEntity<Long>>() {
                                @Override
                                public void onChanged(BaseEntity<Long> longModel) {
                                    String scene="0";
                                    if(longModel.getSuccess()){
                                        scene = String.valueOf(longModel.getResultData());
                                    }
                                    WeChatPay.launchMiniProgram(finalAppId,"pages/index/index.html?scene="+scene,0);

                                }
                            });
                        }else{
                            WeChatPay.launchMiniProgram(appId,"pages/index/index.html?scene="+recordId,0);
                        }

                    } else {
                        WebActivity.startWebPage(context, ImageUrlUtil.toFullUrl(popupInfo.getTargetUrl()));
                    }
                }
            });
            // Dismissing this dialog shows the next popup. popupIndex is incremented right after
            // show() returns, before any dismissal, so the callback starts at the following entry.
            popupDialog.setOnDismissListener(dialog -> {
                // 关闭当前弹窗回调下一个
                showNextPopup();
            });
            popupDialog.show();
        }
        // 移动到下一个弹窗并等待回调
        popupIndex++;
    }
    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper before building the window,
     * so popupIndex has already advanced when the dismiss listener calls showNextPopup. Each call
     * replaces the popupWindow field, and the close button dismisses whichever window the field
     * holds at that moment.
     */
    public void showVideoPopup(String videoUrl) {
        // 延迟显示
        new Handler().postDelayed(() -> {

// 3. 设置视频

            VideoPopupBinding popupBinding = VideoPopupBinding.inflate(getLayoutInflater());
            popupBinding.videoView.setVideoURI(Uri.parse(videoUrl));
// 4. 设置控制条（播放/暂停/退出）
            MediaController mediaController = new MediaController(context);
            popupBinding.videoView.setMediaController(mediaController);

// 5. 关闭按钮（左上角）
            popupBinding.videoClose.setOnClickListener(v -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            });

// 6. 视频播放错误监听
            popupBinding.videoView.setOnErrorListener(new VideoErrorListener(this));
// 7. 视频播放完毕监听（可选）
            popupBinding.videoView.setOnCompletionListener(new VideoCompletionListener(this));
// 8. 开始播放
            popupBinding.videoView.start();


            popupWindow = new PopupWindow(
                    popupBinding.getRoot(),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
// 5. 设置透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
// 6. 显示弹窗（居中）
            popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
// 7. 背景变暗（可选）
            setWindowAlpha(0.8f);
// 8. 弹窗消失时恢复
            popupWindow.setOnDismissListener(() -> {
                // Continues the popup chain and restores full opacity. This runs for the close
                // button and for any other dismissal alike.
                showNextPopup(); // 递归调用，加载下一个弹窗
                setWindowAlpha(1.0f);
            });


        }, 500); // 延迟 500ms



    }
    /**
     * Items with a medal id load the medal by apply id and show WelfareMedalDialog; other items
     * show CouponDialog. Both confirm buttons lead to checkSignature with the item's apply id.
     */
    public void showWelfareDialog(WelfareModel welfareModel) {
        WelfareInfo welfareInfo = welfareModel.getList();
        if (!TextUtils.isEmpty(welfareInfo.getWelfareMedalId())) {
            //勋章
            viewModel.loadMedal(welfareInfo.getWelfareApplyId()).observe(this, new Observer<BaseEntity<WelfareMedalModel>>() {
                @Override
                public void onChanged(BaseEntity<WelfareMedalModel> model) {
                    if (model.getSuccess()) {
                        WelfareMedalModel medalModel = model.getResultData();
                        WelfareMedalModel.MedalInfo medal = medalModel.getMedal();
                        // A successful response without medal info only toasts and returns, so no
                        // claim follows for this item.
                        if(medal==null){
                            AppHelper.showToast("信息丢失");
                            return;
                        }
                        WelfareMedalDialog medalDialog = new WelfareMedalDialog(MainActivity.this, R.style.PrivacyDialogStyle, medal);
                        medalDialog.setOnConfirmListener(() -> {
                            //校验签名
                            checkSignature(welfareInfo.getWelfareApplyId());

                        });
                        medalDialog.show();

                    } else {
                        AppHelper.showToast(model.getMessage());
                    }
                }
            });
        } else {
            CouponDialog couponDialog = new CouponDialog(MainActivity.this, R.style.PrivacyDialogStyle, welfareModel);
            couponDialog.setOnConfirmListener(() -> {
                //校验签名
                checkSignature(welfareInfo.getWelfareApplyId());
            });
            couponDialog.show();
        }
    }

    /**
     * A signature is required only when the sign info flag equals 1. In that case the drawn
     * signature file is submitted first and its returned file name is passed to claimWelfare;
     * otherwise the claim goes ahead with an empty signature. Missing data only toasts.
     */
    public void checkSignature(String applyId) {
        viewModel.loadSignInfo().observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel signModel) {
                if (signModel.data != null) {
                    if (((SignModel) signModel.data).getIsSignatureReceiveCoupon() == 1) {
                        //需要签字
                        SignDialog signDialog = new SignDialog(MainActivity.this, R.style.PrivacyDialogStyle);
                        signDialog.setListener(filePath -> {
                            viewModel.submitSign(filePath).observe(MainActivity.this, new Observer<BaseModel>() {
                                @Override
                                public void onChanged(BaseModel signSuccessModel) {
                                    if(signSuccessModel.data!=null)
                                        claimWelfare(applyId, ((SignSuccessModel) signSuccessModel.data).getFileName());
                                    else
                                        AppHelper.showToast("保存签名失败");
                                }
                            });
                        });

                        signDialog.show();
                    } else {
                        claimWelfare(applyId, "");
                    }
                }else {
                    AppHelper.showToast("获取签名信息失败");
                }
            }
        });
    }

    /**
     * Moves to the next welfare item whenever the claim response arrives, success or not, then
     * toasts the outcome. With three items, the claim for index 2 raises the index to 3, which
     * fails 3 <= 2 and ends the chain.
     */
    public void claimWelfare(String applyId, String sign) {
        AppHelper.showToast("领取中...");
        viewModel.receiveWelfare(applyId, sign).observe(MainActivity.this, new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity baseEntity) {
                welfareIndex++;
                if (welfareList != null && welfareIndex <= welfareList.size() - 1) {
                    showWelfareDialog(welfareList.get(welfareIndex));
                }
                if (baseEntity.getSuccess()) {
                    AppHelper.showToast("领取成功");
                } else {
                    AppHelper.showToast("领取出现异常，请联系客服人员！");
                }
            }
        });
    }

    /**
     * Matches by URI path after both URLs are expanded with ImageUrlUtil.toFullUrl, so query
     * strings and fragments are ignored. The first match wins and null means none. A failure for
     * one entry, such as a null path, is swallowed and the loop goes on.
     */
    public HomeTabModel findMatchingTab(BottomTabModel model, List<HomeTabModel> homeTabs) {
        for (int i = 0; i < homeTabs.size(); i++) {
            try {
                Uri uri1 = Uri.parse(ImageUrlUtil.toFullUrl(model.getUrl()));
                Uri uri2 = Uri.parse(ImageUrlUtil.toFullUrl(homeTabs.get(i).getItemUrl()));
                String p1 = uri1.getPath();
                String p2 = uri2.getPath();
                if (p1.equals(p2)) {
                    return homeTabs.get(i);
                }
            } catch (Exception ex) {

            }
        }

        return null;
    }

    /**
     * Each HomeTabModel becomes a BottomTabModel in the same order. The last one flagged as home
     * page is opened, and with none flagged openHomeTab(null) loads the default page. A cached
     * route event is then replayed so it can override that choice.
     */
    public void buildBottomTabs(List<HomeTabModel> homeTabs) {
        bottomTabs = new ArrayList<>();
        HomeTabModel activeTab = null;
        for (HomeTabModel homeTab : homeTabs) {
            BottomTabModel tab = new BottomTabModel();
            tab.setText(homeTab.getItemText());
            tab.setIcon(homeTab.getItemIcon());
            tab.setUrl(homeTab.getItemUrl());
            tab.setSelected(homeTab.getHomePage());
            bottomTabs.add(tab);
            if(homeTab.getHomePage()){
                activeTab = homeTab;
            }
        }
        //默认打开选中的页面
        openHomeTab(activeTab);
        if (cachedTabEvent != null) {
            getHomTabEvent(cachedTabEvent);
        }
    }

    /**
     * The TabLayout is rebuilt only when bottomTabs is a different list object from the
     * controller's, and buildBottomTabs creates a new list on each load. A selected tab whose path
     * matches a loaded home tab opens through openHomeTab; any other tab is loaded as a web page.
     */
    public void setupTabs(String selectUrl) {
        if (bottomTabs != homeController.tabModels) {
            homeController.clearTabs();
            homeController.setTabModels(bottomTabs);
            homeController.setTabListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    BottomTabModel tabModel = (BottomTabModel) tab.getTag();
                    HomeTabModel homeTab = findMatchingTab(tabModel, homeTabs);
                    if (homeTab != null) {
                        openHomeTab(homeTab);
                    } else {
                        homeController.loadUrl2(ImageUrlUtil.toFullUrl(tabModel.getUrl()));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

            });
        }

        // Selects the tab whose URL equals selectUrl exactly. If several tabs match, selectTab is
        // called for each of them in order.
        if (!TextUtils.isEmpty(selectUrl)) {
            for (int index = 0; index < bottomTabs.size(); index++) {
                String url = bottomTabs.get(index).getUrl();
                if (selectUrl.equals(url)) {
                    homeController.selectTab(index);
                }
            }
        }
    }

    public void switchFragment(Fragment fragment) {
        // The controller performs the transition and returns the fragment now shown, which is kept
        // for the next switch.
        currentFragment = homeController.switchFragment(currentFragment, fragment);

    }

    /**
     * A null tab loads the fixed portal URL in the web view and returns without touching fragments
     * or tabs.
     */
    public void openHomeTab(HomeTabModel homeTab) {
        if (homeTab == null) {
            String url = "https://portal.example/";
            homeController.loadUrl2(url);
            return;
        }
        // Pending transactions are run first so that findFragmentByTag below also sees fragments
        // from commits that are still queued.
        getSupportFragmentManager().executePendingTransactions();
        // The route's activity name picks one of four native fragments. Each is reused from its
        // field, else found by its class simple name as tag, else created. A tab with no route or
        // an unmatched name is shown as a web page.
        RouteModel route = RouteRegistry.findRoute(homeTab.getItemUrl());
        Fragment fragment = null;
        if (route != null && RouteRegistry.isService(route.getActivityName())) {
            if (nativeFragment == null) {
                nativeFragment = (ServiceFragment)getSupportFragmentManager().findFragmentByTag(ServiceFragment.class.getSimpleName());
            }
            if (nativeFragment == null) {
                nativeFragment = ServiceFragment.newInstance(homeTab);
            }
            fragment = nativeFragment;
        } else if (route != null && RouteRegistry.isDynamics(route.getActivityName())) {
            if (listFragment == null) {
                listFragment = (UnionNoticeFragment) getSupportFragmentManager().findFragmentByTag(UnionNoticeFragment.class.getSimpleName());
            }
            if (listFragment == null) {
                listFragment = UnionNoticeFragment.newInstance(homeTab.getItemUrl());
            }
            fragment = listFragment;
        } else if (route != null && RouteRegistry.isHomeV2(route.getActivityName())) {
            if (formFragment == null) {
                formFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
            }
            if (formFragment == null) {
                formFragment = HomeFragment.newInstance(homeTab.getItemUrl());
            }
            fragment = formFragment;
        } else if (route != null && (RouteRegistry.isMyCenter2(route.getActivityName()) || RouteRegistry.isMyCenter2C(route.getActivityName()))) {
            if (pageFragment == null) {
                pageFragment = (MyCenterFragment) getSupportFragmentManager().findFragmentByTag(MyCenterFragment.class.getSimpleName());
            }
            if (pageFragment == null) {
                // The flag separates the two my-center route kinds: true for isMyCenter2 and false
                // for the other kind.
                pageFragment = MyCenterFragment.newInstance(homeTab.getItemUrl(), RouteRegistry.isMyCenter2(route.getActivityName()));
            }
            fragment = pageFragment;
        }

        // For web tabs, the page is loaded and the web view shown; tabs and the current fragment
        // are not changed.
        if (fragment == null) {
            homeController.loadUrl2(ImageUrlUtil.toFullUrl(homeTab.getItemUrl()));
            homeController.getWebView().setVisibility(View.VISIBLE);

        } else {
            // For a native tab, a web view that has loaded a page is blanked and hidden. Tabs are
            // then set up with this tab selected before the fragment switch.
            if (homeController.getWebView().getOriginalUrl() != null) {
                homeController.loadUrl2("about:blank");
            }
            homeController.getWebView().setVisibility(View.GONE);
            setupTabs(homeTab.getItemUrl());
            initImmersionBar();
            switchFragment(fragment);
            if (homeController.tabLayout != null) {
                homeController.tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getHomTabEvent(RouteItem routeItem) {
        // Only the first event is cached for replay. The sticky copy is removed so it is not
        // delivered again on later registrations.
        if (cachedTabEvent == null) cachedTabEvent = routeItem;
        EventBus.getDefault().removeStickyEvent(routeItem);
        boolean shouldLoadUrl = true;
        RouteModel routeModel = routeItem.route;
        // Finds a tab whose route has the same activity name as the event's route and opens it;
        // tabs without a known route are skipped. Before the tabs exist, or when no tab matches,
        // the event's name is loaded as a URL instead.
        if (bottomTabs != null) {
            for (int index = 0; index < bottomTabs.size(); index++) {
                BottomTabModel tabModel = bottomTabs.get(index);

                RouteModel route = RouteRegistry.findRoute(tabModel.getUrl());
                if(route == null){
                    continue;
                }
                if (routeModel.getActivityName().equals(route.getActivityName())) {
                    HomeTabModel homeTab = findMatchingTab(tabModel, homeTabs);
                    // If no loaded home tab matches by path, homeTab is null and the default page
                    // opens.
                    openHomeTab(homeTab);

                    shouldLoadUrl = false;
                    break;
                }
            }
        }

        if (shouldLoadUrl && homeController != null) {
            String url = routeItem.name;
            homeController.loadUrl2(url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        // Only request code 1 is handled. The cached entry for this activity holds the callback
        // name and the web view that asked for the permissions.
        if (requestCode == 1) {
            HashMap<String, Object> map = AppHelper.getCache(String.format("%s_%s", MainActivity.class.getSimpleName(), 21120));
            if (map == null) return;
            String hybirdName = map.get("hybirdName").toString();
            WebView webView = (WebView)map.get("webview");
            if (StringUtils.isEmpty(hybirdName)) return;
            int count = 0;
            // Permission counts as granted only if the number of granted results equals the number
            // of permissions requested.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    count++;
                }
            }
            if (count == permissions.length) {
                granted = true;
            }

            // The page's callback receives 1 when permission is granted and 0 otherwise.
            String script = WebViewBridge.buildCallbackScript(hybirdName, granted ? 1 : 0);
            WebViewBridge.dispatchToWebView(webView, script);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logDebug("onKeyDown %d", keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A fullscreen window swallows the back key without doing anything.
            int flag = getWindow().getAttributes().flags;
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                return true;
            }
            // While a native fragment is visible, back asks whether to quit; the confirm button
            // exits the whole app through ActivityStack.
            if (currentFragment != null && currentFragment.isVisible()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.BaseDialog);
                dialog.setTitle("询问");
                dialog.setMessage("确定要退出吗？");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityStack.getInstance().exitApp();
                    }
                });
                AlertDialog dialog1 = dialog.create();
                dialog1.show();
            } else {
                // Otherwise back is handed to the top web page, which uses its own goBack handler
                // when one is defined and browser history otherwise.
                if (homeController != null && homeController.getTopLayview() != null) {
                    MWebView webView = (MWebView) homeController.getTopLayview().getWebView();
                    String script = "if(window.jmcm!=null && window.jmcm.page!=null && window.jmcm.page.goBack!=null)            window.jmcm.page.goBack();        else            window.history.back();";
                    webView.runScript(script);
                }
            }

            // The back key always returns true here, so the default handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Changes the alpha of the whole activity window. showVideoPopup dims it to 0.8 and restores
     * 1.0 when the popup window closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha; // 设置透明度
        getWindow().setAttributes(layoutParams);
    }

}
