/*
 * Shows welfare entries as icon tiles that open web pages when tapped. Each item falls into one of
 * three kinds, decided first by isWelfare and then by isAdd. The same split chooses both the icon
 * source and the target page. Icons load with a grey placeholder, an error drawable, 4 dp rounded
 * corners and full disk caching. setData replaces the list and rebinds all rows.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.StringUtils;
import app.databinding.GlideHelper;
import app.support.DensityUtils;
import app.support.ImageUrlUtil;
import app.ui.binding.ModuleItemBinding2;

import java.util.List;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.WelfareModuleInfo;
import meta.uemapp.training.R;

public class WelfareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<WelfareModuleInfo> welfareItems;

    public WelfareAdapter(Context context, List<WelfareModuleInfo> welfareModules) {
        this.context = context;
        this.welfareItems = welfareModules;
    }

    @Override
    public int getItemCount() {
        return welfareItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WelfareViewHolder welfareViewHolder = (WelfareViewHolder) holder;
        // Icon source by kind: a welfare item uses a function icon named by its type id, an add
        // item uses its own icon image through ImageUrlUtil, and any other item uses a second
        // fixed icon pattern keyed by type id.
        WelfareModuleInfo welfareItem = welfareItems.get(position);

        //图标
        GlideHelper.withContext(context)
                .load(welfareItem.isWelfare() ? String.format("https://app.portal.example/staticpic/funcicons/skin1/default_icon_func_%s.png", welfareItem.getWelfareTypeId()) : (
                        welfareItem.isAdd() ? ImageUrlUtil.getImageUrl(welfareItem.getIconImg()) : String.format("https://app.portal.example/staticpic/funcicons/skin1/default_icon_bf_%s_.png", welfareItem.getWelfareTypeId())
                ))
                .placeholder(R.color.color_eee)
                .error(R.drawable.error_image)
                .transform(new RoundedCorners(DensityUtils.dp2px(context, 4)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(welfareViewHolder.binding.ivIcon);

        //文字
        welfareViewHolder.binding.titleText.setText(welfareItem.getWelfareTypeName());

        // The anonymous listener captures this row's item, so each bind replaces the previous
        // target.
        welfareViewHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String targetUrl = "";

                // Welfare items open the item's own page path under the fixed host, with the item
                // name added as the title parameter.
                if (welfareItem.isWelfare()) {
                    targetUrl = "https://app.portal.example/"+welfareItem.getWelfareUrl();
                    targetUrl = StringUtils.addQueryParam(targetUrl, "title", welfareItem.getWelfareTypeName());
                } else {
                    // Non-welfare items open one of two fixed form pages, both given
                    // WelfareTypeId; add items use the first page.
                    if (welfareItem.isAdd()) {
                        targetUrl = StringUtils.addQueryParam("https://app.portal.example/BenifitForm/NewMarray.aspx", "WelfareTypeId", String.valueOf(welfareItem.getWelfareTypeId()));
                    } else {
                        targetUrl = StringUtils.addQueryParam("https://app.portal.example/BenifitForm/Marray.aspx", "WelfareTypeId", String.valueOf(welfareItem.getWelfareTypeId()));
                    }

                    // The param value is added only when non-empty. For example, an add item with
                    // type id 7 and param "a" gets both the WelfareTypeId and param values added.
                    if (!TextUtils.isEmpty(welfareItem.getParam())) {
                        targetUrl = StringUtils.addQueryParam(targetUrl, "param", welfareItem.getParam());
                    }
                }

                WebActivity.startWebPage(context, targetUrl);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the module tile layout, inflated from the adapter's context.
        ModuleItemBinding2 binding = ModuleItemBinding2.inflate(LayoutInflater.from(context), parent, false);
        return new WelfareViewHolder(binding);
    }

    public class WelfareViewHolder extends RecyclerView.ViewHolder {

        public ModuleItemBinding2 binding;

        public WelfareViewHolder(@NonNull ModuleItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setData(List<WelfareModuleInfo> data) {
        this.welfareItems = data;
        notifyDataSetChanged();
    }

}
