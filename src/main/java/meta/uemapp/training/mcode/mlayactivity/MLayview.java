/*
 * Manages a chain of full-screen web page layers stacked on one Activity, linked both ways through
 * previous and next references. create inflates a layer with a progress bar, a GifView and an
 * MWebView, and adds it hidden to the activity's content. show loads a URL or runs JavaScript,
 * records the layer as the static current one and makes it the only visible layer. When an earlier
 * layer was visible, show scales this one in; when a later layer was visible, it scales that one
 * out and blanks it. showNewLay moves forward by reusing the next layer, appending a new one, or,
 * once the chain has ten layers, moving the second layer to the end.
 */
package meta.uemapp.training.mcode.mlayactivity;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import meta.mhelper.FileHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.R;
import meta.uemapp.training.appcode.AppGlobal;
import meta.uemapp.training.mcode.mview.GifView;

/**
 * 1、该类用于管理Webview
 * <p>
 * 2、调用方式
 * 一个页面中调用以下示例：
 * <p>
 * private MLayview _mLayview;
 * //创建页面
 * _mLayview = (new MLayview()).create(_this);
 * <p>
 * //隐藏progressBar
 * _mLayview.set_isDisplayProgressBar(false);
 * <p>
 * //不使用动画显示页面
 * _mLayview.set_isDisplayAnimation(false);
 * <p>
 * //显示指定URL页面
 * _mLayview.show("http://app.example:8081/login");
 */
public class MLayview {


    /**
     * A static monitor shared by every instance; show holds it while it switches the current layer
     * and visibility.
     */
    static private Object _lockObject = false;

    //当前页面
    static private MLayview _currentLay;
    //页面控件
    private View _lay = null;
    //进度条
    private ProgressBar _progressBar = null;
    //页面显示内容
    private MWebView _webView = null;
    private GifView _imageView = null;
    //上一个页面
    private MLayview _mlayview_previous = null;
    //下一个页面
    private MLayview _mlayview_next = null;
    /**
     * Set once by create. A non-null value marks the layer as created, so a second create on it
     * returns null.
     */
    private Activity _activity = null;

    //是否显示进度条
    private boolean _isDisplayProgressBar = true;
    //是否使用动画显示页面
    private boolean _isDisplayAnimation = true;

    public MLayview() {
    }

    public boolean get_isDisplayProgressBar() {
        return _isDisplayProgressBar;
    }

    public boolean get_isDisplayAnimation() {
        return _isDisplayAnimation;
    }

    public View get_lay() {
        return _lay;
    }

    public ProgressBar get_progressBar() {
        return _progressBar;
    }

    public GifView get_imageView() {
        return _imageView;
    }

    public WebView get_webView() {
        return _webView;
    }

    public Activity get_activity() {
        return _activity;
    }

    /**
     * Falls back to the first layer of this chain when no layer has been shown yet. The field is
     * static, so once set it is shared by all layers.
     */
    public MLayview getCurrentLay() {
        if (_currentLay == null) {
            _currentLay = this.getFirstLay();
        }
        return _currentLay;
    }

    public MLayview getPreviousLay() {
        return _mlayview_previous;
    }

    public MLayview getNextLay() {
        return _mlayview_next;
    }

    public MLayview getFirstLay() {
        MLayview cur = this;
        MLayview pre = this._mlayview_previous;
        while (pre != null) {
            cur = pre;
            pre = pre._mlayview_previous;
        }
        return cur;
    }

    /**
     * Counts this layer plus every layer before and after it; for A, B, C called on B, this gives
     * 1 + 1 + 1 = 3.
     */
    public int getLayCount() {
        int result = 1;

        MLayview pre = this._mlayview_previous;
        while (pre != null) {
            pre = pre._mlayview_previous;
            result++;
        }
        MLayview next = this._mlayview_next;
        while (next != null) {
            next = next._mlayview_next;
            result++;
        }

        return result;
    }

    /**
     * Zero-based position from the head, found by counting previous links; in A, B, C, A is 0 and
     * C is 2.
     */
    public int getLayIndex() {
        int result = 0;

        MLayview pre = this._mlayview_previous;
        while (pre != null) {
            pre = pre._mlayview_previous;
            result++;
        }

        return result;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (_lay != null) {
            if (_lay.getParent() != null) {
                ((ViewGroup) _lay.getParent()).removeView(_lay);
                _lay = null;
            }
        }
        if (_webView != null) {
            _webView.destroy();
            _webView = null;
        }
    }

