/*
 * Lists notices, optionally preceded by a single header row that shows the search keyword and a
 * show-more button. The header exists only while searchKeyword is non-empty. headerCount,
 * getItemCount, getItemViewType and the index mapping in onBindViewHolder all depend on that one
 * check, so notice indices shift by one when the header is present. Each notice row loads a title
 * image or a bundled fallback and sets two icon-font glyphs. Taps go to OnNoticeClickListener,
 * after which the whole list is rebound.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.databinding.GlideHelper;
import app.support.DensityUtils;
import app.support.IconFontHelper;
import app.support.ImageUrlUtil;
import app.ui.binding.HeaderNoticeBinding;
import app.ui.binding.NoticeItemBinding;

import java.util.List;

import meta.uemapp.gfy.model.NoticeModel;
import meta.uemapp.training.R;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any view type other than this one inflates a notice row; the superclass default type is 0.
     */
    private static final int VIEW_TYPE_HEADER = 2;
    public Context context;
    public List<NoticeModel> notices;
    public OnNoticeClickListener clickListener;

    public String searchKeyword;
    public boolean hasKeyword() {
        return !TextUtils.isEmpty(searchKeyword);
    }
    /**
     * Returns 1 while a keyword is set and 0 otherwise; this is the offset between adapter
     * positions and list indices.
     */
    public int headerCount() {
        return hasKeyword() ? 1 : 0;
    }

    /**
     * Stores the keyword and button listener but does not notify the adapter, so the header
     * appears or disappears on the next refresh, such as a call to setNotices.
     */
    public void setHeader(String searchKeyword, View.OnClickListener showMore) {
        this.searchKeyword = searchKeyword;
        this.headerClickListener = showMore;
    }
    public View.OnClickListener headerClickListener;

    public NoticeAdapter(Context context, List<NoticeModel> notices) {
        this.context = context;
        this.notices = notices;
    }

    public void setNotices(List<NoticeModel> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a keyword and 3 notices this reports 4 rows; without a keyword it reports 3.
        return notices.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header always occupies position 0.
        if (hasKeyword() && position == 0)
            return VIEW_TYPE_HEADER;
        return super.getItemViewType(position);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Without a show-more listener the header is left unbound and keeps any text from a
            // previous bind.
            if (headerClickListener == null) return;
            HeaderViewHolder header = ((HeaderViewHolder) holder);
            header.binding.titleText.setText(searchKeyword);
            header.binding.headerMore.setOnClickListener(headerClickListener);
        } else {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            // Subtracts the header offset; with a keyword, position 1 maps to notices index 0.
            NoticeModel notice = notices.get(position - headerCount());

            noticeViewHolder.binding.setNoticeModel(notice);

            // An empty image name skips the network load and shows the bundled notice image
            // directly.
            if (!TextUtils.isEmpty(notice.getTitleImageName())) {
                GlideHelper.withContext(context)
                        .load(ImageUrlUtil.getImageUrl(notice.getTitleImageName()))
                        .placeholder(R.color.color_eee)
                        .error(R.mipmap.notice_0)
                        .transform(new RoundedCorners(DensityUtils.dp2px(context, 4)))
                        .into(noticeViewHolder.binding.iconImage);
            } else {
                GlideHelper.withContext(context)
                        .load(R.mipmap.notice_0)
                        .transform(new RoundedCorners(DensityUtils.dp2px(context, 4)))
                        .into(noticeViewHolder.binding.iconImage);
            }

            //最新通知图标
            noticeViewHolder.binding.titleText.setText(IconFontHelper.getIconText("icon-gongkai"));
            noticeViewHolder.binding.titleText.setTypeface(IconFontHelper.getIconTypeface(context));

            //时间图标
            noticeViewHolder.binding.timeText.setText(IconFontHelper.getIconText("aui-icon-date"));
            noticeViewHolder.binding.timeText.setTypeface(IconFontHelper.getAuiIconTypeface(context));

            // The listener runs first, then every row is rebound so any changes the listener made
            // to the notice objects become visible.
            noticeViewHolder.binding.getRoot().setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onNoticeClick(notice);
                    notifyDataSetChanged();
                }
            });

            // Applies data-binding updates immediately so the row is drawn with this notice rather
            // than on the next frame.
            noticeViewHolder.binding.executePendingBindings();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            HeaderNoticeBinding binding = HeaderNoticeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(binding);
        } else {
            NoticeItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_notice, parent, false);
            return new NoticeViewHolder(binding);
        }
    }

    /**
     * header
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderNoticeBinding binding;
        public HeaderViewHolder(@NonNull HeaderNoticeBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeItemBinding binding;

        public NoticeViewHolder(@NonNull NoticeItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

    }

    public interface OnNoticeClickListener {
        void onNoticeClick(NoticeModel notice);
    }

}
