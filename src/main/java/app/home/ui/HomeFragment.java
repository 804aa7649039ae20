/*
 * Builds the home screen: a fragment that loads the user's config, then the company logo and the
 * home module configs, and spreads the configs across several RecyclerViews and two banners by
 * module type. Every item click goes through onEntryClick. It either opens a web page directly or
 * asks the activity-scoped HomeViewModel2 for a login URL first (requestShopLink,
 * openWebWithParams), then starts WebActivity. Loading starts in onCreateView and again on each
 * swipe-to-refresh through initData. initData sets userConfig before loadCompanyPhoto and
 * loadHomeConfigs read its company id. Creating the view also checks whether to show a
 * weak-password dialog and asks for storage and location permissions, at most three denied times.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.zhpan.bannerview.BannerViewPager;

import app.util.StringUtils;
import app.databinding.GlideHelper;
import app.home.BannerAdapter;
import app.home.BrandAdapter;
import app.home.BrandFeatureDelegate;
import app.home.DiscountShopAdapter;
import app.home.FeatureAdapter;
import app.home.HomeConfigListener;
import app.home.HomeModuleAdapter;
import app.home.PublicAdapter;
import app.home.ShopAdapter;
import app.home.UnitAdapter;
import app.common.AppHelper;
import app.ui.binding.HomePageBinding;
import app.dialog.ChangePasswordDialog;
import app.dialog.PermissionDialog;
import app.user.UserSession;
import app.support.DensityUtils;
import app.support.IconFontHelper;
import app.support.ImageUrlUtil;
import app.viewmodel.HomeViewModel2;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import meta.uemapp.gfy.activity.SearchGoodsActivity;
import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.EntryCakeModel;
import meta.uemapp.gfy.model.EntryMovieModel;
import meta.uemapp.gfy.model.EntryShopModel;
import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.gfy.model.HomeMallSortModel;
import meta.uemapp.gfy.model.ModifyPwdModel;
import meta.uemapp.gfy.model.UserConfigModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.training.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Set only inside the initData callback, so it stays null until the first user-config result
     * arrives; loadCompanyPhoto, loadHomeConfigs and the search click all read it.
     */
    public UserConfigModel userConfig;

    /**
     * Adapters are created once in onCreateView; later loads feed them new lists through their
     * setters rather than replacing the adapters.
     */
    public HomeModuleAdapter entryAdapter;
    public UnitAdapter linearAdapter;
    public PublicAdapter mallAdapter;
    public FeatureAdapter featuredAdapter;
    public ShopAdapter brandAdapter;
    public DiscountShopAdapter specialAdapter;
    public BrandAdapter recommendAdapter;

    /**
     * Per-section lists that loadHomeConfigs refills by module type; each load assigns fresh list
     * objects, so earlier references held elsewhere stop seeing updates.
     */
    public List<HomeConfigModel.HomeConfigInfo> topEntries = new ArrayList<>();
    public List<HomeConfigModel.HomeConfigInfo> mallItems = new ArrayList<>();
    public List<HomeConfigModel.HomeConfigInfo> linearItems = new ArrayList<>();
    public List<HomeConfigModel.HomeConfigInfo> bannerItems = new ArrayList<>();

    public List<HomeConfigModel.HomeConfigInfo> featuredItems = new ArrayList<>();
    public List<HomeConfigModel.HomeConfigInfo> brandItems = new ArrayList<>();
    public List<HomeConfigModel.HomeConfigInfo> specialItems = new ArrayList<>();
    /**
     * Brand-select items split into pages of at most five, one page per slide of the brand banner.
     */
    public List<List<HomeConfigModel.HomeConfigInfo>> bannerGroups = new ArrayList<>();

    public List<HomeConfigModel.HomeConfigInfo> recommendItems = new ArrayList<>();

    /**
     * Read from the "pageUrl" argument in onCreateView and passed to the host on every initData
     * call.
     */
    public String pageUrl;

    /**
     * Images for the four promo slots made from a shop-1001 config; index i is paired with
     * sectionId i + 1, so the array must hold at least four entries.
     */
    public String[] bannerUrls = {
            "https://static.example/StaticPic/module/v3/shops/惠采98折区.png",
            "https://static.example/StaticPic/module/v3/shops/惠采9折区.png",
            "https://static.example/StaticPic/module/v3/shops/惠采75折区.png",
            "https://static.example/StaticPic/module/v3/shops/惠采6折区.png"
    };

    /**
     * Factory that stores the page URL in the arguments bundle, where it survives fragment
     * re-creation and is read back in onCreateView.
     */
    public static HomeFragment newInstance(String str) {
        HomeFragment pageFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageUrl", str);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Static accessor used by the page observer to reach the binding through HomeFragment.this.
     */
    public static HomePageBinding getBinding(HomeFragment fragment) {
        return fragment.binding;
    }

    /**
     * Host activity callback, set in onAttach; initData tells it the page URL and asks it to
     * update its popup.
     */
    public OnPopupChangedListener mListener;

    /**
     * Obtained with getActivity() as owner, so the same instance is shared with other fragments of
     * the host activity and outlives this fragment's view.
     */
    public HomeViewModel2 mViewModel;

    public HomePageBinding binding;

    /**
     * The host must implement OnPopupChangedListener; any other context makes attach fail with a
     * RuntimeException that names the context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPopupChangedListener) {
            mListener = (OnPopupChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPopupChangedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = bundle.getString("pageUrl");
        }

        // The binding must exist before any listener or adapter below is attached, and
        // setLifecycleOwner lets bound LiveData update the layout.
        binding = (HomePageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_vs, container, false);
        mViewModel = new ViewModelProvider(getActivity(), new HomeViewModel2.HomeViewModelFactory()).get(HomeViewModel2.class);
        binding.setLifecycleOwner(this);

        // A pull to refresh runs the full load again: user config, then logo and module configs.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        binding.searchRoot.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getActivity(), SearchGoodsActivity.class);
            // userConfig may still be null if the user taps search before the first config load
            // returns.
            searchIntent.putExtra("data", userConfig);
            startActivity(searchIntent);
        });

        binding.cartText.setText(IconFontHelper.getIcon("aui-icon-cart"));
        binding.cartText.setTypeface(IconFontHelper.getTypeface(getActivity()));

        // Page 0 highlights the first tab and shows the brand list while hiding the mall
        // container; any other page value does the reverse.
        mViewModel.getPage().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer page) {
                boolean isMall = page == 0;
                getBinding(HomeFragment.this).todayText.setBackground(isMall ? getResources().getDrawable(R.drawable.home_today_bg) : null);
                getBinding(HomeFragment.this).todayText.setTextColor(isMall ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_333));

                getBinding(HomeFragment.this).memberText.setBackground(isMall ? null : getResources().getDrawable(R.drawable.home_today_bg));
                getBinding(HomeFragment.this).memberText.setTextColor(isMall ? getResources().getColor(R.color.color_333) : getResources().getColor(R.color.white));

                if (isMall) {
                    getBinding(HomeFragment.this).brandRecycler.setVisibility(View.VISIBLE);
                    getBinding(HomeFragment.this).mallContainer.setVisibility(View.GONE);
                } else {
                    getBinding(HomeFragment.this).brandRecycler.setVisibility(View.GONE);
                    getBinding(HomeFragment.this).mallContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.todayText.setOnClickListener(v -> {
            mViewModel.setPage(0);
        });

        binding.memberText.setOnClickListener(v -> {
            mViewModel.setPage(1);
        });

        // Caring entries sit in a five-column grid.
        binding.caringRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        entryAdapter = new HomeModuleAdapter(topEntries);
        entryAdapter.setListener(entryClickListener);
        binding.caringRecycler.setAdapter(entryAdapter);

        // For special companies the public section is compact: 5dp padding on all sides, no
        // minimum height, and the tabs, brand list and mall container hidden. Otherwise top
        // padding is 7 × 5 = 35dp over a 180dp-high background.
        int padding = DensityUtils.dp2px(getActivity(), 5);
        if (AppHelper.isSpecialCompany()) {
            binding.publicRecycler.setBackground(getResources().getDrawable(R.drawable.home_audit_bg));
            binding.publicRecycler.setMinimumHeight(0);
            binding.publicRecycler.setPadding(padding, padding, padding, padding);
            binding.homeTabs.setVisibility(View.GONE);
            binding.homeTabsSpace.setVisibility(View.GONE);
            binding.brandRecycler.setVisibility(View.GONE);
            binding.mallContainer.setVisibility(View.GONE);
        } else {
            binding.publicRecycler.setBackground(getResources().getDrawable(R.mipmap.home_public_bg));
            binding.publicRecycler.setMinimumHeight(DensityUtils.dp2px(getActivity(), 180));
            binding.publicRecycler.setPadding(padding, padding * 7, padding, 0);
            binding.homeTabs.setVisibility(View.VISIBLE);
            binding.homeTabsSpace.setVisibility(View.VISIBLE);
            binding.brandRecycler.setVisibility(View.VISIBLE);
            binding.mallContainer.setVisibility(View.VISIBLE);
        }

        // A single divider decoration is added to both the unit list and the brand list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_divider));

        binding.publicRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mallAdapter = new PublicAdapter(mallItems);
        mallAdapter.setOnItemClickListener(entryClickListener);
        binding.publicRecycler.setAdapter(mallAdapter);

        binding.unitRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.unitRecycler.addItemDecoration(dividerItemDecoration);
        linearAdapter = new UnitAdapter(getActivity(), mallItems);
        linearAdapter.setOnItemClickListener(entryClickListener);
        binding.unitRecycler.setAdapter(linearAdapter);

        binding.featureRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        featuredAdapter = new FeatureAdapter(getActivity(), featuredItems);
        featuredAdapter.setOnItemClickListener(entryClickListener);
        binding.featureRecycler.setAdapter(featuredAdapter);

        binding.shopRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        brandAdapter = new ShopAdapter(brandItems);
        brandAdapter.setOnItemClickListener(entryClickListener);
        binding.shopRecycler.setAdapter(brandAdapter);

        binding.discountShopRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        specialAdapter = new DiscountShopAdapter(getActivity(), specialItems);
        specialAdapter.setOnItemClickListener(entryClickListener);
        binding.discountShopRecycler.setAdapter(specialAdapter);

        binding.brandRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.brandRecycler.addItemDecoration(dividerItemDecoration);
        recommendAdapter = new BrandAdapter(getActivity(), recommendItems);
        recommendAdapter.setListener(entryClickListener);
        binding.brandRecycler.setAdapter(recommendAdapter);

        // The cart uses project and shop id 0 and no spbId, with a fixed cart path as the target.
        binding.cartText.setOnClickListener(v -> {
            requestShopLink(0L, 0L, "/mycenter/cart.aspx", null);
        });

        // Order here: load data, then check the password prompt, then ask for permissions; all
        // three are driven by LiveData or permission callbacks, so their UI can show in any order.
        initData();

        showWeakPasswordDialog();

        requestStoragePermission();

        return binding.getRoot();
    }

    /**
     * Method reference shared by every adapter and both banners, so all item clicks end up in
     * onEntryClick.
     */
    public HomeConfigListener entryClickListener = this::onEntryClick;

    /**
     * Dispatches on the entry type string; a null entry type throws NullPointerException, as a
     * Java switch on a null String does, and unmatched types do nothing.
     */
    public void onEntryClick(HomeConfigModel.HomeConfigInfo entryInfo) {
        switch (entryInfo.getEntryType()) {
            case "蛋糕叔叔":
                // Needs both success and data before opening; the login info string is used as
                // JSON parameters for the web page.
                mViewModel.loadCakeEntries().observe(getViewLifecycleOwner(), result -> {
                    if (result.success && result.data != null) {
                        openWebWithParams(((EntryCakeModel) result.data).getLoginUrl(), ((EntryCakeModel) result.data).getLoginInfo());
                    } else {
                        AppHelper.showToast(result.message);
                    }
                });
                break;
            case "淘票票":
                // Wraps the login info in an object under the key "LoginInfo", so
                // openWebWithParams turns it into a single parameter with that name.
                mViewModel.loadMovieEntries().observe(getViewLifecycleOwner(), result -> {
                    if (result.success) {
                        JSONObject loginObj = new JSONObject();
                        try {
                            loginObj.put("LoginInfo", ((EntryMovieModel) result.data).getLoginInfo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        openWebWithParams(((EntryMovieModel) result.data).getLoginUrl(), loginObj.toString());
                    } else {
                        AppHelper.showToast(result.message);
                    }
                });
                break;
            case "樊登":
                // On success the result data is the URL itself, opened with no extra parameters.
                mViewModel.loadTextEntries().observe(getViewLifecycleOwner(), result -> {
                    if (result.success) {
                        WebActivity.startWebPage(getActivity(), (String) result.data);
                    } else {
                        AppHelper.showToast(result.message);
                    }
                });
                break;
            case "商品":
                // If otherSetting is absent, not JSON or lacks goodsId, goodsId stays empty and
                // the detail URL ends in "id="; with {"goodsId":"42"} it becomes
                // "../Shop/Detail.aspx?id=42".
                String goodsId = "";
                JSONObject productObj;
                try {
                    productObj = new JSONObject(entryInfo.getOtherSetting());
                    if (productObj.has("goodsId")) {
                        goodsId = productObj.getString("goodsId");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestShopLink(entryInfo.getProjectId(), entryInfo.getShopId(), "../Shop/Detail.aspx?id=" + goodsId, entryInfo.getSpbId());
                break;
            case "专区":
                // Checks run in order: module name first, then module type, then module id "1325"
                // (a toast only), and anything else falls through to openModuleLink.
                if ("视听会员".equals(entryInfo.getModuleName())) {
                    requestShopLink(entryInfo.getProjectId(), entryInfo.getShopId(), "../Shop/GoodsAll.aspx", entryInfo.getSpbId());
                } else if ("品牌精选".equals(entryInfo.getModuleType())) {
                    requestShopLink(entryInfo.getProjectId(), entryInfo.getShopId(), "../Shop/GoodsList.aspx", entryInfo.getSpbId());
                } else if ("1325".equals(entryInfo.getModuleId())) {
                    AppHelper.showToast("敬请期待");
                } else {
                    openModuleLink(entryInfo);
                }
                break;
            case "补位":
                openModuleLink(entryInfo);
                break;
            case "大麦网":
                requestShopLink(entryInfo.getProjectId(), entryInfo.getShopId(), "../Shop1015/home", entryInfo.getSpbId());
                break;
            case "二手商城":
                WebActivity.startWebPage(getActivity(), ImageUrlUtil.getBaseUrl() + "/SecondHand/Index.aspx");
                break;
        }
    }

    // 补位专区
    public void openModuleLink(HomeConfigModel.HomeConfigInfo config) {
        // Module id "1325" shows a toast only. A positive shop id opens that shop's goods page,
        // filtered by sectionId when otherSetting holds one. Otherwise the project home page is
        // opened.
        if ("1325".equals(config.getModuleId())) {
            AppHelper.showToast("敬请期待");
        } else if (config.getShopId() > 0) {
            // sectionId stays 0 when otherSetting has no such key or fails to parse, which picks
            // the unfiltered goods URL; a synthetic promo entry with {"sectionId":2} yields
            // "../Shop/GoodsAll.aspx?sectionid=2".
            int sectionId = 0;
            try {
                JSONObject otherObj = new JSONObject(config.getOtherSetting());
                if (otherObj.has("sectionId")) {
                    sectionId = otherObj.getInt("sectionId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sectionId > 0) {
                requestShopLink(config.getProjectId(), config.getShopId(), "../Shop/GoodsAll.aspx?sectionid=" + sectionId, config.getSpbId());
            } else {
                requestShopLink(config.getProjectId(), config.getShopId(), "../Shop/GoodsAll.aspx", config.getSpbId());
            }
        } else {
            requestShopLink(config.getProjectId(), config.getShopId(), "../Home/HomeProject.aspx?pid=" + config.getProjectId(), config.getSpbId());
        }
    }

    /**
     * Created once on first showMallSort call and kept for the fragment's lifetime.
     */
    public MallSortFragment mallSortFragment;

    /**
     * Adds the child fragment only the first time; later calls are ignored even with a different
     * sort. The sort may be null when the config has no recommended goods. commitAllowingStateLoss
     * lets the add go through even after state has been saved.
     */
    public void showMallSort(HomeMallSortModel.MallSortInfo mallSort) {
        if (mallSortFragment == null) {
            mallSortFragment = new MallSortFragment(mallSort);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.mall_container, mallSortFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 获取实体公司
     */
    public void loadCompanyPhoto() {
        // Needs userConfig to be set first, which initData guarantees by calling this from its
        // callback. A null result leaves the logo visibility as it was, while a missing company or
        // empty photo name hides it.
        mViewModel.loadCompany(userConfig.getCompanyId()).observe(getViewLifecycleOwner(), model -> {
            if (model != null) {
                if (model.getCompany() != null) {
                    String logo = model.getCompany().getPhotoFileName();
                    if (TextUtils.isEmpty(logo)) {
                        binding.logoRelative.setVisibility(View.GONE);
                    } else {
                        GlideHelper.withFragment(HomeFragment.this).load(ImageUrlUtil.getImageUrl(logo)).error(R.color.color_eee).into(binding.logoImage);
                        binding.logoRelative.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.logoRelative.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadHomeConfigs() {
        // The spinner is switched on here and off in the callback, whether or not the result holds
        // configs.
        binding.refreshLayout.setRefreshing(true);
        mViewModel.loadHomeConfig(userConfig.getCompanyId()).observe(getViewLifecycleOwner(), model -> {
            binding.refreshLayout.setRefreshing(false);
            if (model != null && model.getConfigs() != null) {
                List<HomeConfigModel.HomeConfigInfo> configs = model.getConfigs();
                // Each load starts from empty lists, so removed modules disappear on refresh; the
                // two local lists exist only for this pass.
                topEntries = new ArrayList<>();
                mallItems = new ArrayList<>();
                linearItems = new ArrayList<>();
                bannerItems = new ArrayList<>();
                featuredItems = new ArrayList<>();
                brandItems = new ArrayList<>();
                specialItems = new ArrayList<>();
                List<HomeConfigModel.HomeConfigInfo> brandSelectItems = new ArrayList<>();
                recommendItems = new ArrayList<>();
                List<HomeConfigModel.HomeConfigInfo> recommendGoods = new ArrayList<>();
                for (HomeConfigModel.HomeConfigInfo info : configs) {
                    // Module types that match no case are dropped.
                    switch (info.getModuleType()) {
                        case "关爱":
                            topEntries.add(info);
                            break;
                        case "公共专区":
                            mallItems.add(info);
                            break;
                        case "单位专区":
                            linearItems.add(info);
                            break;
                        case "精选商品":
                            bannerItems.add(info);
                            break;
                        case "精选专区":
                            featuredItems.add(info);
                            break;
                        case "店铺":
                            // Shop 1001 is expanded into four promo entries followed by the
                            // original, so it adds five items to the discount grid. Every other
                            // shop goes to the shop grid unchanged.
                            if (info.getShopId() != 1001) {
                                brandItems.add(info);
                            } else {
                                // 拆成4个推广位
                                for (int i = 0; i < 4; i++) {
                                    // Each promo entry gets its image from bannerUrls[i] and
                                    // sectionId i + 1, which openModuleLink later turns into a
                                    // section filter. It also copies the company, module, entry
                                    // type, project and shop ids.
                                    HomeConfigModel.HomeConfigInfo homeConfigInfo = new HomeConfigModel.HomeConfigInfo();
                                    homeConfigInfo.setBannerUrl(bannerUrls[i]);
                                    homeConfigInfo.setCompanyId(info.getCompanyId());
                                    homeConfigInfo.setModuleId(info.getModuleId());
                                    homeConfigInfo.setModuleType(info.getModuleType());
                                    homeConfigInfo.setEntryType(info.getEntryType());
                                    homeConfigInfo.setProjectId(info.getProjectId());
                                    homeConfigInfo.setShopId(info.getShopId());
                                    homeConfigInfo.setOtherSetting("{\"sectionId\":" + (i + 1) + "}");
                                    specialItems.add(homeConfigInfo);
                                }
                                specialItems.add(info);
                            }
                            break;
                        case "品牌精选":
                            brandSelectItems.add(info);
                            break;
                        case "品牌直购":
                            recommendItems.add(info);
                            break;
                        case "推荐专区":
                            recommendGoods.add(info);
                            break;
                    }
                }

                if (topEntries == null || topEntries.size() == 0) {
                    binding.caringRecycler.setVisibility(View.GONE);
                    binding.caringSpace.setVisibility(View.GONE);
                } else {
                    entryAdapter.setModules(topEntries);
                    binding.caringRecycler.setVisibility(View.VISIBLE);
                    binding.caringSpace.setVisibility(View.VISIBLE);
                }

                if (mallItems == null || mallItems.size() == 0) {
                    binding.publicRecycler.setVisibility(View.GONE);
                    binding.publicSpace.setVisibility(View.GONE);
                } else {
                    // At most eight public items are shown, two full rows of the four-column grid;
                    // subList keeps the first eight of the fresh list.
                    if (mallItems.size() > 8) {
                        mallItems = mallItems.subList(0, 8);
                    }
                    mallAdapter.setItems(mallItems);
                    binding.publicRecycler.setVisibility(View.VISIBLE);
                    binding.publicSpace.setVisibility(View.VISIBLE);
                }

                if (linearItems == null || linearItems.size() == 0) {
                    binding.unitRecycler.setVisibility(View.GONE);
                    binding.unitSpace.setVisibility(View.GONE);
                } else {
                    linearAdapter.setItems(linearItems);
                    binding.unitRecycler.setVisibility(View.VISIBLE);
                    binding.unitSpace.setVisibility(View.VISIBLE);
                }

                // The featured section is hidden for special companies or when there are no banner
                // items, and the featured grid is only filled when the banner is shown.
                if (AppHelper.isSpecialCompany() || bannerItems == null || bannerItems.size() == 0) {
                    binding.featureRoot.setVisibility(View.GONE);
                } else {
                    binding.featureRoot.setVisibility(View.VISIBLE);
                    BannerViewPager bannerView = binding.bannerView;
                    // Binding the banner to the fragment lifecycle lets it follow the fragment's
                    // lifecycle; create then builds the slides from the items.
                    bannerView.setLifecycleRegistry(getLifecycle());
                    bannerView.setAdapter(new BannerAdapter(getActivity(), entryClickListener));
                    bannerView.create(bannerItems);

                    if (featuredItems != null && featuredItems.size() != 0) {
                        featuredAdapter.setItems(featuredItems);
                    }
                }

                if (brandItems == null || brandItems.size() == 0) {
                    binding.shopRecycler.setVisibility(View.GONE);
                    binding.shopSpace.setVisibility(View.GONE);
                } else {
                    binding.shopRecycler.setVisibility(View.VISIBLE);
                    brandAdapter.setItems(brandItems);
                    binding.shopSpace.setVisibility(View.VISIBLE);
                }

                if (specialItems == null || specialItems.size() == 0) {
                    binding.discountShopRecycler.setVisibility(View.GONE);
                    binding.discountShopSpace.setVisibility(View.GONE);
                } else {
                    binding.discountShopRecycler.setVisibility(View.VISIBLE);
                    binding.discountShopSpace.setVisibility(View.VISIBLE);
                    specialAdapter.setItems(specialItems);
                }
                bannerGroups = new ArrayList<>();
                if (brandSelectItems.size() == 0) {
                    binding.brandSpace.setVisibility(View.GONE);
                    binding.brandBanner.setVisibility(View.GONE);
                } else {
                    // 每5个一组
                    for (int i = 0; i < brandSelectItems.size(); ) {
                        List<HomeConfigModel.HomeConfigInfo> subList = new ArrayList<>();
                        if (i + 5 < brandSelectItems.size()) {
                            subList = brandSelectItems.subList(i, i + 5);
                            i += 5;
                        } else {
                            subList = brandSelectItems.subList(i, brandSelectItems.size());
                            i = brandSelectItems.size();
                        }
                        bannerGroups.add(subList);
                    }

                    binding.brandSpace.setVisibility(View.VISIBLE);
                    binding.brandBanner.setVisibility(View.VISIBLE);
                    BannerViewPager brandBanner = binding.brandBanner;
                    brandBanner.setLifecycleRegistry(getLifecycle());
                    brandBanner.setAdapter(new BrandFeatureDelegate(getActivity(), entryClickListener));
                    brandBanner.create(bannerGroups);
                }

                // Special companies get neither the brand recommendations nor the mall sort
                // fragment, matching the hidden sections set up in onCreateView.
                if (!AppHelper.isSpecialCompany()) {
                    if (recommendItems != null && recommendItems.size() != 0) {
                        recommendAdapter.setConfigs(recommendItems);
                    }
                }

                if (!AppHelper.isSpecialCompany()) {
                    // The sort is category id 0, type 1, and is built only when recommended goods
                    // exist; otherwise null is passed.
                    HomeMallSortModel.MallSortInfo mallSort = null;
                    if (recommendGoods.size() != 0) {
                        mallSort = new HomeMallSortModel.MallSortInfo();
                        mallSort.setCatId(0L);
                        mallSort.setCatType(1L);
                        mallSort.setCatName("推荐商品");
                    }
                    showMallSort(mallSort);
                }
            }
        });
    }

    /**
     * Parses paramsStr as a JSON object into a map with Gson and joins every key and value into a
     * parameter string with StringUtils.appendParam. It then opens the URL with that data; a null
     * URL opens nothing.
     */
    public void openWebWithParams(String url, String paramsStr) {
        if (url != null) {
            Type gsonType = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            Gson gsonUtil = new Gson();
            HashMap<String, Object> tempMap = gsonUtil.fromJson(paramsStr, gsonType);
            Iterator iterator = tempMap.entrySet().iterator();
            String paramsParam = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                paramsParam = StringUtils.appendParam(paramsParam, entry.getKey(), entry.getValue());
            }

            WebActivity.startWebPageWithData(getActivity(), url, paramsParam);
        }
    }

    /**
     * Asks the view model for the shop login URL of a project, shop and target path; failures only
     * show the server message as a toast.
     */
    public void requestShopLink(Long projectId, Long shopId, String url, Long spbId) {
        mViewModel.loadShopEntries(projectId, shopId, url, spbId).observe(getViewLifecycleOwner(), result -> {
            if (result.success) {
                openShopLink((EntryShopModel) result.data);
            } else {
                AppHelper.showToast(result.message);
            }
        });
    }

    /**
     * Appends each login info entry to the URL as a query parameter, encoding values with
     * URLEncoder and sending empty or null values as empty strings.
     */
    public void openShopLink(EntryShopModel model) {
        if (model != null) {
            String url = model.getLoginUrl();
            for (Map.Entry<String, String> entry : model.getLoginInfo().entrySet()) {
                url = StringUtils.appendQueryParam(url, entry.getKey(), !TextUtils.isEmpty(entry.getValue()) ? URLEncoder.encode(entry.getValue()) : "");
            }
            WebActivity.startWebPage(getActivity(), url);
        }
    }

    public void initData() {
        // Falls back to a config built from the session user when the server returns none. Then
        // loadCompanyPhoto and loadHomeConfigs run, which must follow because both read
        // userConfig's company id.
        mViewModel.loadUserConfig().observe(getViewLifecycleOwner(), userConfig -> {
            if (userConfig != null) {
                HomeFragment.this.userConfig = userConfig;
            } else {
                HomeFragment.this.userConfig = new UserConfigModel();
                UserModel user = UserSession.getInstance().getUser();
                if (user != null) {
                    HomeFragment.this.userConfig.setUserId(user.getUserInfo().getUserId());
                    HomeFragment.this.userConfig.setCompanyId(user.getUserInfo().getCompanyId());
                }
            }
            loadCompanyPhoto();

            // 模块加载
            loadHomeConfigs();
        });

        // Runs right away, not after the config load, so the host is told about the page URL and
        // popup on every refresh.
        if (mListener != null) {
            mListener.onPageUrlChanged(pageUrl);
            mListener.onPopupChanged();
        }
    }

    public void showWeakPasswordDialog() {
        mViewModel.modifyPassword().observe(getViewLifecycleOwner(), result -> {
            if (result.getSuccess()) {
                ModifyPwdModel modifyPwdModel = result.getResultData();
                // The dialog opens only when the server flag is exactly "1".
                if (modifyPwdModel != null && "1".equals(modifyPwdModel.getIsTipModifyPwd())) {
                    ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity(), R.style.WeakPwdDialogStyle,
                            modifyPwdModel.getPhone());
                    // A non-empty password changes the password, and an empty one disables the
                    // account. Either way the dialog closes only on success, so after a failure
                    // the user can try again.
                    dialog.setOnPasswordListener(password -> {
                        if (!TextUtils.isEmpty(password)) {
                            mViewModel.changePassword(password).observe(getViewLifecycleOwner(), changeResult -> {
                                if (changeResult.getSuccess()) {
                                    AppHelper.showToast("修改密码成功");
                                    dialog.dismiss();
                                } else {
                                    AppHelper.showToast(changeResult.getMessage());
                                }
                            });
                        } else {
                            mViewModel.disableAccount().observe(getViewLifecycleOwner(), disableModel -> {
                                if (disableModel.getSuccess()) {
                                    AppHelper.showToast("禁用成功");
                                    dialog.dismiss();
                                } else {
                                    AppHelper.showToast(disableModel.getMessage());
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            } else {
                AppHelper.showToast(result.getMessage());
            }
        });
    }

    public void requestStoragePermission() {
        // The prompt stops for good once three denials are counted, and is skipped while the
        // expiring "main_storage_location" marker is present.
        String count = AppHelper.session.get("main_storage_location" + "_count");
        if ("3".equals(count)) {
            return;
        }
        if (!TextUtils.isEmpty(AppHelper.session.get("main_storage_location"))) {
            return;
        }
        // Asks for external storage writing plus coarse and fine location in one request, with an
        // explanation dialog before the system prompt.
        PermissionBuilder request = PermissionX.init(this).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        request.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));
        request.explainReasonBeforeRequest();
        request.onExplainRequestReason((r, permissions, rejectedList) -> {
            String content = getString(R.string.storage_location_tip);
            PermissionDialog dialog = new PermissionDialog(getActivity(), content, permissions);
            dialog.setPositiveText(getString(R.string.agree));
            dialog.setNegativeText(getString(R.string.not_agree));
            r.showRequestReasonDialog(dialog);
        });
        // Used when permissions were permanently denied, offering to go to the system settings.
        request.onForwardToSettings((forever, permissions) -> {
            String content = getString(R.string.never_ask_tip);
            PermissionDialog dialog = new PermissionDialog(getActivity(), content, permissions, false);
            forever.showForwardToSettingsDialog(dialog);
        });
        request.request((allGranted, grantedList, deniedList) -> {
            // Only a partial or full denial is recorded: it sets the marker with an expiry of 60 *
            // 60 * 24 and raises the count, 0 to 1 on the first denial and then by one each time,
            // until it reaches "3".
            if (!allGranted) {
                AppHelper.session.putWithExpiry("main_storage_location", "0", 60 * 60 * 24);
                String countStr = AppHelper.session.get("main_storage_location" + "_count");
                int count1 = 0;
                if (!TextUtils.isEmpty(countStr)) {
                    count1 = Integer.parseInt(countStr);
                    count1++;
                } else {
                    count1++;
                }
                AppHelper.session.put("main_storage_location" + "_count", String.valueOf(count1));
            }
        });
    }
}
