/*
 * RecyclerView adapter for the discount-shop section. onCreateViewHolder inflates
 * item_discount_shop into a HomeImageAltBaseBinding. onBindViewHolder sets the item on the
 * binding, loads its banner picture and wires the tap. The list is held by reference and replaced
 * whole through setItems. The listener is set separately and may stay null.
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
import app.ui.binding.HomeImageAltBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

/**
 * Shows the discount-shop tiles (the 惠采 shop's sections and the shop) as images; taps are passed to the listener.
 */
public class DiscountShopAdapter extends RecyclerView.Adapter<DiscountShopAdapter.ViewHolder> {

    public Context context;
    /**
     * Must not be null: getItemCount and onBindViewHolder read it directly.
     */
    public List<HomeConfigModel.HomeConfigInfo> items;
    public HomeConfigListener listener;

    public DiscountShopAdapter(Context context, List<HomeConfigModel.HomeConfigInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        HomeImageAltBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_discount_shop, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeConfigModel.HomeConfigInfo info = items.get(position);
        holder.binding.setInfo(info);
        // Pictures come through Glide with the stored context; color_eee fills the image while
        // loading and when the load fails.
        GlideHelper.withContext(context)
            .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
            .placeholder(R.color.color_eee)
            .error(R.color.color_eee)
            .into(holder.binding.image);
        // A new listener on each bind keeps a recycled row reporting the item it now shows, not
        // the one it showed before.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
        // Applies the binding now instead of on the next frame, so the row has its values before
        // it is measured.
        holder.binding.executePendingBindings();
    }

    public void setItems(List<HomeConfigModel.HomeConfigInfo> items) {
        this.items = items;
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(HomeConfigListener listener) {
        // The click lambdas read this field when tapped, so a listener set after binding still
        // receives taps.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HomeImageAltBaseBinding binding;

        public ViewHolder(HomeImageAltBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
