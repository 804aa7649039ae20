/*
 * Binds product rows for a BaseQuickAdapter using the item_good layout. Each row shows the name,
 * the sale price and a struck-through market price, both prices with a "￥" prefix. It also shows a
 * rounded-corner product image, loaded through Glide with the base adapter's context.
 */
package app.home;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.support.RoundedCornersTransform;
import app.databinding.GlideHelper;

import java.util.List;

import meta.uemapp.gfy.model.GoodModel;
import meta.uemapp.training.R;

public class GoodAdapter extends BaseQuickAdapter<GoodModel, BaseViewHolder> {

    public GoodAdapter(List<GoodModel> data) {
        super(R.layout.item_good, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodModel model) {
        helper.setText(R.id.good_name, model.getName());
        helper.setText(R.id.good_price, "￥" + model.getPriceSale());

        TextView oldPriceTv = helper.getView(R.id.good_old_price);
        // OR-ing the flag keeps the view's other paint flags, and repeating it on a recycled view
        // changes nothing.
        oldPriceTv.setPaintFlags(oldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceTv.setText("￥" + model.getMarketPrice());

        ImageView goodImage = helper.getView(R.id.good_image);
        // The image address is used as given, and the same color resource fills the view while
        // loading and after a failure.
        GlideHelper.withContext(mContext)
            .load(model.getImage())
            .placeholder(R.color.color_eee)
            .error(R.color.color_eee)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transform(new RoundedCornersTransform(mContext, 10))
            .into(goodImage);
    }
}
