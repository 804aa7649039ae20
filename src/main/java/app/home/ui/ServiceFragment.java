/*
 * Builds a home or service-hall screen from a header, a banner pager, a sectioned module list and
 * a welfare grid, all filled by MessageViewModel LiveData calls observed against the view
 * lifecycle. onCreateView wires the tap, refresh and scan handlers, then calls updateHeaderLayout
 * and initData; a pull-to-refresh runs initData again. Module taps either launch a WeChat mini
 * program or open a web page whose URL buildFullUrl completes with a token that openWithToken
 * fetches and caches. QR results go from scanLauncher to handleScanResult. Message and medal
 * popups are shown one at a time, each closing dialog advancing a shared index.
 */
package app.home.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import com.google.zxing.activity.CaptureActivity;
import com.zhpan.bannerview.BannerViewPager;

import app.util.StringUtils;
import app.common.AppHelper;
import app.ui.binding.HomeBaseBinding;
import app.dialog.AgreementDialog;
import app.dialog.MsgDialog;
import app.dialog.MsgMedalDialog;
import app.dialog.PermissionDialog;
import app.viewmodel.MessageViewModel;
import app.home.ModuleAdapter;
import app.home.ModuleGroupAdapter;
import app.home.ServiceBannerDelegate;
import app.home.WelfareAdapter;
import app.support.ImageUrlUtil;
import app.user.UserSession;
import app.wechat.WeChatPay;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.HomeTabModel;
import meta.uemapp.gfy.model.ModuleModel;
import meta.uemapp.gfy.model.MsgMedalModel;
import meta.uemapp.gfy.model.MsgModel;
import meta.uemapp.gfy.model.ScanModel;
import meta.uemapp.gfy.model.ServiceBannerModel;
import meta.uemapp.gfy.model.ServiceTitleModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.gfy.model.WelfareModuleInfo;
import meta.uemapp.gfy.model.WelfareModuleModel;
import meta.uemapp.training.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on the host activity implementing OnPopupChangedListener and on the inherited loading
 * helpers and context field.
 */
public class ServiceFragment extends LoadingFragment {

    /**
     * The host activity, set in onAttach; initData calls it at the end of each load so the host
     * can load returnUrl and clear its popup state.
     */
    public OnPopupChangedListener listener;
    public HomeBaseBinding binding;
    public HomeTabModel homeTab;
    /**
     * Module groups in the order their section names first appear; initData replaces the whole
     * list and hands it to moduleAdapter.
     */
    public List<List<ModuleModel>> moduleSections = new ArrayList<>();
    public MessageViewModel viewModel;

    public String returnUrl;
    /**
     * Cached service token. It stays null until the first loadStringArray response, and
     * buildFullUrl reads it, so openModule fetches it first while it is empty.
     */
    public String token;
    public ModuleGroupAdapter moduleAdapter;
    /**
     * Module 1007, which initData keeps out of the sections and later puts first in the welfare
     * grid when the feature flag is true.
     */
    public ModuleModel welfareEntry;
    public WelfareAdapter welfareAdapter;
    public List<WelfareModuleInfo> welfareList = new ArrayList<>();
    public ActivityResultLauncher<Intent> scanLauncher;

    /**
     * Popup messages still to show, with msgIndex pointing at the one on screen; showMsgDialog
     * advances the index after each is marked read.
     */
    public List<MsgModel> msgList;//消息
    public int msgIndex = 0;
    /**
     * Medals with the popup flag and no received time, walked through by medalIndex the same way
     * as msgList.
     */
    public List<MsgMedalModel.MsgMedalInfo> medalList;
    public int medalIndex = 0;

