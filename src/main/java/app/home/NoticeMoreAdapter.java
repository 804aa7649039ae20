/*
 * Lists notice groups, each with a remote image, two icon-font glyphs, and a row of label/value
 * text pairs built in code from the notice's content entries. Data binding fills the model fields,
 * while the content row is rebuilt by hand on every bind. Taps pass the notice to
 * OnNoticeMoreClickListener when one is set. setNotices swaps the list reference and rebinds all
 * rows.
 */
package app.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.databinding.GlideHelper;
import app.support.DensityUtils;
import app.support.IconFontHelper;
import app.ui.binding.NoticeMoreBaseBinding;

import java.util.List;

import meta.uemapp.gfy.model.NoticeContentInfo;
import meta.uemapp.gfy.model.NoticeMoreModel;
import meta.uemapp.training.R;

public class NoticeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    public List<NoticeMoreModel> notices;
    public OnNoticeMoreClickListener clickListener;

    public NoticeMoreAdapter(Context context, List<NoticeMoreModel> notices) {
        this.context = context;
        this.notices = notices;
    }

    public void setNotices(List<NoticeMoreModel> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    public void setOnNoticeMoreClickListener(OnNoticeMoreClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoticeMoreViewHolder noticeMoreViewHolder = (NoticeMoreViewHolder) holder;
        NoticeMoreModel notice = notices.get(position);

        noticeMoreViewHolder.binding.setModel(notice);

        // The model's image path is appended directly to a fixed host prefix, with no separator
        // added.
        GlideHelper.withContext(context)
                .load("https://app.portal.example/"+notice.getImage())
                .placeholder(R.color.color_eee)
                .error(R.mipmap.notice_0)
                .transform(new RoundedCorners(DensityUtils.dp2px(context, 4)))
                .into(noticeMoreViewHolder.binding.arrowIcon);

        //时间图标
        noticeMoreViewHolder.binding.moreText.setText(IconFontHelper.getIconText("aui-icon-date"));
        // The glyph text from IconFontHelper renders as an icon only when this matching typeface
        // is set.
        noticeMoreViewHolder.binding.moreText.setTypeface(IconFontHelper.getAuiIconTypeface(context));

        //更多图标
        noticeMoreViewHolder.binding.titleText.setText(IconFontHelper.getIconText("aui-icon-right"));
        noticeMoreViewHolder.binding.titleText.setTypeface(IconFontHelper.getAuiIconTypeface(context));

        // The lambda captures the notice bound here, so a tap reports the notice shown at bind
        // time.
        noticeMoreViewHolder.binding.getRoot().setOnClickListener(view -> {
            if (null != clickListener){
                clickListener.onNoticeMoreClick(notice);
            }
        });

        List<NoticeContentInfo> content = notice.getContent();

        // Removes views added by an earlier bind; without this, recycled holders would accumulate
        // pairs from other notices.
        noticeMoreViewHolder.binding.contentLayout.removeAllViews();
        // A null or empty content list leaves the row empty.
        if (null != content && content.size() != 0) {
            for (NoticeContentInfo contentModel : content) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setTextColor(context.getColor(R.color.color_888));
                // Each entry adds two views, a "title: " label and its text, both 10 sp and in the
                // same grey.
                String title = String.format("%s: ", contentModel.getTitle());
                textView.setText(title);

                // Only labels after the first pair get 5 dp of left padding. With two entries,
                // views 0 and 1 are unpadded and the label at index 2 is padded, which separates
                // the pairs.
                if (noticeMoreViewHolder.binding.contentLayout.getChildCount() != 0) {
                    textView.setPadding(DensityUtils.dp2px(context, 5),0,0,0);
                }

                TextView textView2 = new TextView(context);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView2.setTextColor(context.getColor(R.color.color_888));
                textView2.setText(contentModel.getText());

                noticeMoreViewHolder.binding.contentLayout.addView(textView);
                noticeMoreViewHolder.binding.contentLayout.addView(textView2);
            }
        }

        // Applies pending binding values immediately so the row is complete when RecyclerView
        // measures it.
        noticeMoreViewHolder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoticeMoreBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_more_notice, parent, false);
        return new NoticeMoreViewHolder(binding);
    }

    public static class NoticeMoreViewHolder extends RecyclerView.ViewHolder {

        public NoticeMoreBaseBinding binding;

        public NoticeMoreViewHolder(@NonNull NoticeMoreBaseBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

    }

    public interface OnNoticeMoreClickListener {
        void onNoticeMoreClick(NoticeMoreModel notice);
    }

}
