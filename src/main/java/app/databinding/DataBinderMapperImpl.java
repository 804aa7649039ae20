/*
 * Turns a layout resource id plus its inflated root view into the matching generated
 * ViewDataBinding subclass. A static SparseIntArray, filled once when the class is initialised,
 * maps each known R.layout id to a local key from 1 to 41. getDataBinder looks up that key, checks
 * the root view's tag against the one string expected for that layout, and constructs the binding
 * with the given DataBindingComponent. An unknown layout id yields null, while a known id with a
 * missing or mismatched tag throws. collectDependencies names one more mapper, and the View[]
 * overload performs only the tag check before returning null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ActivityLoginBinding;
import app.ui.binding.ActivityNoticeBinding;
import app.ui.binding.ActivityNoticeMoreBinding;
import app.ui.binding.ChangePasswordBinding;
import app.ui.binding.CompanyCheckBinding;
import app.ui.binding.CompanyItemBinding2;
import app.ui.binding.ConfirmListBinding;
import app.ui.binding.ConfirmSearchBinding;
import app.ui.binding.DialogPermissionSettingBinding;
import app.ui.binding.GoodItemBinding;
import app.ui.binding.HomeFragmentBinding;
import app.ui.binding.HomeImageCardBinding;
import app.ui.binding.HomeImageItemBinding;
import app.ui.binding.HomePageBindingImpl;
import app.ui.binding.ImageLayoutBinding;
import app.ui.binding.ImageMaskBinding;
import app.ui.binding.ItemCaringBinding;
import app.ui.binding.ItemCenterCouponBinding;
import app.ui.binding.ItemPublicBinding;
import app.ui.binding.ItemSearchBinding;
import app.ui.binding.LoginOptionsBinding;
import app.ui.binding.MainFragmentBinding;
import app.ui.binding.MedalBinding;
import app.ui.binding.MedalMsgBinding;
import app.ui.binding.MemberCenterBinding;
import app.ui.binding.ModuleItemBinding;
import app.ui.binding.MsgDialogBinding;
import app.ui.binding.NoticeItemBinding2;
import app.ui.binding.NoticeMoreItemBinding;
import app.ui.binding.OptionsPickerBinding;
import app.ui.binding.PasswordBinding;
import app.ui.binding.PopNormalBinding;
import app.ui.binding.PopupBinding;
import app.ui.binding.PrivacyBinding;
import app.ui.binding.SearchBinding;
import app.ui.binding.TabContainerBinding;
import app.ui.binding.TextItemBindingImpl;
import app.ui.binding.TextRecyclerBinding;
import app.ui.binding.UpdateVersionBinding;
import app.ui.binding.WelfareBinding;
import app.ui.binding.WelfareBindingImpl;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.training.R;

/**
 * Its public surface is the layoutIds table, collectDependencies and the two getDataBinder
 * overrides. The private LAYOUT_ constants serve solely as the keys shared by that table and the
 * switch.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys run from 1 to 41 with no gaps or repeats. Each must stay above 0, because getDataBinder
     * reads 0 as "not mapped". Each must also be distinct, because two case labels with the same
     * value would not compile.
     */
    private static final int LAYOUT_ACTIVITYCHANGEPWD = 1;

    private static final int LAYOUT_ACTIVITYLOGIN = 2;

    private static final int LAYOUT_ACTIVITYMAIN = 3;

    private static final int LAYOUT_ACTIVITYNOTICE = 4;

    private static final int LAYOUT_ACTIVITYNOTICEMORE = 5;

    private static final int LAYOUT_ACTIVITYSEARCHGOODS = 6;

    private static final int LAYOUT_ACTIVITYSELECTCOMPANY = 7;

    private static final int LAYOUT_DIALOGAGREEMENT = 8;

    private static final int LAYOUT_DIALOGCHANGEWEAKPWD = 9;

    private static final int LAYOUT_DIALOGCOUPON = 10;

    private static final int LAYOUT_DIALOGCOUPONNORMAL = 11;

    private static final int LAYOUT_DIALOGFINANCE = 12;

    private static final int LAYOUT_DIALOGMSG = 13;

    private static final int LAYOUT_DIALOGMSGMEDAL = 14;

    private static final int LAYOUT_DIALOGNORMALCOMPANY = 15;

    private static final int LAYOUT_DIALOGPERMISSIONSETTING = 16;

    private static final int LAYOUT_DIALOGPOPUP = 17;

    private static final int LAYOUT_DIALOGPRIVACYPOLICY = 18;

    private static final int LAYOUT_DIALOGUPGRADE = 19;

    private static final int LAYOUT_DIALOGWELFAREMEDAL = 20;

    private static final int LAYOUT_FRAGMENTHOMEVS = 21;

    private static final int LAYOUT_FRAGMENTMYCENTER = 22;

    private static final int LAYOUT_FRAGMENTSERVICE = 23;

    private static final int LAYOUT_FRAGMENTUNIONDYNAMICS = 24;

    private static final int LAYOUT_ITEMCARING = 25;

    private static final int LAYOUT_ITEMCENTERCOUPON = 26;

    private static final int LAYOUT_ITEMCOMPANY = 27;

    private static final int LAYOUT_ITEMDISCOUNTSHOP = 28;

    private static final int LAYOUT_ITEMFEATURE = 29;

    private static final int LAYOUT_ITEMGOOD = 30;

    private static final int LAYOUT_ITEMMALLSORT = 31;

    private static final int LAYOUT_ITEMMODULELIST = 32;

    private static final int LAYOUT_ITEMMORENOTICE = 33;

    private static final int LAYOUT_ITEMNORMALCOMPANY = 34;

    private static final int LAYOUT_ITEMNOTICE = 35;

    private static final int LAYOUT_ITEMPUBLIC = 36;

    private static final int LAYOUT_ITEMSEARCH = 37;

    private static final int LAYOUT_ITEMSHOP = 38;

    private static final int LAYOUT_ITEMUNIT = 39;

    private static final int LAYOUT_LOGINOTHERTYPE = 40;

    /**
     * This is the highest key and equals the initial capacity passed to layoutIds below. A new
     * layout would take key 42. SparseIntArray grows past its initial capacity by itself, so the
     * 41 is a sizing hint, not a limit.
     */
    private static final int LAYOUT_LOGINTOP = 41;

    /**
     * Maps layout resource ids to the constants below. Unmapped ids read as 0, which both
     * getDataBinder methods treat as unknown.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(41);

    static {
        // The order of these puts does not matter, since SparseIntArray keeps its keys sorted.
        // Putting one resource id twice keeps only the later key. A layout left out here makes
        // getDataBinder return null for it, even though its case exists.
        layoutIds.put(R.layout.activity_change_pwd, LAYOUT_ACTIVITYCHANGEPWD);
        layoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIds.put(R.layout.activity_notice, LAYOUT_ACTIVITYNOTICE);
        layoutIds.put(R.layout.activity_notice_more, LAYOUT_ACTIVITYNOTICEMORE);
        layoutIds.put(R.layout.activity_search_goods, LAYOUT_ACTIVITYSEARCHGOODS);
        layoutIds.put(R.layout.activity_select_company, LAYOUT_ACTIVITYSELECTCOMPANY);
        layoutIds.put(R.layout.dialog_agreement, LAYOUT_DIALOGAGREEMENT);
        layoutIds.put(R.layout.dialog_change_weak_pwd, LAYOUT_DIALOGCHANGEWEAKPWD);
        layoutIds.put(R.layout.dialog_coupon, LAYOUT_DIALOGCOUPON);
        layoutIds.put(R.layout.dialog_coupon_normal, LAYOUT_DIALOGCOUPONNORMAL);
        layoutIds.put(R.layout.dialog_finance, LAYOUT_DIALOGFINANCE);
        layoutIds.put(R.layout.dialog_msg, LAYOUT_DIALOGMSG);
        layoutIds.put(R.layout.dialog_msg_medal, LAYOUT_DIALOGMSGMEDAL);
        layoutIds.put(R.layout.dialog_normal_company, LAYOUT_DIALOGNORMALCOMPANY);
        layoutIds.put(R.layout.dialog_permission_setting, LAYOUT_DIALOGPERMISSIONSETTING);
        layoutIds.put(R.layout.dialog_popup, LAYOUT_DIALOGPOPUP);
        layoutIds.put(R.layout.dialog_privacy_policy, LAYOUT_DIALOGPRIVACYPOLICY);
        layoutIds.put(R.layout.dialog_upgrade, LAYOUT_DIALOGUPGRADE);
        layoutIds.put(R.layout.dialog_welfare_medal, LAYOUT_DIALOGWELFAREMEDAL);
        // Example pair: R.layout.fragment_home_vs gets key 21, and case 21 builds
        // HomePageBindingImpl. Nothing but these two lines ties that layout to that class.
        layoutIds.put(R.layout.fragment_home_vs, LAYOUT_FRAGMENTHOMEVS);
        layoutIds.put(R.layout.fragment_my_center, LAYOUT_FRAGMENTMYCENTER);
        layoutIds.put(R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
        layoutIds.put(R.layout.fragment_union_dynamics, LAYOUT_FRAGMENTUNIONDYNAMICS);
        layoutIds.put(R.layout.item_caring, LAYOUT_ITEMCARING);
        layoutIds.put(R.layout.item_center_coupon, LAYOUT_ITEMCENTERCOUPON);
        layoutIds.put(R.layout.item_company, LAYOUT_ITEMCOMPANY);
        layoutIds.put(R.layout.item_discount_shop, LAYOUT_ITEMDISCOUNTSHOP);
        layoutIds.put(R.layout.item_feature, LAYOUT_ITEMFEATURE);
        layoutIds.put(R.layout.item_good, LAYOUT_ITEMGOOD);
        layoutIds.put(R.layout.item_mall_sort, LAYOUT_ITEMMALLSORT);
        layoutIds.put(R.layout.item_module_list, LAYOUT_ITEMMODULELIST);
        layoutIds.put(R.layout.item_more_notice, LAYOUT_ITEMMORENOTICE);
        layoutIds.put(R.layout.item_normal_company, LAYOUT_ITEMNORMALCOMPANY);
        layoutIds.put(R.layout.item_notice, LAYOUT_ITEMNOTICE);
        layoutIds.put(R.layout.item_public, LAYOUT_ITEMPUBLIC);
        layoutIds.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
        layoutIds.put(R.layout.item_shop, LAYOUT_ITEMSHOP);
        layoutIds.put(R.layout.item_unit, LAYOUT_ITEMUNIT);
        layoutIds.put(R.layout.login_other_type, LAYOUT_LOGINOTHERTYPE);
        layoutIds.put(R.layout.login_top, LAYOUT_LOGINTOP);
    }

    /**
     * Returns the mappers this one declares as dependencies: a new list holding a single base
     * adapters mapper. A fresh list and a fresh instance are created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added next.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The full package name is needed because this class has the same simple name,
        // DataBinderMapperImpl, which would otherwise refer to itself.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolution runs in three steps. The resource id becomes a local key through layoutIds, a key
     * above 0 requires a non-null tag on view, and the switch accepts only that layout's tag
     * string. Example: R.layout.item_good gives key 30, and a view tagged "layout/item_good_0"
     * returns a new GoodItemBinding. The same view passed with R.layout.item_shop gives key 38 and
     * throws, because case 38 expects "layout/item_shop_0".
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // This lookup is the only use of layoutId; from here on the method works on the local key
        // alone.
        int localizedLayoutId = layoutIds.get(layoutId);
        // An unmapped id skips the tag check and the switch and goes straight to return null. A
        // view without a tag therefore causes an error only for layouts this mapper knows.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A null tag fails for every known layout before any case runs. It throws
            // RuntimeException rather than the IllegalArgumentException used for a wrong tag, so a
            // caller catching only the latter will not catch this one.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each of the 41 cases either returns a new binding or throws, and none breaks out.
            // Control reaches the trailing null only for a key that has no label here.
            switch(localizedLayoutId) {
                // Every case follows this pattern. The string literal is the receiver of equals,
                // so a tag that is not a String, or a String for another layout, fails the match
                // and reaches the throw. Nothing here casts the tag.
                case  LAYOUT_ACTIVITYCHANGEPWD: {
                    if ("layout/activity_change_pwd_0".equals(tag)) {
                        return new ChangePasswordBinding(bindingComponent, view);
                    }
                    // The message names the expected layout and echoes the tag it received. For
                    // example, a root inflated from activity_login but passed with this id would
                    // report "Received: layout/activity_login_0".
                    throw new IllegalArgumentException("The tag for activity_change_pwd is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                // activity_main is built as TabContainerBinding. The class used by each case is
                // fixed here and is not derived from the layout name.
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new TabContainerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNOTICE: {
                    if ("layout/activity_notice_0".equals(tag)) {
                        return new ActivityNoticeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNOTICEMORE: {
                    if ("layout/activity_notice_more_0".equals(tag)) {
                        return new ActivityNoticeMoreBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice_more is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSEARCHGOODS: {
                    if ("layout/activity_search_goods_0".equals(tag)) {
                        return new SearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_goods is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSELECTCOMPANY: {
                    if ("layout/activity_select_company_0".equals(tag)) {
                        return new ConfirmSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_company is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGAGREEMENT: {
                    if ("layout/dialog_agreement_0".equals(tag)) {
                        return new PopNormalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_agreement is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCHANGEWEAKPWD: {
                    if ("layout/dialog_change_weak_pwd_0".equals(tag)) {
                        return new PasswordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_change_weak_pwd is invalid. Received: " + tag);
                }
                // dialog_coupon and dialog_coupon_normal have separate cases and separate classes:
                // WelfareBinding here and WelfareBindingImpl in the next case. Each constructor
                // receives the root of its own layout, so the two must not be swapped.
                case  LAYOUT_DIALOGCOUPON: {
                    if ("layout/dialog_coupon_0".equals(tag)) {
                        return new WelfareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_coupon is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCOUPONNORMAL: {
                    if ("layout/dialog_coupon_normal_0".equals(tag)) {
                        return new WelfareBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_coupon_normal is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFINANCE: {
                    if ("layout/dialog_finance_0".equals(tag)) {
                        return new OptionsPickerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_finance is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMSG: {
                    if ("layout/dialog_msg_0".equals(tag)) {
                        return new MsgDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_msg is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMSGMEDAL: {
                    if ("layout/dialog_msg_medal_0".equals(tag)) {
                        return new MedalMsgBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_msg_medal is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGNORMALCOMPANY: {
                    if ("layout/dialog_normal_company_0".equals(tag)) {
                        return new ConfirmListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_normal_company is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPERMISSIONSETTING: {
                    if ("layout/dialog_permission_setting_0".equals(tag)) {
                        return new DialogPermissionSettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPOPUP: {
                    if ("layout/dialog_popup_0".equals(tag)) {
                        return new PopupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_popup is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPRIVACYPOLICY: {
                    if ("layout/dialog_privacy_policy_0".equals(tag)) {
                        return new PrivacyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_privacy_policy is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGUPGRADE: {
                    if ("layout/dialog_upgrade_0".equals(tag)) {
                        return new UpdateVersionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_upgrade is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGWELFAREMEDAL: {
                    if ("layout/dialog_welfare_medal_0".equals(tag)) {
                        return new MedalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_welfare_medal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOMEVS: {
                    if ("layout/fragment_home_vs_0".equals(tag)) {
                        return new HomePageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_vs is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMYCENTER: {
                    if ("layout/fragment_my_center_0".equals(tag)) {
                        return new MemberCenterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_center is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSERVICE: {
                    if ("layout/fragment_service_0".equals(tag)) {
                        return new HomeFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTUNIONDYNAMICS: {
                    if ("layout/fragment_union_dynamics_0".equals(tag)) {
                        return new MainFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_union_dynamics is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCARING: {
                    if ("layout/item_caring_0".equals(tag)) {
                        return new ItemCaringBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_caring is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCENTERCOUPON: {
                    if ("layout/item_center_coupon_0".equals(tag)) {
                        return new ItemCenterCouponBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_center_coupon is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCOMPANY: {
                    if ("layout/item_company_0".equals(tag)) {
                        return new CompanyItemBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_company is invalid. Received: " + tag);
                }
                // item_discount_shop builds HomeImageCardBinding, while item_unit further down
                // builds HomeImageItemBinding. The names are close, so check the class against the
                // layout when editing either case.
                case  LAYOUT_ITEMDISCOUNTSHOP: {
                    if ("layout/item_discount_shop_0".equals(tag)) {
                        return new HomeImageCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discount_shop is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFEATURE: {
                    if ("layout/item_feature_0".equals(tag)) {
                        return new ImageLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_feature is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMGOOD: {
                    if ("layout/item_good_0".equals(tag)) {
                        return new GoodItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_good is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMALLSORT: {
                    if ("layout/item_mall_sort_0".equals(tag)) {
                        return new TextItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_mall_sort is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMODULELIST: {
                    if ("layout/item_module_list_0".equals(tag)) {
                        return new TextRecyclerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_module_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMORENOTICE: {
                    if ("layout/item_more_notice_0".equals(tag)) {
                        return new NoticeMoreItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_more_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMNORMALCOMPANY: {
                    if ("layout/item_normal_company_0".equals(tag)) {
                        return new CompanyCheckBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_normal_company is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMNOTICE: {
                    if ("layout/item_notice_0".equals(tag)) {
                        return new NoticeItemBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPUBLIC: {
                    if ("layout/item_public_0".equals(tag)) {
                        return new ItemPublicBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_public is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSEARCH: {
                    if ("layout/item_search_0".equals(tag)) {
                        return new ItemSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSHOP: {
                    if ("layout/item_shop_0".equals(tag)) {
                        return new ModuleItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_shop is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMUNIT: {
                    if ("layout/item_unit_0".equals(tag)) {
                        return new HomeImageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_unit is invalid. Received: " + tag);
                }
                // Each tag string has the form "layout/" plus the layout file name plus "_0", as
                // in "layout/login_other_type_0" here. A new case should follow the same form.
                case  LAYOUT_LOGINOTHERTYPE: {
                    if ("layout/login_other_type_0".equals(tag)) {
                        return new LoginOptionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_other_type is invalid. Received: " + tag);
                }
                // When adding a layout, put its id into layoutIds and add a case here with its
                // tag; otherwise getDataBinder returns null for it.
                case  LAYOUT_LOGINTOP: {
                    if ("layout/login_top_0".equals(tag)) {
                        return new ImageMaskBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_top is invalid. Received: " + tag);
                }
            }
        }
        // Null means this mapper has no binding for the id. It is also the result when layoutIds
        // holds a key that no case handles.
        return null;
    }

    /**
     * Overload for a layout whose root consists of several views. A null or empty array returns
     * null at once. Otherwise a known id still needs a tag on views[0] and throws RuntimeException
     * if it is missing. Because this method has no switch, a tagged first view of a known layout
     * also ends in null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This is tested before views[0] is read, so an empty array returns null rather than
        // throwing ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first element's tag is looked at; later views in the array are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
