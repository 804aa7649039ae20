/*
 * Fills a grid of home modules and passes taps to the HomeConfigListener set by setListener. Each
 * cell shows a trimmed module name and a banner image whose address goes through ImageUrlUtil.
 * BrandFeatureDelegate builds one of these per banner page from that page's entries and sets its
 * listener before attaching it. setModules swaps the list and redraws every cell.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CaringItemBaseBinding;
import app.support.ImageUrlUtil;
import app.databinding.GlideHelper;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

public class HomeModuleAdapter extends RecyclerView.Adapter<HomeModuleAdapter.HomeModuleViewHolder> {

    public List<HomeConfigModel.HomeConfigInfo> modules;
    public HomeConfigListener listener;

    public HomeModuleAdapter(List<HomeConfigModel.HomeConfigInfo> modules) {
        this.modules = modules;
    }

    @NonNull
    @Override
    public HomeModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CaringItemBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_caring, parent, false);
        return new HomeModuleViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeModuleViewHolder viewHolder, int position) {
        final int index = viewHolder.getAdapterPosition();
        HomeConfigModel.HomeConfigInfo info = modules.get(index);

        // The whole entry is also handed to the data-binding layout, alongside the views set by
        // hand below.
        viewHolder.binding.setHomeConfigInfo(info);

        // TextUtils.isEmpty is true for null as well as "", so a missing name clears the text
        // rather than leaving a recycled cell's old name; "  Gifts " is shown as "Gifts".
        if (!TextUtils.isEmpty(info.getModuleName())) {
            viewHolder.binding.caringTv.setText(info.getModuleName().trim());
        } else {
            viewHolder.binding.caringTv.setText("");
        }

        // The same color_eee resource serves as placeholder and error image, so a failed load
        // looks like one still in progress.
        GlideHelper.withView(viewHolder.binding.caringIv)
            .load(ImageUrlUtil.toFullUrl(info.getBannerUrl()))
            .placeholder(R.color.color_eee)
            .error(R.color.color_eee)
            .into(viewHolder.binding.caringIv);

        viewHolder.binding.getRoot().setOnClickListener(v -> {
            //需要跳转指定页面
            if (listener != null) {
                listener.onConfigClick(info);
            }
        });
        // Applies the data bindings now so the cell is measured with its current values.
        viewHolder.binding.executePendingBindings();
    }

    public void setModules(List<HomeConfigModel.HomeConfigInfo> modules) {
        this.modules = modules;
        notifyDataSetChanged();
    }

    public void setListener(HomeConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows an empty grid.
        return modules.size();
    }

    public static class HomeModuleViewHolder extends RecyclerView.ViewHolder {

        public CaringItemBaseBinding binding;

        public HomeModuleViewHolder(CaringItemBaseBinding view) {
            super(view.getRoot());
            binding = view;
        }
    }
}
