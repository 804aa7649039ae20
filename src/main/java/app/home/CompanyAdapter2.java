/*
 * Shows companies as rows with a checkbox and reports taps to an OnCompanySelectListener. The
 * checkbox marks selectedPosition, which starts at the first row. A tap records the tapped row and
 * calls the listener but does not rebind any rows, so checkboxes change only when rows are bound
 * again.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CompanyItemBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.CompanyInfo;
import meta.uemapp.training.R;

public class CompanyAdapter2 extends RecyclerView.Adapter<CompanyAdapter2.CompanyViewHolder> {

    public List<CompanyInfo> companies;
    public OnCompanySelectListener listener;
    public int selectedPosition = 0;

    public CompanyAdapter2(List<CompanyInfo> companies) {
        this.companies = companies;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CompanyItemBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_company, parent, false);
        return new CompanyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        CompanyInfo info = companies.get(position);

        holder.binding.setInfo(info);
        // Set on every bind so a recycled row does not keep another company's checked state.
        holder.binding.checkBox.setChecked(selectedPosition == position);
        // The disabled checkbox only shows the state; selection goes through the row's tap
        // handler.
        holder.binding.checkBox.setEnabled(false);
        holder.binding.rootLayout.setOnClickListener(v -> {
            // Read at tap time, so the stored value is the row's current position even if earlier
            // rows were added or removed.
            selectedPosition = holder.getAdapterPosition();
            if (listener != null) {
                listener.onCompanySelect(info);
            }
        });
        holder.binding.executePendingBindings();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows already on screen keep their checkbox until they are
        // rebound.
        this.selectedPosition = selectedPosition;
    }

    public void setCompanies(List<CompanyInfo> companies) {
        // Swaps the list reference without notifying the RecyclerView, so rows on screen keep
        // showing the old items until they are rebound.
        this.companies = companies;
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    public void setListener(OnCompanySelectListener listener) {
        this.listener = listener;
    }

    public static class CompanyViewHolder extends RecyclerView.ViewHolder {

        public CompanyItemBaseBinding binding;

        public CompanyViewHolder(CompanyItemBaseBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    public interface OnCompanySelectListener {
        void onCompanySelect(CompanyInfo info);
    }
}
