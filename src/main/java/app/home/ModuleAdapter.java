/*
 * Renders a grid of function modules, each with a remote icon chosen by module id, its name, and
 * an optional count badge. Icons load through GlideHelper with a grey placeholder, an error
 * drawable, 4 dp rounded corners and full disk caching. badgeCount is shared by all rows, but only
 * the module whose id is "1046" ever shows it. setBadgeCount stores the value and rebinds every
 * row. Taps pass the row's module to OnModuleClickListener when one is set.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.databinding.GlideHelper;
import app.support.DensityUtils;
import app.ui.binding.ModuleItemBinding2;

import java.util.List;

import meta.uemapp.gfy.model.ModuleModel;
import meta.uemapp.training.R;

public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ModuleModel> modules;
    public OnModuleClickListener clickListener;
    /**
     * A value of zero or less hides every badge; see the check in onBindViewHolder.
     */
    public long badgeCount = 0;

    public ModuleAdapter(Context context, List<ModuleModel> modules) {
        this.context = context;
        this.modules = modules;
    }

    public void setBadgeCount(long badgeCount) {
        this.badgeCount = badgeCount;
        notifyDataSetChanged();
    }

    public void setOnModuleClickListener(OnModuleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModuleViewHolder moduleViewHolder = (ModuleViewHolder) holder;
        ModuleModel module = modules.get(position);

        //图标
        GlideHelper.withContext(context)
                .load(String.format("https://app.portal.example/staticpic/funcicons/skin1/default_icon_func_%s.png", module.getModuleId()))
                .placeholder(R.color.color_eee)
                .error(R.drawable.error_image)
                .transform(new RoundedCorners(DensityUtils.dp2px(context, 4)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(moduleViewHolder.binding.ivIcon);

        //文字
        moduleViewHolder.binding.titleText.setText(module.getModuleName());

        // The badge shows only when the count is positive and the module id matches exactly. For
        // example, with badgeCount 5 the matching row shows "5" and every other row takes the else
        // branch.
        if (badgeCount > 0 && "1046".equals(module.getModuleId())) {
            moduleViewHolder.binding.redDot.setText(String.valueOf(badgeCount));
            moduleViewHolder.binding.redDot.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared and the badge hidden because recycled holders may still carry a
            // badge from an earlier bind.
            moduleViewHolder.binding.redDot.setText("");
            moduleViewHolder.binding.redDot.setVisibility(View.GONE);
        }

        moduleViewHolder.binding.getRoot().setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onModuleClick(module);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the adapter's own context, not the parent's.
        ModuleItemBinding2 binding = ModuleItemBinding2.inflate(LayoutInflater.from(context), parent, false);
        return new ModuleViewHolder(binding);
    }

    public class ModuleViewHolder extends RecyclerView.ViewHolder {

        public ModuleItemBinding2 binding;

        public ModuleViewHolder(@NonNull ModuleItemBinding2 itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

    public interface OnModuleClickListener {
        void onModuleClick(ModuleModel module);
    }

}
