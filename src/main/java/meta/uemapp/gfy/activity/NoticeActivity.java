/*
 * Shows one notice, chosen by the "noticeId" intent extra. onCreate checks the id, sets up the
 * header icons, then starts loadNotice and loadFiles, whose LiveData observers fill the binding
 * when the view model answers. The notice body is wrapped by buildHtml and shown in a WebView
 * whose client sends every link to WebActivity. Attachments become image thumbnails or tappable
 * download labels in tabRoot. A share popup is built on first use in showSharePopup and kept in
 * popupWindow, and setWindowAlpha dims the window while it is open and restores it on dismiss.
 */
package meta.uemapp.gfy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.databinding.GlideHelper;
import app.activity.BaseActivity;
import app.ui.binding.BaseNoticeBinding;
import app.ui.binding.PopItemBinding;
import app.common.AppHelper;
import app.support.DensityUtils;
import app.support.IconFontHelper;
import app.support.ImageUrlUtil;
import app.viewmodel.NoticeDetailViewModel;
import app.wechat.WeChatPay;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import meta.uemapp.gfy.model.NoticeFileModel;
import meta.uemapp.gfy.model.NoticeModel;
import meta.uemapp.training.R;

public class NoticeActivity extends BaseActivity {

    public BaseNoticeBinding binding;

    public NoticeDetailViewModel viewModel;

    /**
     * Holds the last model that loaded successfully; only loadNotice sets it, and it is also
     * pushed into the binding.
     */
    public NoticeModel notice;

    public void loadNotice(String noticeId) {
        viewModel.queryNoticeDetail(noticeId).observe(this, model -> {
            if (model.getSuccess()) {
                notice = model.getResultData();
                binding.setNotice(notice);
                String content = notice.getContent();
                // When the body ends with "<hr>", replace removes every "<hr>" in it, not just the
                // trailing one; a body without a trailing rule keeps all of its rules.
                if (content.endsWith("<hr>")) {
                    content = content.replace("<hr>","");
                }
                // With this base URL, relative links and image paths in the body resolve against
                // the portal host; the history URL is left null.
                binding.contentWeb.loadDataWithBaseURL("https://app.union-portal.example/", buildHtml(content), "text/html", "UTF-8", null);
                // The glyph from getIcon only draws if the icon font is set as the typeface, so
                // these two calls belong together.
                binding.titleText.setTypeface(IconFontHelper.getIconFont(context));

                binding.titleText.setText(IconFontHelper.getIcon("icon-riqi"));
            } else {
                AppHelper.showToast(model.getMessage());
            }
        });
    }

