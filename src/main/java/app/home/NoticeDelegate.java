/*
 * Binds one notice to a banner page, setting its title, its content text and an image. The content
 * view is hidden when the content text is empty. The image loads from the notice's title image
 * name; when that name is empty, a bundled notice image is shown instead, and that same image
 * serves as the error fallback.
 */
package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.mobile.auth.R;

import app.databinding.GlideHelper;
import app.support.ImageUrlUtil;

import meta.uemapp.gfy.model.NoticeModel;

public class NoticeDelegate extends BaseBannerAdapter<NoticeModel> {
    @Override
    public int getLayoutId(int viewType) {
        return meta.uemapp.training.R.layout.item_banner;
    }

    @Override
    public void bindData(BaseViewHolder<NoticeModel> holder, NoticeModel model, int position, int pageSize) {
        holder.setText(R.id.title, model.getTitle());
        holder.setText(R.id.content, model.getContentView());
        holder.setVisibility(R.id.content, TextUtils.isEmpty(model.getContentView()) ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) holder.findViewById(meta.uemapp.training.R.id.banner_iv);
        if (!TextUtils.isEmpty(model.getTitleImageName())){
            GlideHelper.withView(image).load(ImageUrlUtil.getImageUrl(model.getTitleImageName())).error(meta.uemapp.training.R.mipmap.notice_1).into(image);
        } else {
            GlideHelper.withView(image).load(meta.uemapp.training.R.mipmap.notice_1).into(image);
        }
    }
}
