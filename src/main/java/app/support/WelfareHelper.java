/*
 * Shows a welfare dialog, either a medal or a coupon, and runs the claim that follows its confirm
 * button. showWelfareDialog must run first: it creates the view model and stores it, with the
 * activity, in static fields that receiveCoupon and claimWelfare read. Confirming leads to
 * receiveCoupon, which checks whether a signature is required. If it is, the signature is
 * collected and saved through SignDialog. claimWelfare is then called with the saved file name, or
 * with an empty one.
 */
package app.support;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import android.app.Activity;
import android.text.TextUtils;

import app.common.AppHelper;
import app.dialog.CouponDialog;
import app.dialog.SignDialog;
import app.dialog.WelfareMedalDialog;
import app.viewmodel.MessageViewModel;

import meta.uemapp.gfy.model.WelfareInfo;
import meta.uemapp.gfy.model.WelfareMedalModel;
import meta.uemapp.gfy.model.WelfareModel;
import meta.uemapp.training.R;

public class WelfareHelper {
    public static MessageViewModel viewModel;
    public static Activity activity;

    /**
     * 是否签署合同，再领取福利
     *
     * @param applyId 领取福利需要的申请id
     */
    public static void receiveCoupon(String applyId) {
        // Casting to LifecycleOwner requires the stored activity to be one; each observer is tied
        // to that activity's lifecycle.
        viewModel.getSignResult().observe((LifecycleOwner) activity, result -> {
            // Only a code of 1 with data present continues; anything else shows the error toast.
            if (result.data == null || result.code != 1) {
                AppHelper.showToast("领券异常");
                return;
            }

            if (result.data.getIsSignatureReceiveCoupon() == 1) { // 需要合同签名
                SignDialog signDialog = new SignDialog(activity, R.style.PrivacyDialogStyle);
                signDialog.setListener(fileId -> viewModel.saveSignature(fileId).observe((LifecycleOwner) activity, signResult -> {
                    if (signResult.data != null) {
                        claimWelfare(applyId, signResult.data.getFileName());
                    } else
                        AppHelper.showToast("保存签名失败");
                }));
                signDialog.show();

            } else { // 不需要，直接领取
                claimWelfare(applyId, "");
            }
        });
    }

    public static void claimWelfare(String applyId, String fileName) {
        AppHelper.showToast("领取中...");
        // The observer only shows a toast; no result reaches the caller.
        viewModel.claimCoupon(applyId, fileName).observe((LifecycleOwner) activity, model -> {
            if (model.getSuccess()) {
                AppHelper.showToast("领取成功");

            } else
                AppHelper.showToast("领取出现异常，请联系客服人员！");
        });
    }

    public static void showWelfareDialog(Activity activity, WelfareModel model) {
        MessageViewModel.MessageViewModelFactory factory = new MessageViewModel.MessageViewModelFactory();
        // ViewModelStore::new supplies a fresh store, so each call gets its own MessageViewModel
        // that the activity does not keep.
        viewModel = new ViewModelProvider(ViewModelStore::new, factory).get(MessageViewModel.class);
        WelfareHelper.activity = activity;
        WelfareInfo list = model.getList();
        // A non-empty medal id selects the medal flow. Both flows use the apply id, not the medal
        // id, for their requests.
        if (!TextUtils.isEmpty(list.getWelfareMedalId())) { // 展示勋章页面
            viewModel.getWelfareMedal(list.getWelfareApplyId()).observe((LifecycleOwner) WelfareHelper.activity, res -> {
                if (res.getSuccess()) {
                    WelfareMedalModel.MedalInfo info = res.getResultData().getMedal();
                    if (info == null) {
                        AppHelper.showToast("信息丢失");
                        return;
                    }
                    WelfareMedalDialog medalDialog = new WelfareMedalDialog(WelfareHelper.activity, R.style.PrivacyDialogStyle, info);
                    medalDialog.setOnConfirmListener(() -> receiveCoupon(list.getWelfareApplyId()));
                    medalDialog.show();
                } else
                    AppHelper.showToast(res.getMessage());
            });

        } else { // 展示优惠券
            CouponDialog couponDialog = new CouponDialog(WelfareHelper.activity, R.style.PrivacyDialogStyle, model);
            couponDialog.setOnConfirmListener(() -> receiveCoupon(list.getWelfareApplyId()));
            couponDialog.show();
        }
    }

}
