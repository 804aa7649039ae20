/*
 * Message popup whose layout is chosen from MsgModel.getMessageType(). It shows one of three
 * layouts and hides the other two. Birthday messages show HTML content under a rounded local
 * banner image. Lottery notices show a tappable picture that opens a web page built from the
 * message's object id. Any other type falls back to the generic layout. Each branch wires its own
 * close button to dismiss(). The window wraps its content and closes on a touch outside it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.databinding.GlideHelper;
import app.ui.binding.MsgBaseBinding;
import app.support.DensityUtils;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.MsgModel;
import meta.uemapp.training.R;

/**
 * 自定义消息对话框
 */
public class MsgDialog extends AlertDialog {

    public Context mContext;
    public MsgModel mMsg;

    public MsgDialog(Context context, int themeResId, MsgModel msg) {
        super(context, themeResId);
        this.mContext = context;
        this.mMsg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mMsg must be non-null, because getMessageType() is called on it unconditionally. Binding
        // the model lets the layout fill its own fields; only the type-specific views are set by
        // hand below.
        super.onCreate(savedInstanceState);

        // 加载布局
        MsgBaseBinding binding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.dialog_msg, null, false);
        
        // 绑定 MsgModel 数据到 XML
        binding.setMsgModel(mMsg);
        
        // 根据消息类型显示不同的布局
        String msgType = mMsg.getMessageType();
        // With the literal on the left of equals, a null message type falls through to the generic
        // branch instead of throwing.
        if ("生日祝福".equals(msgType)) {
            // 生日祝福类型
            binding.birthdayLayout.setVisibility(android.view.View.VISIBLE);
            binding.normalLayout.setVisibility(android.view.View.GONE);
            binding.pictureLayout.setVisibility(android.view.View.GONE);
            
            // 设置关闭按钮点击事件
            binding.birthdayCloseBtn.setOnClickListener(v -> dismiss());
            
            // 设置内容（支持HTML）
            String content = mMsg.getContent();
            // Html.fromHtml turns markup in the content into styled text, so the content is
            // treated as HTML rather than plain text.
            binding.birthdayContent.setText(Html.fromHtml(content));
            
            // 设置顶部图片（使用Glide从本地资源加载）
            GlideHelper.buildDefaultWithContext(mContext)
                    .load(R.mipmap.msg_birthday_bg)
                    .placeholder(R.color.color_eee)
                    .error(R.color.color_eee)
                    .transform(new RoundedCorners(DensityUtils.dp2px(mContext, 10)))
                    .into(binding.birthdayTop);
        } else if ("抽奖通知".equals(msgType)) {
            // 抽奖通知类型（图片直接跳转WebPage）
            binding.birthdayLayout.setVisibility(android.view.View.GONE);
            binding.normalLayout.setVisibility(android.view.View.GONE);
            binding.pictureLayout.setVisibility(android.view.View.VISIBLE);
            
            // 设置关闭按钮点击事件
            binding.pictureCloseBtn.setOnClickListener(v -> dismiss());
            
            // 设置图片点击事件，跳转到指定WebPage
            binding.pictureImage.setOnClickListener(v -> {
                // The address is built when the image is tapped, from the message's object id
                // appended as the id query value. The dialog is dismissed right after the web page
                // is started.
                String url = "https://app.sample.example/Lottery/Index.aspx?id=" + mMsg.getMsgObjectId();
                WebActivity.startWebPage(mContext, url);
                dismiss(); // 关闭dialog
            });
        } else {
            // 一般类型
            binding.birthdayLayout.setVisibility(android.view.View.GONE);
            binding.normalLayout.setVisibility(android.view.View.VISIBLE);
            binding.pictureLayout.setVisibility(android.view.View.GONE);
            
            // 设置关闭按钮点击事件
            binding.closeBtn.setOnClickListener(v -> dismiss());
        }
        
        // Content is attached after all branches have run, so the view the window receives already
        // has its final visibilities and listeners.
        setContentView(binding.getRoot());
        
        // 设置dialog大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Together with the close buttons, an outside touch gives every message type a second way
        // to close.
        setCanceledOnTouchOutside(true);
    }
}
