/*
 * Shows a list of strings and reports the tapped string to OnSearchClickListener when one is set.
 * A row's text view is marked selected when its position equals selectedPosition. setItems
 * replaces the list and rebinds all rows.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SingleTextBaseBinding;

import java.util.List;

import meta.uemapp.training.R;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    public List<String> items;
    public SearchAdapter.OnSearchClickListener clickListener;

    /**
     * -1 means no row is selected. It stays -1 until set from outside, because the click handler
     * only moves a selection that already exists.
     */
    public int selectedPosition = -1;

    public SearchAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        String item = items.get(holder.getAdapterPosition());
        holder.binding.setText(item);
        // The selected state is recomputed on every bind, so recycled rows do not keep a stale
        // highlight.
        holder.binding.textTv.setSelected(selectedPosition == position);

        holder.binding.getRoot().setOnClickListener(view -> {
            // When a row is already selected, the tap moves the selection to this row and rebinds
            // all rows so the old one clears. The listener receives the text in either case.
            if (selectedPosition != -1) {
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }

            if (clickListener != null) {
                clickListener.onClick(item);
            }
        });

        holder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SingleTextBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_search, parent, false);
        return new SearchViewHolder(binding);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnSearchClickListener(SearchAdapter.OnSearchClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public SingleTextBaseBinding binding;

        public SearchViewHolder(@NonNull SingleTextBaseBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    public interface OnSearchClickListener {
        void onClick(String text);
    }
}