    // 输出日志
    private void _outputDebug(String text, Object... args) {
        // Messages go through String.format, so a literal percent sign in text needs escaping as
        // %%.
        Log.d("MLayview", String.format(text, args));
    }

    // 是否输出调试信息
    private boolean _isOutputDebug() {

        // Always true, so every debug message is logged.
        return true;
    }

    //region 设置属性接口

    // 设置是否显示进度条
    public MLayview set_isDisplayProgressBar(boolean _isDisplayProgressBar) {
        // Returns this so setters can be chained; the value takes effect the next time create or
        // show reads it.
        this._isDisplayProgressBar = _isDisplayProgressBar;
        return this;
    }

    // 设置是否显示动画
    public MLayview set_isDisplayAnimation(boolean _isDisplayAnimation) {
        this._isDisplayAnimation = _isDisplayAnimation;
        return this;
    }

    // 创建Lay
    public MLayview create(Activity activity) {
        //检查活动
        if (activity == null) {
            // Returns null instead of throwing, both here and for a repeated create on the same
            // instance.
            _outputDebug("创建MLayview未指定Activity");
            return null;
        }
        if (_activity != null) {
            _outputDebug("重复创建MLayview");
            return null;
        }

        //加载Lay
        this._activity = activity;
        // Inflated with no parent, so the full-screen size comes from the layout params passed to
        // addContentView below.
        this._lay = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.mlayview, null);
        this._progressBar = (ProgressBar) _lay.findViewById(R.id.mlayview_progressBar);
        this._imageView = (GifView) _lay.findViewById(R.id.mlayview_imageview);
        this._webView = (MWebView) _lay.findViewById(R.id.mlayview_webview);
        // Gives the web view a reference back to its owning layer.
        this._webView.setMLayview(this);

        //隐藏进度条
        _progressBar.setVisibility(_isDisplayProgressBar ? View.VISIBLE : View.GONE);
        _imageView.setVisibility(View.GONE);
        _webView.setVisibility(View.VISIBLE);

        //隐藏当前Lay
        _lay.setVisibility(View.GONE);
        //显示到活动上
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each create adds the layer above earlier ones in the activity's content frame, and it
        // stays GONE until show runs.
        this._activity.addContentView(_lay, layoutParam);

