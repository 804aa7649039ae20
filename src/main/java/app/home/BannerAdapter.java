/*
 * Feeds the home banner view. The library calls getLayoutId for each page's layout and bindData to
 * fill it. Each page loads the item's banner picture through Glide after ImageUrlUtil turns the
 * banner URL into a full one, and forwards taps to the listener given at construction.
 */
package app.home;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.databinding.GlideHelper;
import app.support.ImageUrlUtil;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

/**
 * One banner page per featured good (精选商品): its picture; a tap is passed to the listener.
 */
public class BannerAdapter extends BaseBannerAdapter<HomeConfigModel.HomeConfigInfo> {
    public Context context;
    /**
     * May be null; taps are then ignored.
     */
    public HomeConfigListener listener;

    public BannerAdapter(Context context, HomeConfigListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bindData(BaseViewHolder<HomeConfigModel.HomeConfigInfo> holder, HomeConfigModel.HomeConfigInfo info,
            int position, int total) {
        ImageView imageView = holder.findViewById(R.id.image);
        // DiskCacheStrategy.ALL keeps both the original and the resized picture on disk, so pages
        // that come round again load from disk. color_eee shows while loading and on failure.
        GlideHelper.withContext(context)
                .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.color.color_eee)
                .error(R.color.color_eee)
                .into(imageView);
        // The listener is set again on every bind, so a reused page reports the item it now shows.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_service_banner;
    }
}
