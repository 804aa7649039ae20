/*
 * Shows a list of brand banner images, each loaded through Glide with rounded corners, and passes
 * taps to a HomeConfigListener. The list given to the constructor or to setConfigs is read
 * directly by getItemCount and onBindViewHolder, so it must not be null. The listener is read when
 * a row is tapped, so one set after the rows were bound still receives the taps.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.ui.binding.ItemBrandBinding;
import app.support.DensityUtils;
import app.support.ImageUrlUtil;
import app.databinding.GlideHelper;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    public Context context;
    public List<HomeConfigModel.HomeConfigInfo> configs;
    public HomeConfigListener listener;

    public BrandAdapter(Context context, List<HomeConfigModel.HomeConfigInfo> configs) {
        this.context = context;
        this.configs = configs;
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBrandBinding binding = ItemBrandBinding.inflate(LayoutInflater.from(context));
        return new BrandViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        // The item is picked by the holder's current adapter position rather than by the position
        // argument.
        final int index = holder.getAdapterPosition();
        HomeConfigModel.HomeConfigInfo info = configs.get(index);

        //加载品牌图
        GlideHelper.withView(holder.binding.image)
            .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.brand_placeholder)
            .error(R.drawable.brand_placeholder)
            .transform(new RoundedCorners(DensityUtils.dpToPx(context, 10f)))
            .into(holder.binding.image);

        //跳转链接
        holder.binding.getRoot().setOnClickListener(v -> {
            // When no listener has been set, a tap does nothing.
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
    }

    public void setConfigs(List<HomeConfigModel.HomeConfigInfo> configs) {
        this.configs = configs;
        // The whole list is swapped, so every row is rebound; no per-item change is worked out.
        notifyDataSetChanged();
    }

    public void setListener(HomeConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return configs.size();
    }

    public static class BrandViewHolder extends RecyclerView.ViewHolder {

        public ItemBrandBinding binding;

        public BrandViewHolder(ItemBrandBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
