package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import c.n.a.c_2;
import c.n.a.d_2;

import com.mobile.auth.R;

import app.databinding.GlideHelper;
import app.support.ImageUrlUtil;

import meta.uemapp.gfy.model.NoticeModel;

/**
 * Banner delegate for notices: title, optional content line and image.
 */
public class NoticeDelegate extends c_2<NoticeModel> {
    @Override
    public int e(int viewType) {
        return meta.uemapp.training.R.layout.item_banner;
    }

    @Override
    public void c(d_2<NoticeModel> holder, NoticeModel model, int position, int pageSize) {
        holder.b(R.id.title, model.getTitle());
        holder.b(R.id.content, model.getContentView());
        // The content line is hidden when empty so it takes no space in the layout.
        holder.c(R.id.content, TextUtils.isEmpty(model.getContentView()) ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) holder.a(meta.uemapp.training.R.id.banner_iv);
        // With no image name, the bundled notice image is shown and no request is made.
        if (!TextUtils.isEmpty(model.getTitleImageName())){
            GlideHelper.withView(image).load(ImageUrlUtil.getImageUrl(model.getTitleImageName())).error(meta.uemapp.training.R.mipmap.notice_1).into(image);
        } else {
            GlideHelper.withView(image).load(meta.uemapp.training.R.mipmap.notice_1).into(image);
        }
    }
}
