/*
 * Privacy consent screen that fills the window and cannot be cancelled by an outside touch or the
 * back key. buildContent assembles a styled notice in which two bracketed titles are clickable
 * spans that open the privacy policy and user agreement pages in WebActivity. Agreeing stores
 * confirmPrivacyPolicy as "true" through AppHelper.putSetting, dismisses, and then calls the
 * confirm listener. Declining dismisses and kills the app's own process. The listener therefore
 * only ever runs after consent has been recorded.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.PrivacyBaseBinding;
import app.common.AppHelper;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.training.R;

/**
 * 隐私政策对话框
 */
public class PrivacyPolicyDialog extends BaseConfirmDialog {

    public PrivacyPolicyDialog(Context context, int themeStyleId) {
        super(context, themeStyleId);
    }

    /**
     * The two link strings are styled first and then spliced between plain text segments.
     * Appending a Spanned to a SpannableStringBuilder copies its spans, so the links stay
     * clickable in the result.
     */
    public final SpannableStringBuilder buildContent() {
        SpannableStringBuilder privacyPolicyString = new SpannableStringBuilder();

        // 可点击的用户协议
        SpannableString userAgreementString = new SpannableString("《用户协议》");
        // Each click span opens its page through getContext(), which is the dialog's context, so a
        // link can be followed without closing the dialog.
        userAgreementString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://app.sample.example/MyCenter2/UserAgreement";
                WebActivity.startWebPage(getContext(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, 0, "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour and bold spans cover the same range as the click span, from 0 to the title
        // length, so the whole bracketed title is styled and tappable.
        userAgreementString.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F5")), 0, "《用户协议》".length(), 0);
        userAgreementString.setSpan(new StyleSpan(Typeface.BOLD), 0, "《用户协议》".length(), 0);

        // 可点击的隐私政策
        SpannableString privacyString = new SpannableString("《隐私政策》");
        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://app.sample.example/MyCenter2/UserPrivacy";
                WebActivity.startWebPage(getContext(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, 0, "《隐私政策》".length(), 0);
        privacyString.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F5")), 0, "《隐私政策》".length(), 0);
        privacyString.setSpan(new StyleSpan(Typeface.BOLD), 0, "《隐私政策》".length(), 0);

        privacyPolicyString.append("     感谢您使用我们的App！我们非常重视保护您的隐私及个人信息，依据最新的监管政策要求，更新了《隐私政策》（点击了解更新后的详情内容），特向您推送本提示。\n" +
                "     请您在使用（或继续使用）我们的产品或服务前仔细阅读本");
        // In the final text the privacy policy link comes first, joined to the user agreement link
        // by the connecting character.
        privacyPolicyString.append(privacyString);
        privacyPolicyString.append("及");
        privacyPolicyString.append(userAgreementString);
        privacyPolicyString.append("。\n" +
                "      您点击“同意”，即表示您已阅读并同意上述条款。我们将竭力保障您的合法权益与信息安全，并继续为您提供优质服务。");
        return privacyPolicyString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置dialog全屏显示
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // This flag and setCancelable(false) leave the two buttons as the only ways out of the
        // dialog.
        setCanceledOnTouchOutside(false);
        // 禁止返回键取消
        setCancelable(false);
        // The size change is applied before the content is set; the layout then fills the whole
        // window.
        getWindow().setAttributes(params);

        PrivacyBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.dialog_privacy_policy, null, false);
        binding.privacyText.setText(buildContent());
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it the titles
        // are styled but do nothing when tapped.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.notAgreeButton.setOnClickListener(v -> {
            dismiss();
            // 退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        binding.agreeButton.setOnClickListener(v -> {
            // The consent flag is saved before dismissing and notifying, so the stored setting is
            // already in place when the listener runs.
            AppHelper.putSetting("confirmPrivacyPolicy", "true");
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        setContentView(binding.getRoot());
    }
}
