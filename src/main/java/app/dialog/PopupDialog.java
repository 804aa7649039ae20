/*
 * Promotional popup driven by PopupInfo.getType(). The image type shows a remote image that fires
 * the confirm listener when tapped, and the text type shows bound text with a close button. For
 * the image type, getPopCloseType() chooses between a close icon below the image and one in the
 * middle, and both icons dismiss without confirming. The window spans the full width, wraps its
 * height and closes on an outside touch.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.GlideHelper;
import app.ui.binding.PopupBaseBinding;

import meta.uemapp.gfy.model.PopupModel;
import meta.uemapp.training.R;

/**
 * 弹窗对话框
 */
public class PopupDialog extends BaseConfirmDialog {

    public Context mContext;
    public PopupModel.PopupInfo mPopupInfo;

    public PopupDialog(Context context, int themeResId, PopupModel.PopupInfo popupInfo) {
        super(context, themeResId);
        this.mContext = context;
        this.mPopupInfo = popupInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        PopupBaseBinding binding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.dialog_popup, null, false);
        
        // 绑定PopupInfo数据
        binding.setPopupInfo(mPopupInfo);
        
        // Both close icons are wired before the switch; the image branch below decides which one
        // is visible.
        binding.imageMiddleIv.setOnClickListener(v -> {
            dismiss();
        });
        binding.imageBottomIv.setOnClickListener(v -> {
            dismiss();
        });
        // 根据type类型显示不同的布局
        String type = mPopupInfo.getType();
        // A type other than the two literals leaves setContentView uncalled, so the dialog gets
        // none of this layout.
        switch (type) {
            case "图片":
                // 显示图片布局
                binding.contentLl.setVisibility(View.GONE);
                binding.bottomLl.setVisibility(View.VISIBLE);
                binding.imageTopIv.setVisibility(View.VISIBLE);
                // 加载图片URL
                String imageUrl = "https://app.sample.example/" + mPopupInfo.getPopupContent();
                GlideHelper.buildDefaultWithContext(mContext)
                        .load(imageUrl)
                        .placeholder(R.color.color_eee)
                        .error(R.color.color_eee)
                        .into(binding.imageTopIv);
                binding.imageTopIv.setOnClickListener(v -> {
                    // Confirm and dismiss both sit inside the null check, so a tap on the image
                    // does nothing when no listener is set.
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                        dismiss();
                    }
                });
                // Any non-zero close type, for example 1 or 2, shows the bottom icon. Only 0 shows
                // the middle icon.
                if (mPopupInfo.getPopCloseType() != 0) {
                    binding.imageBottomIv.setVisibility(View.VISIBLE);
                    binding.imageMiddleIv.setVisibility(View.GONE);
                } else {
                    binding.imageBottomIv.setVisibility(View.GONE);
                    binding.imageMiddleIv.setVisibility(View.VISIBLE);
                }
                setContentView(binding.getRoot());
                break;
            case "文字":
                // 显示文字布局
                binding.contentLl.setVisibility(View.VISIBLE);
                binding.bottomLl.setVisibility(View.GONE);
                // The text layout uses its own close button; the image close icons stay in the
                // hidden bottom section.
                binding.closeBtn.setOnClickListener(v -> dismiss());
                setContentView(binding.getRoot());
                break;
            default:
                break;
        }
        
        // 设置dialog大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
