/*
 * Lists channel names as selectable text rows and reports taps to an OnChannelSelectListener. The
 * row whose position equals selectedIndex is highlighted. selectedIndex starts at -1, meaning no
 * row is selected. setSelectedIndex sets it and redraws the rows, and a tap moves it only when it
 * already holds a value other than -1.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SingleTextBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.ChannelSearchModel;
import meta.uemapp.training.R;

public class ChannelSearchAdapter extends RecyclerView.Adapter<ChannelSearchAdapter.ChannelSearchViewHolder> {

    public List<ChannelSearchModel> channels;
    public OnChannelSelectListener listener;
    public int selectedIndex = -1;

    public ChannelSearchAdapter(List<ChannelSearchModel> channels) {
        this.channels = channels;
    }

    public ChannelSearchModel getSelectedChannel() {
        // Covers both -1 and an index left over after setChannels swapped in a shorter list; for
        // example, index 4 with a 3-item list returns null.
        if (selectedIndex < 0 || selectedIndex >= channels.size()) {
            return null;
        }
        return channels.get(selectedIndex);
    }

    @NonNull
    @Override
    public ChannelSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        SingleTextBaseBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_search, parent, false);
        return new ChannelSearchViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelSearchViewHolder holder, int position) {
        final int index = holder.getAdapterPosition();
        ChannelSearchModel channel = channels.get(index);

        holder.binding.setText(channel.getName());
        // Set on every bind so a recycled view drops the selected state of the row it showed
        // before.
        holder.binding.textTv.setSelected(selectedIndex == position);
        holder.binding.getRoot().setOnClickListener(v -> {
            // While selectedIndex is -1, a tap only notifies the listener and no row is
            // highlighted. Otherwise the tapped row becomes selected and all rows rebind to move
            // the highlight.
            if (selectedIndex != -1) {
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
            }

            if (listener != null) {
                listener.onChannelSelect(channel);
            }
        });

        // Applies the data-bound text now rather than on the next frame, so the row is measured
        // with its new text.
        holder.binding.executePendingBindings();
    }

    public void setChannels(List<ChannelSearchModel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public static class ChannelSearchViewHolder extends RecyclerView.ViewHolder {

        public SingleTextBaseBinding binding;

        public ChannelSearchViewHolder(SingleTextBaseBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    public interface OnChannelSelectListener {
        void onChannelSelect(ChannelSearchModel info);
    }
}
