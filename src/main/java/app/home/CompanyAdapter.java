/*
 * Shows a list of companies as single-choice rows, each with a disabled check box that is checked
 * when the row's index equals selectedPosition. A tap on a row stores that row's index and passes
 * its company to the registered OnCompanySelectListener, if one is set. The list is held by
 * reference and read on every bind.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CompanyItemBinding;

import java.util.List;

import meta.uemapp.gfy.model.NormalCompanyInfo;
import meta.uemapp.training.R;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    public List<NormalCompanyInfo> companies;
    public OnCompanySelectListener selectListener;

    /**
     * Index of the checked row; starting at 0 means the first company appears checked before any
     * tap.
     */
    public int selectedPosition = 0;

    public CompanyAdapter(List<NormalCompanyInfo> companies) {
        this.companies = companies;
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        NormalCompanyInfo company = companies.get(holder.getAdapterPosition());
        holder.binding.setCompanyInfo(company);

        holder.binding.checkBox.setChecked(selectedPosition == holder.getAdapterPosition());
        // Disabled so the box only mirrors selectedPosition and cannot be toggled by itself; taps
        // are handled by the root layout instead.
        holder.binding.checkBox.setEnabled(false);

        holder.binding.rootLayout.setOnClickListener(view -> {
            // Reads the position at click time rather than capturing the bind argument, so the
            // stored index stays correct if rows moved after this bind.
            selectedPosition = holder.getAdapterPosition();
            if (selectListener != null) {
                selectListener.onCompanySelect(company);
            }
        });

        holder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CompanyItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_normal_company, parent, false);
        return new CompanyViewHolder(binding);
    }

    public void setOnCompanySelectListener(OnCompanySelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    public static class CompanyViewHolder extends RecyclerView.ViewHolder {

        public CompanyItemBinding binding;

        public CompanyViewHolder(@NonNull CompanyItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    public interface OnCompanySelectListener {
        void onCompanySelect(NormalCompanyInfo company);
    }
}
