/*
 * RecyclerView adapter for the featured-zone grid. onCreateViewHolder inflates item_feature into a
 * SingleImageBaseBinding. onBindViewHolder hands the item to the binding, loads its banner picture
 * through Glide and attaches the tap. setItems swaps in a whole new list and redraws. The listener
 * can arrive later through setOnItemClickListener or never.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GlideHelper;
import app.support.ImageUrlUtil;
import app.ui.binding.SingleImageBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

/**
 * Shows the featured zones (精选专区) as images in a grid; taps are passed to the listener.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    public Context context;
    /**
     * Read by every bind and count, so it must be a non-null list; an empty one shows no tiles.
     */
    public List<HomeConfigModel.HomeConfigInfo> items;
    public HomeConfigListener listener;

    public FeatureAdapter(Context context, List<HomeConfigModel.HomeConfigInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated unattached; the RecyclerView attaches it when laid out.
        SingleImageBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_feature, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeConfigModel.HomeConfigInfo info = items.get(position);
        holder.binding.setInfo(info);
        // ImageUrlUtil makes the banner URL full before loading; color_eee is both the placeholder
        // and the error image.
        GlideHelper.withContext(context)
            .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
            .placeholder(R.color.color_eee)
            .error(R.color.color_eee)
            .into(holder.binding.image);
        // Rebinding replaces the listener, so a reused row never reports the item it held earlier.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
        // Forces pending binding work to run now, before the row is drawn.
        holder.binding.executePendingBindings();
    }

    public void setItems(List<HomeConfigModel.HomeConfigInfo> items) {
        this.items = items;
        // Every tile is rebound because no diff is made between old and new lists.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(HomeConfigListener listener) {
        // Taps read this field at click time, so setting it after rows are bound still works.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SingleImageBaseBinding binding;

        public ViewHolder(SingleImageBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
