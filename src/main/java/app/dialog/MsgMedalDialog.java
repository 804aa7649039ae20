/*
 * Medal award dialog that binds a MsgMedalInfo into its layout and shows the logged-in user's
 * name. It loads the badge image from the background image path when one is present. The main
 * button closes the dialog and then fires the confirm listener inherited from BaseConfirmDialog.
 * The close icon only dismisses, so the listener never runs on that path.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.GlideHelper;
import app.ui.binding.MedalItemBinding;
import app.user.UserSession;

import meta.uemapp.gfy.model.MsgMedalModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.training.R;

/**
 * 勋章信息对话框
 */
public class MsgMedalDialog extends BaseConfirmDialog {

    public Context mContext;
    public MsgMedalModel.MsgMedalInfo mMedalInfo;

    /**
     * The confirm callback the service tab sets: the user receives the medal.
     */
    public interface OnConfirmMedalListener extends OnConfirmListener {
    }

    public MsgMedalDialog(Context context, int themeResId, MsgMedalModel.MsgMedalInfo medalInfo) {
        super(context, themeResId);
        this.mContext = context;
        this.mMedalInfo = medalInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        MedalItemBinding binding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.dialog_msg_medal, null, false);
        
        // 绑定 MedalInfo 数据到 XML
        binding.setMedalInfo(mMedalInfo);
        
        // 加载勋章徽章图片（如果有，使用 Glide）
        if (TextUtils.isEmpty(mMedalInfo.getBackgroundImg())) {
            // An empty or null image path hides the badge view, and no image load is started.
            binding.medalBadge.setVisibility(android.view.View.GONE);
        } else {
            binding.medalBadge.setVisibility(android.view.View.VISIBLE);
            // The stored path is treated as relative and appended to the fixed host prefix.
            String badgeUrl = "https://app.sample.example/" + mMedalInfo.getBackgroundImg();
            GlideHelper.buildDefaultWithContext(mContext)
                    .load(badgeUrl)
                    .into(binding.medalBadge);
        }
        
        // 获取当前登录用户信息
        UserModel user = UserSession.getInstance().getUser();
        // Both the user and its nested info are checked. If either is missing, the name text keeps
        // whatever the layout binding supplied.
        if (user != null && user.getUserInfo() != null) {
            // 设置用户名
            binding.medalNameText.setText(user.getUserInfo().getUserName());
            
        }
        
        // 设置按钮点击事件
        binding.medalButton.setOnClickListener(v -> {
            // Dismissal comes before onConfirm, so the callback runs after the dialog has already
            // started closing.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        
        // 设置关闭按钮点击事件
        binding.medalIcon.setOnClickListener(v -> {
            dismiss();
        });
        
        setContentView(binding.getRoot());
        
        // 设置dialog大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full-screen window; the layout itself decides where the medal card sits.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // An outside touch closes the dialog like the close icon does, without calling the confirm
        // listener.
        setCanceledOnTouchOutside(true);
    }
}
