/*
 * Abstract data-binding base for a member page with final typed references to its profile, count,
 * consultation, order, coupon and settings views. MemberCenterBinding hands them in once through
 * the constructor. It also carries a settable fragment reference and leaves setViewModel, which
 * takes a CenterViewModel, to the subclass. Several fields are named differently from the
 * constructor parameter that fills them. To trace a view back to its layout id, follow the
 * constructor assignments rather than the field name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.CenterViewModel;

public abstract class MemberCenterBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout afterSalesRoot;

  @NonNull
  public final LinearLayout allCouponRoot;

  @NonNull
  public final LinearLayout allOrderRoot;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout clearCache;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView consultAvailable;

  @NonNull
  public final LinearLayout consultAvailableRoot;

  @NonNull
  public final TextView consultComplete;

  @NonNull
  public final LinearLayout consultCompleteRoot;

  /**
   * Filled from the consultRoot parameter; unlike the consult sub-roots, it is a FrameLayout.
   */
  @NonNull
  public final FrameLayout consultLayout;

  @NonNull
  public final TextView consultWait;

  @NonNull
  public final LinearLayout consultWaitRoot;

  /**
   * Holds the view passed as countRoot.
   */
  @NonNull
  public final LinearLayout casLayout;

  /**
   * Holds the view passed as couponRoot; MemberCenterBinding supplies the coupon_root view here.
   */
  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final RecyclerView couponRecycler;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final Button customer;

  @NonNull
  public final TextView department;

  /**
   * Holds the view passed as emptyCoupon.
   */
  @NonNull
  public final ImageView couponEmpty;

  @NonNull
  public final LinearLayout memberRecharge;

  @NonNull
  public final ImageView message;

  @NonNull
  public final LinearLayout myAddress;

  @NonNull
  public final LinearLayout myCard;

  @NonNull
  public final LinearLayout myCouponRoot;

  @NonNull
  public final TextView myCoupon;

  /**
   * Holds the view passed as myMedal, which is separate from myMedalRoot.
   */
  @NonNull
  public final LinearLayout medalEntry;

  @NonNull
  public final LinearLayout myMedalRoot;

  @NonNull
  public final TextView myMedalText;

  /**
   * Holds the view passed as myPoint; pointsLayout holds myPointRoot instead.
   */
  @NonNull
  public final LinearLayout pointsEntry;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final TextView myPointText;

  /**
   * Holds the TextView passed as noticeDot.
   */
  @NonNull
  public final TextView messageBadge;

  /**
   * Holds the view passed as payPassword.
   */
  @NonNull
  public final LinearLayout changePassword;

  @NonNull
  public final TextView phone;

  @NonNull
  public final LinearLayout service;

  @NonNull
  public final LinearLayout setting;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Holds the view passed as userDisabled.
   */
  @NonNull
  public final LinearLayout cancelAccount;

  @NonNull
  public final ImageView userInfo;

  @NonNull
  public final TextView userName;

  /**
   * Holds the TextView passed as waitDeliver, not the waitDeliverIcon image.
   */
  @NonNull
  public final TextView pendingSendBadge;

  @NonNull
  public final LinearLayout waitDeliverRoot;

  /**
   * Holds the TextView passed as waitPay.
   */
  @NonNull
  public final TextView pendingPayBadge;

  @NonNull
  public final LinearLayout waitPayRoot;

  /**
   * Holds the TextView passed as waitReceive.
   */
  @NonNull
  public final TextView pendingReceiveBadge;

  @NonNull
  public final LinearLayout waitReceiveRoot;

  /**
   * The list is positional: MemberCenterBinding passes its bindings slots in exactly this order.
   * Reordering a parameter without changing that caller would put a view into the wrong field.
   */
  public MemberCenterBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView afterSales, LinearLayout afterSalesRoot, LinearLayout allCouponRoot,
      LinearLayout allOrderRoot, ImageView avatar, ImageView back, LinearLayout clearCache,
      TextView company, TextView consultAvailable, LinearLayout consultAvailableRoot,
      TextView consultComplete, LinearLayout consultCompleteRoot, FrameLayout consultRoot,
      TextView consultWait, LinearLayout consultWaitRoot, LinearLayout countRoot,
      LinearLayout couponRoot, RecyclerView couponRecycler, TextView couponTitle, Button customer,
      TextView department, ImageView emptyCoupon, LinearLayout memberRecharge, ImageView message,
      LinearLayout myAddress, LinearLayout myCard, LinearLayout myCouponRoot, TextView myCoupon,
      LinearLayout myMedal, LinearLayout myMedalRoot, TextView myMedalText, LinearLayout myPoint,
      LinearLayout myPointRoot, TextView myPointText, TextView noticeDot, LinearLayout payPassword,
      TextView phone, LinearLayout service, LinearLayout setting, SwipeRefreshLayout swipeRefresh,
      TextView title, LinearLayout userDisabled, ImageView userInfo, TextView userName,
      ImageView waitDeliverIcon, TextView waitDeliver, LinearLayout waitDeliverRoot,
      ImageView waitPayIcon, TextView waitPay, LinearLayout waitPayRoot,
      ImageView waitReceiveIcon, TextView waitReceive, LinearLayout waitReceiveRoot) {
    // ViewDataBinding is set up with the component, root and local field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.afterSalesRoot = afterSalesRoot;
    this.allCouponRoot = allCouponRoot;
    this.allOrderRoot = allOrderRoot;
    this.avatar = avatar;
    this.clearCache = clearCache;
    this.company = company;
    this.consultAvailable = consultAvailable;
    this.consultAvailableRoot = consultAvailableRoot;
    this.consultComplete = consultComplete;
    this.consultCompleteRoot = consultCompleteRoot;
    this.consultLayout = consultRoot;
    this.consultWait = consultWait;
    this.consultWaitRoot = consultWaitRoot;
    this.casLayout = countRoot;
    this.memberLayout = couponRoot;
    this.couponRecycler = couponRecycler;
    this.couponTitle = couponTitle;
    this.customer = customer;
    this.department = department;
    this.couponEmpty = emptyCoupon;
    this.memberRecharge = memberRecharge;
    this.message = message;
    this.myAddress = myAddress;
    this.myCard = myCard;
    this.myCouponRoot = myCouponRoot;
    this.myCoupon = myCoupon;
    this.medalEntry = myMedal;
    this.myMedalRoot = myMedalRoot;
    this.myMedalText = myMedalText;
    this.pointsEntry = myPoint;
    this.pointsLayout = myPointRoot;
    this.myPointText = myPointText;
    this.messageBadge = noticeDot;
    this.changePassword = payPassword;
    this.phone = phone;
    this.service = service;
    this.setting = setting;
    this.swipeRefresh = swipeRefresh;
    this.cancelAccount = userDisabled;
    this.userInfo = userInfo;
    this.userName = userName;
    this.pendingSendBadge = waitDeliver;
    this.waitDeliverRoot = waitDeliverRoot;
    this.pendingPayBadge = waitPay;
    this.waitPayRoot = waitPayRoot;
    this.pendingReceiveBadge = waitReceive;
    this.waitReceiveRoot = waitReceiveRoot;
  }

  /**
   * MemberCenterBinding implements this with an empty body, so there it changes no view.
   */
  public abstract void setViewModel(@Nullable CenterViewModel viewModel);

  /** The screen that owns these views; the layout's fragment variable, which no expression reads. */
  @Nullable
  public app.home.ui.MyCenterFragment fragment;

  /**
   * A plain assignment with no rebind request, so setting it does not touch any bound view.
   */
  public void setFragment(@Nullable app.home.ui.MyCenterFragment fragment) {
    this.fragment = fragment;
  }
}
