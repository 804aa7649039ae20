/*
 * Binds a service banner page. It loads the item's image in one of two looks chosen by style, and
 * opens the item's URL in WebActivity when the image is tapped.
 */
package app.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mobile.auth.R;

import app.databinding.GlideHelper;
import app.support.DensityUtils;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.ServiceBannerModel;

public class ServiceBannerDelegate extends BaseBannerAdapter<ServiceBannerModel>{

    public Context context;

    /**
     * 0 selects the inset, rounded look; any other value gives an edge-to-edge image.
     */
    public int style = 0;

    public ServiceBannerDelegate(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public int getLayoutId(int viewType) {
        return meta.uemapp.training.R.layout.item_service_banner;
    }

    @Override
    public void bindData(BaseViewHolder<ServiceBannerModel> holder, ServiceBannerModel item, int position, int pageSize) {

        ImageView imageView = (ImageView) holder.findViewById(R.id.image);

        if (style == 0) {
            // The cast requires the image's layout params to be LinearLayout.LayoutParams; any
            // other type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The same 10 dp value serves as both the side margin and the corner radius.
            int dp2px = DensityUtils.dp2px(context, 10);
            layoutParams.setMargins(dp2px, 0, dp2px, 0);
            imageView.setLayoutParams(layoutParams);

            GlideHelper.withContext(context)
                    .load(item.getImagePath())
                    .error(meta.uemapp.training.R.drawable.brand_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .transform(new RoundedCorners(dp2px))
                    .into(imageView);
        } else {
            // In this style the image keeps the margins the layout gives it, has no rounding, and
            // shows plain grey while loading and on failure.
            GlideHelper.withContext(context)
                    .load(item.getImagePath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(meta.uemapp.training.R.color.color_eee)
                    .error(meta.uemapp.training.R.color.color_eee)
                    .into(imageView);
        }

        // Every bind sets a new listener that captures this item, so a recycled page opens the
        // correct URL.
        imageView.setOnClickListener(view -> {
            WebActivity.startWebPage(context, item.getUrl());
        });
    }
}
