/*
 * RecyclerView adapter for the shop list. onCreateViewHolder inflates item_shop into a
 * HomeConfigItemBaseBinding. onBindViewHolder passes the item to the binding, loads the banner
 * picture into imageIv and wires the tap. setItems swaps the whole list and redraws. The listener
 * is optional and set on its own.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GlideHelper;
import app.support.ImageUrlUtil;
import app.ui.binding.HomeConfigItemBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

/**
 * Shows the shops (店铺) as an icon with the shop's name; taps are passed to the listener.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    /**
     * Kept by reference and read by count and bind, so it must not be null.
     */
    public List<HomeConfigModel.HomeConfigInfo> items;
    public HomeConfigListener listener;

    public ShopAdapter(List<HomeConfigModel.HomeConfigInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached on inflate; the RecyclerView places the row.
        HomeConfigItemBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_shop, parent, false);
        return new ShopViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        HomeConfigModel.HomeConfigInfo info = items.get(position);
        // the binding writes the module name into the text
        holder.binding.setHomeConfigInfo(info);
        // Glide is started from imageIv itself, not from a stored context; color_eee is shown
        // while loading and if the picture fails.
        GlideHelper.withView(holder.binding.imageIv)
            .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
            .placeholder(R.color.color_eee)
            .error(R.color.color_eee)
            .into(holder.binding.imageIv);
        // Each bind sets a fresh listener, so a reused row reports its current shop, not a
        // previous one.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
        // Pushes binding values into the views now instead of waiting for the next frame.
        holder.binding.executePendingBindings();
    }

    public void setItems(List<HomeConfigModel.HomeConfigInfo> items) {
        this.items = items;
        // Rebinds every row; nothing is diffed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(HomeConfigListener listener) {
        // Read by the click lambdas at tap time, so it may be set before or after binding.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ShopViewHolder extends RecyclerView.ViewHolder {

        public HomeConfigItemBaseBinding binding;

        public ShopViewHolder(HomeConfigItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