    public void loadFiles(String noticeId) {
        viewModel.queryNoticeFiles(noticeId).observe(this, model -> {
            if (model.getSuccess()) {
                // A null or empty list hides the whole attachment area and skips building any
                // views.
                if (model.getResultData() == null || model.getResultData().size() == 0) {
                    binding.tabRoot.setVisibility(View.GONE);
                    return;
                }
                List<NoticeFileModel> files = model.getResultData();
                binding.tabRoot.setVisibility(View.VISIBLE);
                LinearLayout layout = binding.tabRoot;
                // Old children are cleared so that a repeated emission rebuilds the list instead
                // of adding duplicates.
                layout.removeAllViews();
                for (NoticeFileModel item : files) {
                    // Each attachment URL is the portal host plus the file id, and isImageUrl on
                    // that string picks between a thumbnail and a text label.
                    String url = "https://app.union-portal.example/" + item.getFileId();
                    if (ImageUrlUtil.isImageUrl(url)) {
                        ImageView imageView = new ImageView(NoticeActivity.this.context);
                        // Loads with a grey colour as placeholder and error image, and rounds the
                        // corners by 4dp converted to pixels for this screen.
                        GlideHelper.withContext(NoticeActivity.this.context).load(url).placeholder(R.color.color_eee).error(R.color.color_eee).transform(new RoundedCorners(DensityUtils.dp2px(NoticeActivity.this.context, 4.0F))).into(imageView);
                        layout.addView(imageView);
                    } else {
                        TextView text = new TextView(NoticeActivity.this.context);
                        text.setTextColor(Color.parseColor("#0062cc"));
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        // The label starts with the download glyph, so it needs the icon font set
                        // on the next line to draw.
                        text.setText(IconFontHelper.getIcon("icon-xiazai") + item.getFileName());
                        text.setTypeface(IconFontHelper.getIconFont(context));
                        text.setGravity(Gravity.CENTER);
                        // url is a new local on each loop pass, so each label opens its own file
                        // through ACTION_VIEW, and the app that handles the link does the
                        // download.
                        text.setOnClickListener(view -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            NoticeActivity.this.context.startActivity(intent);
                        });
                        layout.addView(text);
                    }
                }
            } else {
                AppHelper.showToast(model.getMessage());
            }
        });
    }

    public PopupWindow popupWindow;

    public NoticeActivity() {
        new HashMap<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and then made the content view; the view model
        // comes from ViewModelProvider with the custom factory.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_notice, null, false);
        NoticeDetailViewModel.NoticeDetailViewModelFactory factory = new NoticeDetailViewModel.NoticeDetailViewModelFactory();
        viewModel = new ViewModelProvider(this, factory).get(NoticeDetailViewModel.class);
        setContentView(binding.getRoot());

        String noticeId = getIntent().getStringExtra("noticeId");
        // finish() does not end onCreate, so the return is needed to skip the setup and loading
        // when the id is missing or empty.
        if (TextUtils.isEmpty(noticeId)) {
            finish();
            AppHelper.showToast("noticeId 为空");
            return;
        }

        binding.countText.setText(IconFontHelper.getIcon("aui-icon-left"));
        binding.countText.setTypeface(IconFontHelper.getAuiFont(context));
        // Both countText and dateText close the screen.
        binding.countText.setOnClickListener(view -> {
            finish();
        });
        binding.dateText.setOnClickListener(view -> {
            finish();
        });

        binding.titleLabel.setText(IconFontHelper.getIcon("aui-icon-menu"));
        binding.titleLabel.setTypeface(IconFontHelper.getAuiFont(context));
        binding.titleLabel.setOnClickListener(view -> {
            showSharePopup(noticeId);
        });

        // Both requests start here, before the WebView settings below are applied; their results
        // arrive later through the observers.
        loadNotice(noticeId);
        loadFiles(noticeId);

        WebSettings webSettings = binding.contentWeb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);
        // Wide viewport plus overview mode fit the page to the screen width, LOAD_NO_CACHE fetches
        // again on each open, and network images are not blocked.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        binding.contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation from the body opens in WebActivity; returning true stops this
                // WebView from loading the URL itself.
                WebActivity.startWebPage(NoticeActivity.this.context, url);
                return true;
            }
        });
    }

    /**
     * The alpha applies to the whole activity window: 0.5 while the share popup is shown, and 1.0
     * restored by the popup's dismiss listener.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void showSharePopup(String noticeId) {
        // The popup is built on the first tap and reused after that; the noticeId captured by its
        // click listener is the one from that first call, which is this activity's id.
        if (popupWindow == null) {
            PopItemBinding ret = PopItemBinding.inflate(getLayoutInflater());
            popupWindow = new PopupWindow(ret.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ret.icon.setText(IconFontHelper.getIcon("aui-icon-share"));
            ret.icon.setTypeface(IconFontHelper.getAuiFont(context));
            ret.getRoot().setOnClickListener(view -> {
                try {
                    String url = "https://app.union-portal.example/Notice/NoticeItem.aspx?noticeId=" + noticeId;
                    // If sharing throws IOException, the error is logged and its message shown as
                    // a toast; the popup is dismissed either way.
                    WeChatPay.shareWebpage(1, url, "工会动态", "查看详情", null);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppHelper.showToast(e.getMessage());
                }
                popupWindow.dismiss();
            });
            // With a null background and outside touches on, a tap outside closes the popup, which
            // fires the dismiss listener and restores the window alpha.
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    NoticeActivity.this.setWindowAlpha(1.0F);
                }
            });
        }

        // Returning early keeps a second tap from showing the popup again or dimming the window
        // twice.
        if (popupWindow.isShowing()) {
            return;
        }

        // The offsets put the popup 80dp to the left of and 10dp below titleLabel's bottom-left
        // corner, converted to pixels.
        popupWindow.showAsDropDown(binding.titleLabel,
                -DensityUtils.dp2px(context, 80.0F),  DensityUtils.dp2px(context, 10.0F));
        setWindowAlpha(0.5f);
    }

    // Wraps the notice body so that images scale to the screen width.
    public final String buildHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + content + "</body></html>";
    }
}
