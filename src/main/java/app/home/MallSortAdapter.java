/*
 * RecyclerView adapter for the mall category grid that keeps a single selection. Each row binds
 * its category name into item_mall_sort and marks the title selected when its position equals
 * selectedPosition. A tap stores its position, redraws all rows so only that one is marked, then
 * tells the OnMallSortSelectedListener.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.TitleBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.HomeMallSortModel;
import meta.uemapp.training.R;

/**
 * The grid of mall categories by name, the selected one marked; a tap passes its position on.
 */
public class MallSortAdapter extends RecyclerView.Adapter<MallSortAdapter.MallSortViewHolder> {

    public List<HomeMallSortModel.MallSortInfo> items;
    public OnMallSortSelectedListener listener;
    /**
     * -1 means nothing is selected, since no row has that position. setSelectedPosition can also
     * be called from outside to pick a row in code.
     */
    public int selectedPosition = -1;

    public MallSortAdapter(List<HomeMallSortModel.MallSortInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public MallSortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TitleBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_mall_sort, parent, false);
        return new MallSortViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MallSortViewHolder holder, int position) {
        holder.binding.setTitle(items.get(position).getCatName());
        // Set on every bind, so a recycled row loses a mark it had at an earlier position.
        holder.binding.titleText.setSelected(position == selectedPosition);
        holder.binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because rows can move after
            // binding. NO_POSITION means the row is leaving the list, so the tap is dropped.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The mark is stored before the listener runs, so the listener already sees the new
            // selection.
            setSelectedPosition(clicked);
            if (listener != null) {
                listener.onSelected(clicked);
            }
        });
        holder.binding.executePendingBindings();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full redraw clears the old mark and sets the new one; for example, moving from 2 to 5
        // rebinds both of those rows along with all the others.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMallSortSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MallSortViewHolder extends RecyclerView.ViewHolder {

        public TitleBaseBinding binding;

        public MallSortViewHolder(TitleBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnMallSortSelectedListener {
        void onSelected(int position);
    }
}
