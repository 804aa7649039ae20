/*
 * Shows sections of modules, with one row per inner list. Each row holds a titled four-column grid
 * driven by its own ModuleAdapter. The badge count and click listener stored here are passed to
 * the inner adapter on every bind. setBadgeCount and setData rebind all rows, so the inner
 * adapters are rebuilt with the new values.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ListItemBinding;

import java.util.List;

import meta.uemapp.gfy.model.ModuleModel;
import meta.uemapp.training.R;

public class ModuleGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<List<ModuleModel>> groups;
    public ModuleAdapter.OnModuleClickListener clickListener;
    public long badgeCount = 0;

    public void setOnModuleClickListener(ModuleAdapter.OnModuleClickListener listener) {
        this.clickListener = listener;
    }

    public ModuleGroupAdapter(Context context, List<List<ModuleModel>> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setBadgeCount(long badgeCount) {
        this.badgeCount = badgeCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        List<ModuleModel> modules = groups.get(position);

        // The section title comes from the first module. When a group is null or empty, no title
        // is set, so the recycled row keeps whatever title it had before.
        if (null != modules && modules.size() != 0 ){
            String title = modules.get(0).getSection();
            // A null or empty section falls back to the fixed default title string.
            groupViewHolder.binding.setTitle(title == null || TextUtils.isEmpty(title) ? "会员活动" : modules.get(0).getSection());
        }

        // A new ModuleAdapter is created on each bind, so the inner grid always reflects the
        // current badgeCount and listener.
        ModuleAdapter adapter = new ModuleAdapter(context, modules);
        // The count is forwarded only when it is positive. Otherwise the inner adapter keeps its
        // default of 0, which hides badges.
        if (badgeCount > 0) {
            adapter.setBadgeCount(badgeCount);
        }
        if (null != clickListener) {
            adapter.setOnModuleClickListener(clickListener);
        }
        groupViewHolder.binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        groupViewHolder.binding.recyclerView.setAdapter(adapter);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_module_list, parent, false);
        return new GroupViewHolder(binding);
    }

    public void setData(List<List<ModuleModel>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public ListItemBinding binding;

        public GroupViewHolder(@NonNull ListItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

}
