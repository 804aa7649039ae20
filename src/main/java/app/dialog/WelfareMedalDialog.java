/*
 * Displays a full-screen medal or coupon card built from the MedalInfo given at construction,
 * filling in an image, a value title, the signed-in user's name and a validity range. The action
 * button closes the dialog and then calls the confirmListener inherited from BaseConfirmDialog;
 * tapping the background image only closes it. medalInfo must be non-null before onCreate runs,
 * since every displayed field is read from it there.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.GlideHelper;
import app.ui.binding.MedalBaseBinding;
import app.user.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.gfy.model.WelfareMedalModel;
import meta.uemapp.training.R;

public class WelfareMedalDialog extends BaseConfirmDialog {
    public Context context;
    public WelfareMedalModel.MedalInfo medalInfo;

    public WelfareMedalDialog(Context context, int themeResId, WelfareMedalModel.MedalInfo info) {
        super(context, themeResId);
        this.context = context;
        this.medalInfo = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MedalBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_welfare_medal, null, false);
        binding.setMedalInfo(medalInfo);
        // With no background image name the icon view is removed from the layout; otherwise the
        // name is appended to a fixed base URL and loaded through GlideHelper.
        if (TextUtils.isEmpty(medalInfo.getBackgroundImg())) {
            binding.iconImage.setVisibility(View.GONE);
        } else {
            binding.iconImage.setVisibility(View.VISIBLE);
            GlideHelper.withContext(context)
                    .load("https://cdn.example/" + medalInfo.getBackgroundImg())
                    .into(binding.iconImage);
        }
        binding.titleText.setText(medalInfo.getParvalue() + "元" + medalInfo.getCouponTypeName());
        UserModel userModel = UserSession.getInstance().getUser();
        if (userModel != null && userModel.getUserInfo() != null) {
            binding.nameText.setText(userModel.getUserInfo().getUserName());
        }
        // Both dates are expected in the first pattern and are reformatted to the second; if
        // either fails to parse, the catch shows both raw strings unchanged, so the range is never
        // half formatted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat resultSdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            binding.dateText.setText(String.format("%s -- %s", resultSdf.format(sdf.parse(medalInfo.getBeginDate())), resultSdf.format(sdf.parse(medalInfo.getExpiredDate()))));
        } catch (ParseException e) {
            binding.dateText.setText(String.format("%s -- %s", medalInfo.getBeginDate(), medalInfo.getExpiredDate()));
            e.printStackTrace();
        }
        binding.actionButton.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        binding.bgImage.setOnClickListener(v -> dismiss());

        // Width and height are forced to MATCH_PARENT after the content is set, so the dialog
        // window covers the whole screen.
        setContentView(binding.getRoot());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
