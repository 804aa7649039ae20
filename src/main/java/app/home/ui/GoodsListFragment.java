/*
 * Shows one category's goods as a two-column grid that pages in more items as the user scrolls,
 * and opens a shop web page when an item is tapped. onCreateView restores the category from
 * arguments, resets paging and loads the first page; later pages come from the adapter's load-more
 * callback, which calls initData again. Tapping an item asks the shared HomeViewModel2 for shop
 * entry data using the category's project and shop ids, then openShop builds a login URL and
 * starts WebActivity with it.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;

import app.common.AppHelper;
import app.home.GoodAdapter;
import app.ui.binding.MallDetailBinding;
import app.util.StringUtils;
import app.viewmodel.HomeViewModel2;

import java.util.ArrayList;
import java.util.Map;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.EntryShopModel;
import meta.uemapp.gfy.model.GoodModel;
import meta.uemapp.gfy.model.HomeMallSortModel;

public class GoodsListFragment extends Fragment {
    public HomeViewModel2 viewModel;
    public GoodAdapter adapter;
    public int page = 1;
    public HomeMallSortModel.MallSortInfo sortInfo;

    public GoodsListFragment() {
    }

    public GoodsListFragment(HomeMallSortModel.MallSortInfo info) {
        this.sortInfo = info;
        // The arguments keep the category for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putSerializable("sortInfo", info);
        setArguments(args);
    }

    /**
     * On failure the result message is shown as a toast; on success the data is cast to
     * EntryShopModel and opened.
     */
    public void enterShop(Long projectId, Long shopId, String pageUrl, Long elementId) {
        viewModel.loadShopEntries(projectId, shopId, pageUrl, elementId)
                .observe(getViewLifecycleOwner(), model -> {
                    if (model.success) {
                        openShop((EntryShopModel) model.data);
                    } else {
                        AppHelper.showToast(model.message);
                    }
                });
    }

    public void openShop(EntryShopModel shopModel) {
        if (shopModel != null) {
            String loginUrl = shopModel.getLoginUrl();
            Map<String, String> loginInfo = shopModel.getLoginInfo();
            // Each login-info entry is folded into the URL in turn through applyUrlParam, each
            // call working on the URL the previous one returned.
            for (Map.Entry<String, String> entry : loginInfo.entrySet()) {
                loginUrl = StringUtils.applyUrlParam(loginUrl, entry.getKey(), entry.getValue());
            }
            WebActivity.startWebPage(getActivity(), loginUrl);
        }
    }

    /**
     * page advances only after a non-empty page is added: page 1 with items moves it to 2, an
     * empty page 2 ends loading and leaves it at 2, and a null result marks the load failed
     * without advancing, so the next request asks for the same page.
     */
    public void initData() {
        viewModel.loadMallGoods(page, sortInfo).observe(getViewLifecycleOwner(), m -> {
            if (m != null) {
                if (m.getGoodsList() == null || m.getGoodsList().size() == 0) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(m.getGoodsList());
                    page++;
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            sortInfo = (HomeMallSortModel.MallSortInfo) getArguments().getSerializable("sortInfo");
        }
        MallDetailBinding binding = MallDetailBinding.inflate(inflater, container, false);
        // The view model is scoped to the activity, so fragments in the same activity share one
        // HomeViewModel2 instance.
        viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel2.class);
        binding.goodsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new GoodAdapter(new ArrayList<>());
        page = 1;
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
            }
        }, binding.goodsList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail path is relative and carries the item id; project and shop ids come
                // from this fragment's category, and no element id is passed.
                GoodModel item = (GoodModel) adapter.getItem(position);
                enterShop(getSortInfo(GoodsListFragment.this).getProjectId(),
                        getSortInfo(GoodsListFragment.this).getShopId(),
                        "../Shop/Detail.aspx?id=" + item.getId(), null);
            }
        });
        binding.goodsList.setAdapter(adapter);
        initData();
        return binding.getRoot();
    }

    public static HomeMallSortModel.MallSortInfo getSortInfo(GoodsListFragment fragment) {
        return fragment.sortInfo;
    }
}
