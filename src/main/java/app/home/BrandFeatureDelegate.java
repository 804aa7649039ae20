/*
 * Binds each banner page to a nested grid. The page's item is itself a list of home config
 * entries. The grid lays them out five to a row through a new HomeModuleAdapter, which passes taps
 * to the listener given to the constructor.
 */
package app.home;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.training.R;

public class BrandFeatureDelegate extends BaseBannerAdapter<List<HomeConfigModel.HomeConfigInfo>> {
    public Context context;
    public HomeConfigListener listener;

    public BrandFeatureDelegate(Context context, HomeConfigListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bindData(BaseViewHolder<List<HomeConfigModel.HomeConfigInfo>> holder, List<HomeConfigModel.HomeConfigInfo> infos,
            int position, int total) {
        // The row layout from getLayoutId() must have a RecyclerView as its root view, or this cast
        // throws.
        RecyclerView recyclerView = (RecyclerView) holder.itemView;
        // A new layout manager and adapter are set on every bind, so a recycled page never keeps
        // the previous page's entries; for example, 12 entries fill rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

        HomeModuleAdapter adapter = new HomeModuleAdapter(infos);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_brand_feature;
    }
}