    /**
     * Puts the tab model under the "pageUrl" key, which onCreateView reads back into homeTab and
     * returnUrl.
     */
    public static ServiceFragment newInstance(HomeTabModel page) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("pageUrl", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is rejected at attach time, so later
        // listener calls can assume it exists.
        if (context instanceof OnPopupChangedListener) {
            listener = (OnPopupChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPopupChangedListener");
        }
        // Registered in onAttach because an activity-result launcher must be registered before the
        // fragment reaches the created state; the camera button only calls launch() on it.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A result with no Intent, such as leaving the scanner without scanning,
                        // is ignored and shows no toast.
                        if (result.getData() != null) {
                            String scanData = result.getData().getStringExtra("qr_scan_result");
                            if (!TextUtils.isEmpty(scanData)) {
                                // A scanned web address gets the "scaninfo" query flag so the
                                // server can tell it came from a scan; any other text is submitted
                                // unchanged.
                                if (scanData.startsWith("http")) {
                                    //扫码是网址，添加扫码标识
                                    String finalUrl = StringUtils.addQueryFlag(scanData, "scaninfo");
                                    handleScanResult(finalUrl);
                                } else {
                                    //扫码不是网址，直接扫码数据
                                    handleScanResult(scanData);
                                }
                            } else {
                                AppHelper.showToast("没有扫码数据");
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The Serializable stored by newInstance; returnUrl is later put into the
            // "[$returnUrl]" placeholder and passed to listener.loadPage.
            homeTab = (HomeTabModel) args.getSerializable("pageUrl");
            returnUrl = homeTab.getItemUrl();//获取链接
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service, container, false);
        MessageViewModel.MessageViewModelFactory factory = new MessageViewModel.MessageViewModelFactory();
        // Scoped to this fragment, so every LiveData call in the class uses this one view model.
        viewModel = new ViewModelProvider(this, factory).get(MessageViewModel.class);
        binding.setLifecycleOwner(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        moduleAdapter = new ModuleGroupAdapter(context, moduleSections);
        moduleAdapter.setOnModuleClickListener(new ModuleAdapter.OnModuleClickListener() {
            @Override
            public void onModuleClick(ModuleModel page) {
                // Module 1004 maps a miniProgram value of 1 or 2 to a mini-program id; any other
                // value leaves miniId null, and the module opens as a web page.
                if ("1004".equals(page.getModuleId())) {
                    String miniId = null;
                    if (page.getMiniProgram() == 1) {
                        miniId = "YOUR_MINI_PROGRAM_ID_1";
                    } else if (page.getMiniProgram() == 2) {
                        miniId = "YOUR_MINI_PROGRAM_ID_2";
                    }
                    if (TextUtils.isEmpty(miniId)) {
                        //不是小程序，内嵌页打开
                        openModule(page);
                    } else {
                        //是小程序
                        UserModel user = UserSession.getInstance().getUser();
                        //用户id，游客为0
                        String dataCenter = user != null && user.getUserInfo() != null && user.getUserInfo().getRecordId() != null ?
                                String.valueOf(user.getUserInfo().getRecordId()) : "0";
                        // Guests have no record id, so a scene id is fetched; a failed call falls
                        // back to scene "0", e.g. resultData 57 gives "...index.html?scene=57".
                        if ("0".equals(dataCenter)) {
                            //没有登录，取场景值
                            String finalMiniId = miniId;
                            viewModel.loadSceneId().observe(getViewLifecycleOwner(), new Observer<BaseEntity<Integer>>() {
                                @Override
                                public void onChanged(BaseEntity<Integer> entity) {
                                    String sceneId = entity.getSuccess() ? String.valueOf(entity.getResultData()) : "0";
                                    WeChatPay.launchMiniProgram(finalMiniId, "pages/index/index.html?scene=" + sceneId, 0);
                                }
                            });
                        } else {
                            //已经登录
                            WeChatPay.launchMiniProgram(miniId, "pages/index/index.html?scene=" + dataCenter, 0);
                        }
                    }
                } else if ("1343".equals(page.getModuleId())) {
                    String miniId = "YOUR_MINI_PROGRAM_ID_3";
                    // Module 1343 passes the session cookie value "meta_tubs_userinfo" as the
                    // ticket, or an empty ticket when that key is absent.
                    String ticket = (String) UserSession.getInstance().getUser().getCookie().get("meta_tubs_userinfo");
                    if (ticket == null) {
                        ticket = "";
                    }
                    WeChatPay.launchMiniProgram(miniId, "pages/loading/loading.html?ticket=" + ticket, 0);
                } else {
                    openModule(page);
                }
            }
        });
        binding.recyclerView.setAdapter(moduleAdapter);
        //下拉刷新
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reruns the whole load; initData turns the spinner on and the
                // category-modules response turns it off.
                initData();
            }
        });

        //请求相机权限
        binding.scanImage.setOnClickListener(view -> {
            // Camera and storage permissions are requested together, and the scanner opens only
            // when both are granted.
            PermissionBuilder permissionBuild = PermissionX.init(ServiceFragment.this).permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionBuild.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));
            // Shows the explanation dialog before the system prompt, using the
            // onExplainRequestReason callback set below.
            permissionBuild
                    .explainReasonBeforeRequest();
            permissionBuild.onExplainRequestReason((rationale, permissions, beforeRequest) -> {
                String text = getString(R.string.camera_tip);
                PermissionDialog dialog = new PermissionDialog(context, text, permissions);
                dialog.setPositiveText(getString(R.string.agree));
                dialog.setNegativeText(getString(R.string.not_agree));
                rationale.showRequestReasonDialog(dialog);
            });
            // Runs when a permission was denied permanently, offering to send the user to the app
            // settings screen.
            permissionBuild.onForwardToSettings((neverAskAgainListener, permissions) -> {
                String text = getString(R.string.never_ask_tip);
                PermissionDialog dialog = new PermissionDialog(getActivity(), text, permissions, false);
                neverAskAgainListener.showForwardToSettingsDialog(dialog);
            });
            permissionBuild.request((all, grantedPermissions, deniedPermissions) -> {
                // On partial or full denial nothing further happens; the user must tap the scan
                // button again.
                if (all) {
                    //请求通过，打开相机
                    Intent intent = new Intent(context, CaptureActivity.class);
                    scanLauncher.launch(intent);
                }
            });
        });


        // Header setup starts the banner and title requests; initData then starts the content
        // requests, all on the view lifecycle of this inflated view.
        updateHeaderLayout();
        initData();
        return binding.getRoot();
    }

    //扫码消息
    public void handleScanResult(String scanData) {
        // The spinner is hidden as soon as submitScan answers, and shown again only while a type 1
        // result is being posted.
        showLoading();
        viewModel.submitScan(scanData).observe(getViewLifecycleOwner(), new Observer<BaseEntity<ScanModel>>() {
            @Override
            public void onChanged(BaseEntity<ScanModel> entity) {
                hideLoading();
                if (entity.getSuccess()) {
                    if (entity.getResultData() != null) {
                        ScanModel data = entity.getResultData();
                        String url = data.getUrl();
                        // A URL starting with ".." is made absolute by replacing those two leading
                        // characters with the base URL, e.g. "../Scan/Do" becomes the base
                        // followed by "/Scan/Do".
                        if (data.getUrl() != null && data.getUrl().startsWith("..")) {
                            url = url.replaceFirst("..", ImageUrlUtil.getBaseUrl());
                        }
                        String finalUrl;
                        finalUrl = url;
                        JSONObject paramJson = new JSONObject();
                        // Each param is added twice: URL-encoded into finalUrl for web pages, and
                        // as its raw value into paramJson for a type 1 post; a null value becomes
                        // an empty query value.
                        for (Map.Entry<String, Object> item : data.getParam().entrySet()) {
                            String value = item.getValue() != null ? URLEncoder.encode(item.getValue().toString()) : "";
                            finalUrl = StringUtils.appendParam(finalUrl, item.getKey(), value);
                            try {
                                paramJson.put(item.getKey(), item.getValue());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Types 2 and 3 open finalUrl with its query; type 1 posts the params to
                        // the bare url and only shows the server message; any other type does
                        // nothing.
                        if (data.getType() == 2 || data.getType() == 3) {
                            WebActivity.startWebPage(context, finalUrl);
                        }
                        if (data.getType() == 1) {
                            showLoading();
                            viewModel.loadStringResult(url, paramJson).observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<String>>() {
                                @Override
                                public void onChanged(BaseEntity<String> stringBaseField) {
                                    hideLoading();
                                    AppHelper.showToast(stringBaseField.getMessage());
                                }
                            });
                        }
                    }
                } else {
                    AppHelper.showToast(entity.getMessage());
                }
            }
        });
    }

    //打开模块
    public void openModule(ModuleModel page) {
        // The module name is URL-encoded and added as the title parameter before any placeholder
        // is filled.
        String finalUrl = page.getDefaultUrl();
        String moduleName = URLEncoder.encode(page.getModuleName());
        finalUrl = StringUtils.appendParam(finalUrl, "title", moduleName);
        // Only module 1352 opens with the fourth option set to true.
        boolean isNeedLogin = "1352".equals(page.getModuleId());
        // With no cached token, opening is handed to openWithToken, which fetches the token and
        // opens the page once it arrives.
        if (TextUtils.isEmpty(token)) {
            openWithToken(finalUrl, isNeedLogin);
        } else {
            WebActivity.startWebPageWithOptions(context, buildFullUrl(finalUrl), null, isNeedLogin);
        }
    }

    //处理URL结构
    public String buildFullUrl(String longUrl) {
        String newUrl = null;
        if (!TextUtils.isEmpty(longUrl)) {
            // Both values are URL-encoded before substitution; callers reach this only after token
            // has been set, by the check in openModule or by openWithToken.
            newUrl = longUrl.replace("[$gongfuclubtoken]", URLEncoder.encode(token)).replace("[$returnUrl]", URLEncoder.encode(ImageUrlUtil.toImageUrl(returnUrl)));
            // indexOf("http") != 0 means the URL does not start with "http", so a relative path
            // such as "Home/Index" gets the host prefix.
            if (newUrl.indexOf("http") != 0) {
                newUrl = "https://app.service.example/" + newUrl;
            }
        }
        return newUrl;
    }

    /**
     * Banner items last given to the pager; loadBanners and the shop or service-hall branches of
     * updateHeaderLayout replace it.
     */
    public List<ServiceBannerModel> bannerList = new ArrayList<>();

    //banner类型，0-首页banner,1-服务大厅 banner
    public void loadBanners(int type) {
        viewModel.loadModules().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<List<ModuleModel>>>() {
            @Override
            public void onChanged(BaseEntity<List<ModuleModel>> entity) {
                if (entity.getSuccess() && entity.getResultData() != null) {
                    List<ModuleModel> modules = entity.getResultData();
                    List<ServiceBannerModel> page01List = new ArrayList<>();
                    List<ServiceBannerModel> page02List = new ArrayList<>();
                    for (ModuleModel item : modules) {
                        if ("page01".equals(item.getModuleId())) {
                            page01List.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl(item.getDefaultUrl()), ImageUrlUtil.toImageUrl(item.getBannerUrl())));
                        }
                        if ("page02".equals(item.getModuleId())) {
                            page02List.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl(item.getDefaultUrl()), ImageUrlUtil.toImageUrl(item.getBannerUrl())));
                        }
                    }
                    // When no matching module comes back, fixed default images are used: two for
                    // type 0 and one for type 1.
                    if (type == 0) {
                        if (page01List.size() != 0) {
                            bannerList = page01List;
                        } else {
                            bannerList = new ArrayList<>();
                            bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/defaultpage/banner/首页banner.jpg")));
                            bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/defaultpage/banner/首页banner2.jpg")));
                        }
                    } else {
                        if (page02List.size() != 0) {
                            bannerList = page02List;
                        } else {
                            bannerList = new ArrayList<>();
                            bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/服务大厅banner.jpg")));
                        }
                    }
                } else {
                    // A failed response or null data always gives a single default home banner,
                    // whatever the type.
                    bannerList = new ArrayList<>();
                    bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/defaultpage/banner/首页banner.jpg")));
                }
                BannerViewPager bannerViewPager = binding.bannerView;
                // 设置Lifecycle对象
                bannerViewPager.setLifecycleRegistry(getLifecycle());
                bannerViewPager.setAdapter(new ServiceBannerDelegate(context, type));
                bannerViewPager.create(bannerList);
            }
        });
    }

    /**
     * Fetches the token list, caches its first entry in token, and opens finalUrl with
     * buildFullUrl only when finalUrl is not empty.
     */
    public void openWithToken(String finalUrl, boolean noToNativeBack) {
        viewModel.loadStringArray().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseArrayEntity<String>>() {
            @Override
            public void onChanged(BaseArrayEntity<String> stringBaseField) {
                if (stringBaseField.getSuccess()) {
                    List<String> stringList = stringBaseField.getArrayValue();
                    // An empty or null list leaves token unchanged and opens nothing; openModule
                    // will ask for a token again on its next call.
                    if (stringList != null && stringList.size() != 0) {
                        token = stringList.get(0);
                        if (!TextUtils.isEmpty(finalUrl)) {
                            WebActivity.startWebPageWithOptions(context, buildFullUrl(finalUrl), null, noToNativeBack);
                        }
                    }
                } else {
                    AppHelper.showToast(stringBaseField.getMessage());
                }
            }
        });
    }

    /**
     * Starts the token refresh, the category modules, the messages, the medals and the agreement
     * requests together; welfare items and the badge count are requested only after the category
     * response arrives.
     */
    public void initData() {
        binding.swipeRefresh.setRefreshing(true);
        // A null URL refreshes the cached token without opening any page.
        openWithToken(null, false);

        viewModel.loadCategoryModules().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<List<ModuleModel>>>() {
            @Override
            public void onChanged(BaseEntity<List<ModuleModel>> entity) {
                binding.swipeRefresh.setRefreshing(false);
                if (entity.getSuccess()) {
                    List<ModuleModel> modules = entity.getResultData();
                    // LinkedHashMap keeps sections in first-seen order: sections A, empty, A, B
                    // give groups A=[m1,m3], default=[m2], B=[m4].
                    Map<String, List<ModuleModel>> groups = new LinkedHashMap<>();
                    for (ModuleModel item : modules) {
                        // Module 1007 is kept out of the sections and held for the welfare grid.
                        if ("1007".equals(item.getModuleId())) {
                            welfareEntry = item;
                            continue;
                        }
                        // Modules with no section fall into a fixed default group name.
                        if (TextUtils.isEmpty(item.getSection())) {
                            List<ModuleModel> groupList = groups.get("会员活动");
                            if (groupList == null) groupList = new ArrayList<>();
                            groupList.add(item);
                            groups.put("会员活动", groupList);
                        } else {
                            List<ModuleModel> groupList = groups.get(item.getSection());
                            if (groupList == null) groupList = new ArrayList<>();
                            groupList.add(item);
                            groups.put(item.getSection(), groupList);
                        }
                    }
                    Set<Map.Entry<String, List<ModuleModel>>> entrySet = groups.entrySet();
                    List<List<ModuleModel>> sections = new ArrayList<>();
                    for (Map.Entry<String, List<ModuleModel>> entry : entrySet) {
                        sections.add(entry.getValue());
                    }
                    moduleSections = sections;
                    moduleAdapter.setData(sections);
                } else {
                    AppHelper.showToast(entity.getMessage());
                }
                //加载福利模块
                viewModel.loadWelfareModules().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<WelfareModuleModel>>() {
                    @Override
                    public void onChanged(BaseEntity<WelfareModuleModel> welfareEntity) {
                        if (welfareEntity.getSuccess()) {
                            WelfareModuleModel data = welfareEntity.getResultData();
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getTitle())) {
                                    binding.welfareTitle.setText(data.getTitle());
                                } else {
                                    binding.welfareTitle.setText(getString(R.string.welfare_module_title));
                                }
                                // A null list keeps the previous welfareList and adapter and
                                // leaves the layout visibility unchanged; an empty list hides the
                                // welfare block.
                                if (data.getList() != null) {
                                    welfareList = data.getList();
                                    binding.welfareRecycler.setLayoutManager(new GridLayoutManager(context, 4));
                                    welfareAdapter = new WelfareAdapter(context, data.getList());
                                    binding.welfareRecycler.setAdapter(welfareAdapter);
                                    if (data.getList().isEmpty()) {
                                        binding.welfareLayout.setVisibility(View.GONE);
                                    } else {
                                        binding.welfareLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // When the flag is true, welfareEntry is put at index 0 as a welfare
                            // item, so the grid shows it first; a false flag changes nothing.
                            viewModel.loadFeatureFlag().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<Boolean>>() {
                                @Override
                                public void onChanged(BaseEntity<Boolean> entity) {
                                    if (entity.getSuccess()) {
                                        if (entity.getResultData()) {
                                            // Covers the case where the welfare list arrived null
                                            // and no adapter was built, so the grid is created
                                            // from the current welfareList.
                                            if (welfareAdapter == null) {
                                                binding.welfareRecycler.setLayoutManager(new GridLayoutManager(context, 4));
                                                welfareAdapter = new WelfareAdapter(context, welfareList);
                                                binding.welfareRecycler.setAdapter(welfareAdapter);
                                            }
                                            if (welfareEntry != null) {
                                                WelfareModuleInfo parent = new WelfareModuleInfo();
                                                parent.setWelfare(true);
                                                // The module id must be numeric here, because it is
                                                // parsed as the welfare type id.
                                                parent.setWelfareTypeId(Long.parseLong(welfareEntry.getModuleId()));
                                                parent.setWelfareTypeName(getString(R.string.welfare_title));
                                                parent.setWelfareUrl(welfareEntry.getDefaultUrl());
                                                welfareList.add(0, parent);
                                                welfareAdapter.setData(welfareList);
                                            }
                                            // The block shows as soon as the grid has any item,
                                            // including the inserted entry alone.
                                            if (welfareAdapter.getItemCount() > 0) {
                                                binding.welfareLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.welfareLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        AppHelper.showToast(entity.getMessage());
                                    }
                                }
                            });
                        } else {
                            AppHelper.showToast(welfareEntity.getMessage());
                        }
                    }
                });
                //获取会员未读数量
                viewModel.loadUnreadCount().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<Long>>() {
                    @Override
                    public void onChanged(BaseEntity<Long> entity) {
                        if (entity.getSuccess()) {
                            // Only a positive count is applied; zero leaves any badge already on
                            // the adapter as it is.
                            if (entity.getResultData() > 0) {
                                //显示
                                moduleAdapter.setBadgeCount(entity.getResultData());
                            }
                        } else {
                            AppHelper.showToast(entity.getMessage());
                        }
                    }
                });
            }
        });
        //初始未读消息
        viewModel.loadMessages().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<List<MsgModel>>>() {
            @Override
            public void onChanged(BaseEntity<List<MsgModel>> entity) {
                if (entity.getSuccess()) {
                    List<MsgModel> msgList = entity.getResultData();
                    if (msgList == null || msgList.size() == 0) {
                        return;
                    }
                    List<MsgModel> pops = new ArrayList<>();
                    for (int i = 0; i < msgList.size(); i++) {
                        MsgModel msgInfo = msgList.get(i);
                        // Only messages flagged as popups are queued; a new response resets the
                        // queue and starts again at index 0.
                        if (msgInfo.getPop()) {
                            pops.add(msgInfo);
                        }
                    }
                    ServiceFragment.this.msgList = pops;
                    ServiceFragment.this.msgIndex = 0;
                    if (ServiceFragment.this.msgList.size() != 0) {
                        showMsgDialog(ServiceFragment.this.msgList.get(msgIndex));
                    }
                } else {
                    AppHelper.showToast(entity.getMessage());
                }
            }
        });
        //加载未读勋章
        viewModel.loadMedals().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>>() {
            @Override
            public void onChanged(BaseArrayEntity<MsgMedalModel.MsgMedalInfo> entity) {
                if (entity.getSuccess()) {
                    List<MsgMedalModel.MsgMedalInfo> medals = entity.getArrayValue();
                    if (medals != null && medals.size() != 0) {
                        List<MsgMedalModel.MsgMedalInfo> pops = new ArrayList<>();
                        for (int i = 0; i < medals.size(); i++) {
                            MsgMedalModel.MsgMedalInfo msgInfo = medals.get(i);
                            // A medal is queued only when it is flagged as a popup and has no
                            // received time.
                            if (msgInfo.isPopup() && TextUtils.isEmpty(msgInfo.getReceivedTime())) {
                                pops.add(msgInfo);
                            }
                        }
                        ServiceFragment.this.medalList = pops;
                        ServiceFragment.this.medalIndex = 0;
                        if (ServiceFragment.this.medalList.size() != 0) {
                            showMedalDialog(medalList.get(medalIndex));
                        }
                    }
                } else {
                    AppHelper.showToast(entity.getMessage());
                }
            }
        });
        //加载用户协议
        viewModel.loadAccountNames().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseArrayEntity>() {
            @Override
            public void onChanged(BaseArrayEntity entity) {
                if (entity.getSuccess()) {
                    if (entity.getArrayValue() != null && entity.getArrayValue().size() != 0) {
                        // The first returned name is shown in the agreement dialog; confirming
                        // calls loadAccountFlag and only logs whether it succeeded.
                        AgreementDialog agreementDialog = new AgreementDialog(context, R.style.PrivacyDialogStyle, (String) entity.getArrayValue().get(0));
                        agreementDialog.setOnConfirmListener(new AgreementDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                viewModel.loadAccountFlag().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity>() {
                                    @Override
                                    public void onChanged(BaseEntity entity) {
                                        Log.i("agreement_read", String.valueOf(entity.getSuccess()));
                                    }
                                });
                            }
                        });
                        agreementDialog.show();
                    }
                } else {
                    AppHelper.showToast(entity.getMessage());
                }
            }
        });
        // Runs right after the requests are started, before any response arrives, so the host
        // reloads returnUrl and dismisses its popup on each load.
        if (listener != null) {
            listener.loadPage(this.returnUrl);
            listener.onPopupDismissed();
        }
    }

    /**
     * The latest dialogs, kept so onDestroy can dismiss them; each new popup replaces the
     * reference.
     */
    public MsgMedalDialog medalDialog;
    public MsgDialog msgDialog;

    /**
     * Confirming claims the medal by its user-medal id, opens the medal page on success, then
     * shows the next queued medal whether or not the claim succeeded.
     */
    public void showMedalDialog(MsgMedalModel.MsgMedalInfo medalInfo) {
        medalDialog = new MsgMedalDialog(context, R.style.PrivacyDialogStyle, medalInfo);
        medalDialog.setOnConfirmListener(new MsgMedalDialog.OnConfirmMedalListener() {
            @Override
            public void onConfirm() {
                viewModel.deleteMessage(medalInfo.getWelfareMedalUserId()).observe(ServiceFragment.this.getViewLifecycleOwner(),
                        new Observer<BaseEntity>() {
                            @Override
                            public void onChanged(BaseEntity entity) {
                                if (entity.getSuccess()) {
                                    AppHelper.showToast("领取成功");
                                    String url = "https://app.service.example/MyMedal/Index.aspx?title=我的奖章";
                                    WebActivity.startWebPage(context, url);
                                } else {
                                    AppHelper.showToast(entity.getMessage());
                                }
                                Log.i("msg_medal_read", String.valueOf(entity.getSuccess()));
                                //处理完毕，显示下一个
                                medalIndex++;
                                // medalIndex <= size - 1 is the same as medalIndex < size, so the
                                // chain stops after the last queued medal.
                                if (medalList != null && medalIndex <= medalList.size() - 1) {
                                    showMedalDialog(medalList.get(medalIndex));
                                }
                            }
                        });
            }
        });
        medalDialog.show();
    }

    /**
     * Any way of closing the dialog marks the message read, and the next message in msgList is
     * shown only after that call answers.
     */
    public void showMsgDialog(MsgModel msg) {
        msgDialog = new MsgDialog(context, R.style.PrivacyDialogStyle, msg);
        msgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Observed with the fragment itself as owner rather than its view lifecycle,
                // unlike the other calls here.
                viewModel.markRead(msg.getMessageId()).observe(ServiceFragment.this,
                        new Observer<BaseEntity>() {
                            @Override
                            public void onChanged(BaseEntity entity) {
                                Log.i("msg_read", String.valueOf(entity.getSuccess()));
                                //处理完毕，显示下一个
                                msgIndex++;
                                if (msgList != null && msgIndex <= msgList.size() - 1) {
                                    MsgModel msgModel = msgList.get(msgIndex);
                                    showMsgDialog(msgModel);
                                }
                            }
                        });
            }
        });
        msgDialog.show();
    }

    /**
     * Picks one of four header styles from homeTab: home page, shop page, another tab, or no tab
     * at all, which gets the service-hall style.
     */
    public void updateHeaderLayout() {
        if (homeTab != null) {
            if (homeTab.getHomePage()) {
                //首页
                binding.redHeader.setVisibility(View.VISIBLE);
                binding.whiteHeaderText.setVisibility(View.GONE);
                binding.bannerBg.setVisibility(View.VISIBLE);
                // Only the home page loads the type 0 banners and makes the logo, title, message
                // and unread-dot requests.
                loadBanners(0);

                //是否显示logo
                viewModel.loadCompanyName().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<String>>() {
                    @Override
                    public void onChanged(BaseEntity<String> entity) {
                        // The logo shows only when the company-name call succeeds; its returned
                        // value is not used.
                        if (entity.getSuccess()) {
                            binding.logoImage.setVisibility(View.VISIBLE);
                        } else {
                            binding.logoImage.setVisibility(View.GONE);
                        }
                    }
                });
                //标题色
                viewModel.loadServiceTitle().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<ServiceTitleModel>>() {
                    @Override
                    public void onChanged(BaseEntity<ServiceTitleModel> entity) {
                        if (entity.getSuccess() && entity.getResultData() != null && entity.getResultData().getAppName() != null) {
                            binding.titleText.setText(entity.getResultData().getAppName());
                            String appStyle = entity.getResultData().getAppNameStyle();
                            if (!TextUtils.isEmpty(appStyle)) {
                                //取背景色，背景色属性styl中，取color属性值
                                int colorIndex = appStyle.indexOf("background-color:");
                                if (colorIndex >= 0) {
                                    colorIndex += 17;
                                    int colorEnd = colorIndex + 7;
                                    try {
                                        // A shorter style string sets no color; a space after the
                                        // colon gives " #1972e", which parseColor rejects, and the
                                        // catch leaves the background as it was.
                                        if (colorEnd <= appStyle.length()) {
                                            String colorTag = appStyle.substring(colorIndex, colorEnd);
                                            int color = Color.parseColor(colorTag);
                                            binding.titleRoot.setBackgroundColor(color);
                                        }
                                    } catch (Exception ex) {
                                        //不做处理
                                    }
                                }
                            } else {
                                binding.titleRoot.setBackgroundColor(getResources().getColor(R.color.red_header));
                            }
                        }
                    }
                });
                binding.msgIcon.setOnClickListener(v -> {
                    WebActivity.startWebPage(context, "https://app.service.example/MyCenter2/Notice");
                });

                //是否有未读消息
                viewModel.checkUnread().observe(ServiceFragment.this.getViewLifecycleOwner(), new Observer<BaseEntity<Boolean>>() {
                    @Override
                    public void onChanged(BaseEntity<Boolean> entity) {
                        if (entity.getSuccess()) {
                            // The dot shows only on a successful true result and is hidden on any
                            // failure.
                            binding.msgDotImage.setVisibility(entity.getResultData() ? View.VISIBLE : View.GONE);
                        } else {
                            binding.msgDotImage.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (homeTab.getShopPage()) {
                //商城
                binding.redHeader.setVisibility(View.GONE);
                binding.whiteHeaderText.setVisibility(View.VISIBLE);
                binding.bannerBg.setVisibility(View.GONE);
                // The shop tab uses two fixed home banner images but the type 1 banner delegate,
                // and makes no banner request.
                bannerList = new ArrayList<>();
                bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/defaultpage/banner/首页banner.jpg")));
                bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/defaultpage/banner/首页banner2.jpg")));
                BannerViewPager bannerViewPager = binding.bannerView;
                bannerViewPager.setLifecycleRegistry(getLifecycle());
                bannerViewPager.setAdapter(new ServiceBannerDelegate(context, 1));
                bannerViewPager.create(bannerList);
            } else {
                //不是首页，使用服务大厅样式
                binding.redHeader.setVisibility(View.GONE);
                binding.whiteHeaderText.setVisibility(View.VISIBLE);
                binding.bannerBg.setVisibility(View.GONE);
                loadBanners(1);
            }
        } else {
            //服务大厅
            binding.redHeader.setVisibility(View.GONE);
            binding.whiteHeaderText.setVisibility(View.VISIBLE);
            binding.bannerBg.setVisibility(View.GONE);
            // Without a tab model a single fixed service-hall banner is shown and no banner
            // request is made.
            bannerList = new ArrayList<>();
            bannerList.add(new ServiceBannerModel(ImageUrlUtil.toImageUrl("/Images/服务大厅banner.jpg")));
            BannerViewPager bannerViewPager = binding.bannerView;
            bannerViewPager.setLifecycleRegistry(getLifecycle());
            bannerViewPager.setAdapter(new ServiceBannerDelegate(context, 1));
            bannerViewPager.create(bannerList);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any open popup before the fragment is destroyed so no dialog stays tied to its
        // context.
        if (medalDialog != null) {
            medalDialog.dismiss();
        }
        if (msgDialog != null) {
            msgDialog.dismiss();
        }
        super.onDestroy();
    }
}