        return this;
    }

    public void show(String url) {
        show(url, null);
    }

    //显示URL对应页面
    public void show(String url, String js) {
        // Only a layer built by create has a view; otherwise show just logs and returns.
        if (_lay == null) {
            _outputDebug("未创建MLayview");
            return;
        }

        Log.d("Mlayview", "layCount:" + getLayCount() + " layIndex:" + getLayIndex());

        try {
            synchronized (_lockObject) {
                _currentLay = this;

                // A non-empty URL takes precedence. The script runs only when the URL is empty,
                // and with both empty only visibility changes.
                if (!StringHelper.isNullOrEnpty(url)) {
                    //显示进度条
                    _progressBar.setVisibility(_isDisplayProgressBar ? View.VISIBLE : View.GONE);
                    _webView.loadUrl(url);
                } else if (!StringHelper.isNullOrEnpty(js)) {
                    _webView.evaluateJs(js);
                }
                if (_isOutputDebug())
                    _outputDebug("show %s", _webView.getUrl());

                //判断是否前面一个Lay
                boolean isHasPreLayVisibility = false;
                // Searches backwards for any visible earlier layer, which marks this as a forward
                // move.
                MLayview preLay = this._mlayview_previous;
                while (preLay != null) {
                    if (preLay.get_lay().getVisibility() == View.VISIBLE) {
                        isHasPreLayVisibility = true;
                        break;
                    }
                    preLay = preLay._mlayview_previous;
                }

                //前面有显示中的Lay
                if (isHasPreLayVisibility) {
                    //判断当前页是否显示
                    if (_lay.getVisibility() != View.VISIBLE) {
                        _lay.setVisibility(View.VISIBLE);
                    }
                    //显示进度条
                    _progressBar.setVisibility(_isDisplayProgressBar ? View.VISIBLE : View.GONE);

                    if (_isDisplayAnimation) {
                        AnimationSet showAnimation = new AnimationSet(true);
                        // Scales the width from 10% to full over 300 ms while the height stays
                        // fixed. The pivot sits at 1.3 times the layer's width and at its bottom
                        // edge, so the page grows in from the right.
                        ScaleAnimation showAni = new ScaleAnimation(0.1f, 1.0f, 1, 1, Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, 1f);
                        showAni.setDuration(300);
                        showAnimation.addAnimation(showAni);
                        showAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The 8 px left padding used during the animation is removed here.
                                // The other layers are hidden only now, so the previous page stays
                                // behind until the new one covers it.
                                _lay.setPadding(0, 0, 0, 0);
                                //隐藏非当前Lay
                                _hideNotCurrentLay();
                                if (_isOutputDebug())
                                    _outputDebug("show动画结束");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        _lay.setPadding(8, 0, 0, 0);
                        if (_isOutputDebug())
                            _outputDebug("show动画开始");
                        _lay.clearAnimation();
                        _lay.startAnimation(showAnimation);
                    } else {
                        _lay.setPadding(0, 0, 0, 0);
                        //隐藏非当前Lay
                        _hideNotCurrentLay();
                    }
                    // The forward move is handled, so the later-layer check below is skipped.
                    return;
                }

                isHasPreLayVisibility = false;

                //判断下一个页面
                MLayview nextLay = this._mlayview_next;
                MLayview showLay2 = null;
                while (nextLay != null) {
                    if (nextLay.get_lay().getVisibility() == View.VISIBLE) {
                        isHasPreLayVisibility = true;
                        showLay2 = nextLay;
                        break;
                    }
                    nextLay = nextLay._mlayview_next;
                }

                //判断是否后面一个Lay
                if (isHasPreLayVisibility) {
                    //判断当前页是否显示
                    if (_lay.getVisibility() != View.VISIBLE) {
                        // This layer is shown underneath. Layers added later sit above it in the
                        // content frame, so the leaving layer covers it until its animation ends.
                        _lay.setVisibility(View.VISIBLE);
                    }
                    //显示下一个页面，而后关闭Lay2
                    if (showLay2.get_isDisplayAnimation()) {
                        AnimationSet hideAnimation = new AnimationSet(true);
                        // The mirror of the entry animation: the width shrinks from full to zero
                        // around the same right-hand pivot over 300 ms.
                        ScaleAnimation hideAni = new ScaleAnimation(1.0f, 0f, 1, 1, Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, 1f);
                        hideAni.setDuration(300);
                        hideAnimation.addAnimation(hideAni);
                        final MLayview showLay = showLay2;
                        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //隐藏非当前Lay
                                _hideNotCurrentLay();
                                // The layer that left is blanked and its history cleared, so its
                                // old page is not kept when showNewLay reuses it.
                                showLay.get_webView().loadUrl("about:blank");
                                showLay.get_webView().clearHistory();
                                if (_isOutputDebug())
                                    _outputDebug("hide动画结束");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        if (_isOutputDebug())
                            _outputDebug("hide动画开始");
                        showLay2.get_lay().clearAnimation();
                        showLay2.get_lay().startAnimation(hideAnimation);
                    } else {
                        //隐藏非当前Lay
                        _hideNotCurrentLay();
                        showLay2.get_webView().loadUrl("about:blank");
                        showLay2.get_webView().clearHistory();
                    }
                    return;
                }

                //没有其他页面
                if (_lay.getVisibility() != View.VISIBLE) {
                    _lay.setPadding(0, 0, 0, 0);
                    _lay.setVisibility(View.VISIBLE);
                }

                //隐藏非当前Lay
                _hideNotCurrentLay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //隐藏当前页面之前和之后的页面页面
    private void _hideNotCurrentLay() {
        // Uses the static current layer, not this one, so it hides the layers around whichever
        // layer show set last.
        MLayview preLay = getCurrentLay()._mlayview_previous;
        while (preLay != null) {
            if (preLay.get_lay().getVisibility() == View.VISIBLE) {
                preLay.get_lay().setVisibility(View.GONE);
            }
            preLay = preLay._mlayview_previous;
        }
        MLayview nextLay = getCurrentLay()._mlayview_next;
        while (nextLay != null) {
            if (nextLay.get_lay().getVisibility() == View.VISIBLE) {
                nextLay.get_lay().setVisibility(View.GONE);
            }
            nextLay = nextLay._mlayview_next;
        }
    }

    //region 显示新页面


    //显示新页面
    public void showNewLay(String url) {

        // Three cases: reuse an existing next layer, append a new one while the chain has fewer
        // than ten, or recycle the second layer.
        MLayview next = this._mlayview_next;
        if (next == null) {
            int layCount = getLayCount();
            if (layCount < 10) {
                //创建新的MLayview
                MLayview mlayview = (new MLayview()).create(this._activity);
                this._mlayview_next = mlayview;
                mlayview._mlayview_previous = this;
                // When this layer is visible, show treats this as a forward move and animates the
                // new layer in.
                mlayview.show(url);
            } else {
                //重用第二个MLayview
                MLayview mlayview = this.getFirstLay()._mlayview_next;
                MLayview mlayviewPrevious = mlayview._mlayview_previous;
                mlayviewPrevious._mlayview_next = mlayview._mlayview_next;
                mlayview._mlayview_next._mlayview_previous = mlayviewPrevious;

                this._mlayview_next = mlayview;
                mlayview._mlayview_previous = this;
                mlayview._mlayview_next = null;

                mlayview.get_webView().loadUrl("about:blank");
                mlayview.get_webView().clearHistory();
                ((ViewGroup) mlayview.get_lay().getParent()).removeView(mlayview.get_lay());
                mlayview.get_lay().setVisibility(View.GONE);
                //显示到活动上
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mlayview.get_activity().addContentView(mlayview.get_lay(), layoutParam);

                mlayview.set_isDisplayAnimation(true);
                mlayview.set_isDisplayProgressBar(true);

                ((MWebViewChromeClient) mlayview.get_webView().getWebChromeClient()).set_customViewIsLandscape(false);
                mlayview.show(url, null);

            }
        } else {
            //直接使用第二个
            next.get_webView().clearHistory();
            this._mlayview_next.set_isDisplayAnimation(true);
            this._mlayview_next.set_isDisplayProgressBar(true);
            ((MWebViewChromeClient) this._mlayview_next.get_webView().getWebChromeClient()).set_customViewIsLandscape(false);
            this._mlayview_next.show(url, null);
        }

    }


    //endregion


    public void loadingStart() {

    }

    //加载进度
    public void loadingProgress(int progress) {

        // Only values from 20 to 99 move the bar. Below 20 nothing happens, and exactly 100 ends
        // loading; for example, 50 shows the bar at 50 and 100 hides it. Nothing happens at all
        // when the progress bar is disabled.
        if (_progressBar != null && _isDisplayProgressBar) {
            if (progress < 20 || progress >= 100) {
                if (progress == 100) {
                    loadingFinished();
                }
                return;
            }

            if (_progressBar.getVisibility() != View.VISIBLE) {
                _progressBar.setVisibility(View.VISIBLE);
                // Raised above the web view within the layer so it is not drawn underneath.
                _progressBar.bringToFront();
            }
            _progressBar.setProgress(progress);
        }
    }

    //加载完成
    public void loadingFinished() {
        if (_progressBar != null) {
            if (_progressBar.getVisibility() == View.VISIBLE) {
                // Resets to 0 so the next load starts from an empty bar.
                _progressBar.setProgress(0);
                _progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // Deletes the activity cache folder and the app temp folder. Then it clears every layer's
        // web view cache, including disk files, walking forward from this layer and then backward
        // from its previous one. Finally it clears the app's shared private data.
        FileHelper.deleteFolder(_activity.getCacheDir().getPath(), false);
        FileHelper.deleteFolder(AppGlobal.get_appPathTempFiles(), false);
        MLayview lay = this;
        while (lay != null) {
            lay.get_webView().clearCache(true);
            lay = lay._mlayview_next;
        }
        lay = this._mlayview_previous;
        while (lay != null) {
            lay.get_webView().clearCache(true);
            lay = lay._mlayview_previous;
        }
        AppGlobal.clear_sharePrivateData();
    }

    //清理WebFile路径
    public void clearCacheWebFiles() {
        // Only the web-file cache folder is deleted; web view caches and shared data are left
        // alone.
        FileHelper.deleteFolder(AppGlobal.get_appPathCacheWebFiles(), false);
    }


}
