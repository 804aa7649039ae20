/*
 * RecyclerView adapter for the public zone. onCreateViewHolder inflates item_public into a
 * BaseHomeConfigBinding. onBindViewHolder gives the binding its config item, loads the banner
 * picture into the row's imageView and wires the tap to the listener. setItems replaces the list
 * and redraws. No context is stored; image loading starts from the row's view.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GlideHelper;
import app.support.ImageUrlUtil;
import app.ui.binding.BaseHomeConfigBinding;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

/**
 * Shows the public-zone (公共专区) entries as images; taps are passed to the listener.
 */
public class PublicAdapter extends RecyclerView.Adapter<PublicAdapter.PublicViewHolder> {

    /**
     * Must be non-null; getItemCount and every bind read it without a check.
     */
    public List<HomeConfigModel.HomeConfigInfo> items;
    public HomeConfigListener listener;

    public PublicAdapter(List<HomeConfigModel.HomeConfigInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PublicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the RecyclerView does the attaching.
        BaseHomeConfigBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_public, parent, false);
        return new PublicViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PublicViewHolder holder, int position) {
        HomeConfigModel.HomeConfigInfo info = items.get(position);
        holder.binding.setConfigInfo(info);
        // The Glide request is built from the row's own imageView rather than a stored context;
        // color_eee covers loading and failure.
        GlideHelper.withView(holder.binding.imageView)
            .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
            .placeholder(R.color.color_eee)
            .error(R.color.color_eee)
            .into(holder.binding.imageView);
        // Replaced on each bind so a recycled row taps through to its current item.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
        // Runs pending bindings immediately so the row is complete before layout.
        holder.binding.executePendingBindings();
    }

    public void setItems(List<HomeConfigModel.HomeConfigInfo> items) {
        this.items = items;
        // No diff is made; all rows are rebound.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(HomeConfigListener listener) {
        // The tap lambdas read this field when clicked, so late setting still takes effect.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PublicViewHolder extends RecyclerView.ViewHolder {

        public BaseHomeConfigBinding binding;

        public PublicViewHolder(BaseHomeConfigBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
