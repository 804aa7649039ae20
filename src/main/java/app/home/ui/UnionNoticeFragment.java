/*
 * Shows a notice home page made of a banner and three notice lists (types 0, 3 and 7), each filled
 * by its own view-model query. onAttach requires the host activity to implement
 * OnPopupChangedListener, and initData later asks it to load pageUrl. onCreateView reads pageUrl,
 * builds the view model, the three adapters and one shared click listener, then calls initData.
 * Each query callback sets its section's visibility and then calls updateEmptyState.
 * Pull-to-refresh runs initData again.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zhpan.bannerview.BannerViewPager;

import app.common.AppHelper;
import app.ui.binding.BannerListBinding;
import app.home.NoticeAdapter;
import app.home.NoticeDelegate;
import app.util.StringUtils;
import app.viewmodel.NoticeViewModel;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.activity.NoticeActivity;
import meta.uemapp.gfy.activity.NoticeMoreActivity;
import meta.uemapp.gfy.model.NoticeModel;
import meta.uemapp.training.R;

public class UnionNoticeFragment extends LoadingFragment {

    public String pageUrl;
    public BannerListBinding binding;
    public NoticeViewModel viewModel;
    /**
     * Kept so a banner page click can map its position back to a notice.
     */
    public List<NoticeModel > bannerData;
    /**
     * Starts as an empty list so the adapter built in onCreateView has a non-null list before any
     * data arrives; initData replaces it and hands the new list over through setNotices.
     */
    public List<NoticeModel> noticeList = new ArrayList<>();
    public List<NoticeModel> basicNoticeList = new ArrayList<>();
    public List<NoticeModel> workerNoticeList = new ArrayList<>();
    public NoticeAdapter.OnNoticeClickListener itemClickListener;
    public OnPopupChangedListener popupListener;
    public NoticeAdapter noticeAdapter;
    public NoticeAdapter basicNoticeAdapter;
    public NoticeAdapter workerNoticeAdapter;

    /**
     * pageUrl goes into the arguments bundle so it survives fragment recreation; onCreateView
     * reads it back under the same "pageUrl" key.
     */
    public static UnionNoticeFragment newInstance(String pageUrl) {
        UnionNoticeFragment fragment = new UnionNoticeFragment();
        Bundle args = new Bundle();
        args.putString("pageUrl", pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result is observed with the view's lifecycle owner, so this must be called while the
     * fragment's view exists. The observer only reads the success flag.
     */
    public void recordNoticeAccess(String noticeId){
        viewModel.markNoticeRead(noticeId)
                .observe(getViewLifecycleOwner(), entity -> entity.getSuccess().booleanValue());
    }

    /**
     * The four sections load independently, so this runs after every callback. The empty view
     * shows only when all four are GONE; for example, a visible banner with three hidden lists
     * keeps it hidden.
     */
    public void updateEmptyState() {
        if(binding.banner.getVisibility() == View.GONE && binding.unionNoticeRecycler.getVisibility() == View.GONE && binding.basicNoticeRecycler.getVisibility() == View.GONE && binding.workerNoticeRecycler.getVisibility() == View.GONE){
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    public void initData(){
        // The spinner is turned off by whichever of the three list queries answers first; the
        // banner callback never touches it.
        binding.refreshLayout.setRefreshing(true);
        //查询banner
        viewModel.queryAllNotices().observe(getViewLifecycleOwner(),entity -> {
            if(entity.getSuccess()) {
                bannerData = entity.getResultData();
                // A null or empty result hides the banner.
                if (bannerData == null || bannerData.size() == 0) {
                    binding.banner.setVisibility(View.GONE);
                } else {
                    BannerViewPager bannerViewPager = binding.banner;
                    // Ties the banner to the fragment's lifecycle.
                    bannerViewPager.setLifecycleRegistry(getLifecycle());
                    bannerViewPager.setAdapter(new NoticeDelegate());
                    // Positions index into bannerData, which holds the same result passed to
                    // create below.
                    bannerViewPager.setOnPageClickListener((view, position) -> itemClickListener.onNoticeClick(bannerData.get(position)));
                    bannerViewPager.create(entity.getResultData());
                    binding.banner.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the banner is hidden and the server message is shown.
                binding.banner.setVisibility(View.GONE);
                AppHelper.showMessage(entity.getMessage());
            }
            updateEmptyState();
        });
        // Type 0 matches the noticeType that the union header's "more" action passes on, just as 3
        // and 7 match the basic and worker headers.
        viewModel.queryNoticesByType(0).observe(getViewLifecycleOwner(),entity -> {
            binding.refreshLayout.setRefreshing(false);
            if(entity.getSuccess()) {
                noticeList = entity.getResultData();
                if(noticeList == null || noticeList.size() == 0){
                    // Swapped for an empty list so the adapter never receives null.
                    noticeList = new ArrayList<>();
                    binding.unionNoticeRecycler.setVisibility(View.GONE);
                } else {
                    binding.unionNoticeRecycler.setVisibility(View.VISIBLE);
                }
                noticeAdapter.setNotices(noticeList);
            } else {
                // On failure the old list and adapter contents are kept, but the section is
                // hidden.
                binding.unionNoticeRecycler.setVisibility(View.GONE);
                AppHelper.showMessage(entity.getMessage());
            }
            updateEmptyState();
        });
        viewModel.queryNoticesByType(3).observe(getViewLifecycleOwner(),entity -> {
            binding.refreshLayout.setRefreshing(false);
            if(entity.getSuccess()) {
                basicNoticeList = entity.getResultData();
                if(basicNoticeList == null || basicNoticeList.size() == 0){
                    basicNoticeList = new ArrayList<>();
                    binding.basicNoticeRecycler.setVisibility(View.GONE);
                } else {
                    binding.basicNoticeRecycler.setVisibility(View.VISIBLE);
                }
                basicNoticeAdapter.setNotices(basicNoticeList);
            } else {
                binding.basicNoticeRecycler.setVisibility(View.GONE);
                AppHelper.showMessage(entity.getMessage());
            }
            updateEmptyState();
        });
        viewModel.queryNoticesByType(7).observe(getViewLifecycleOwner(),entity -> {
            binding.refreshLayout.setRefreshing(false);
            if(entity.getSuccess()) {
                workerNoticeList = entity.getResultData();
                if(workerNoticeList == null || workerNoticeList.size() == 0){
                    workerNoticeList = new ArrayList<>();
                    binding.workerNoticeRecycler.setVisibility(View.GONE);
                } else {
                    binding.workerNoticeRecycler.setVisibility(View.VISIBLE);
                }
                workerNoticeAdapter.setNotices(workerNoticeList);
            } else {
                binding.workerNoticeRecycler.setVisibility(View.GONE);
                AppHelper.showMessage(entity.getMessage());
            }
            updateEmptyState();
        });
        // Normally set by onAttach, so the host is asked to load pageUrl on every refresh.
        if(popupListener != null) {
            popupListener.loadPage(pageUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Otherwise attaching fails at once, rather than
        // initData silently skipping the page load.
        if(context instanceof OnPopupChangedListener){
            popupListener = (OnPopupChangedListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPopupChangedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments can be absent if the fragment was not made through newInstance; pageUrl then
        // stays null.
        Bundle args = this.getArguments();
        if (args != null) {
            this.pageUrl = args.getString("pageUrl");
        }
        // The binding must exist before initData, which reads every section from it.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_union_dynamics,container,false);
        NoticeViewModel.NoticeViewModelFactory factory = new NoticeViewModel.NoticeViewModelFactory();
        // The view model is scoped to this fragment through the factory.
        viewModel = new ViewModelProvider(this,factory).get(NoticeViewModel.class);
        binding.setLifecycleOwner(this);
        // One divider decoration object is shared by all three recyclers.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getActivity().getDrawable(R.drawable.divider));
        // The access count is bumped in memory for immediate display, for example "12" becomes
        // "13"; a null or blank count becomes "1".
        itemClickListener = data -> {
            //跳转公告内容
            Intent intent = new Intent(getActivity(), NoticeActivity.class);
            // The id is passed as a string both here and to recordNoticeAccess.
            intent.putExtra("noticeId", String.valueOf(data.getNoticeId()));
            startActivity(intent);
            //更新阅读量
            String accessCount = data.getAccessCount();
            // A count that is not blank but not numeric makes parseInt throw.
            data.setAccessCount(String.valueOf((StringUtils.isBlank(accessCount) ? 0 : Integer.parseInt(accessCount.trim())) + 1));
            //设置为已读
            recordNoticeAccess(String.valueOf(data.getNoticeId()));
        };
        //Notice
        binding.unionNoticeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built with the initial empty list; initData later replaces its contents through
        // setNotices.
        noticeAdapter = new NoticeAdapter(requireContext(),noticeList);
        // The header's action opens the full list for type 0, with the same title text as the
        // header.
        noticeAdapter.setHeader(getActivity().getString(R.string.union_notice), view -> {
            Intent intent = new Intent(getActivity(), NoticeMoreActivity.class);
            intent.putExtra("noticeType", 0);
            intent.putExtra("title", getActivity().getString(R.string.union_notice));
            startActivity(intent);
        });
        binding.unionNoticeRecycler.setAdapter(noticeAdapter);
        binding.unionNoticeRecycler.addItemDecoration(dividerItemDecoration);
        // All three adapters share the listener built above, so an item click behaves the same in
        // every section.
        noticeAdapter.setOnNoticeClickListener(itemClickListener);
        //BasicNotice
        binding.basicNoticeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Same setup as the union section, but for type 3 notices.
        basicNoticeAdapter = new NoticeAdapter(requireContext(),basicNoticeList);
        basicNoticeAdapter.setHeader(getActivity().getString(R.string.basic_notice), view -> {
            Intent intent = new Intent(getActivity(), NoticeMoreActivity.class);
            intent.putExtra("noticeType", 3);
            intent.putExtra("title", getActivity().getString(R.string.basic_notice));
            startActivity(intent);
        });
        binding.basicNoticeRecycler.setAdapter(basicNoticeAdapter);
        binding.basicNoticeRecycler.addItemDecoration(dividerItemDecoration);
        basicNoticeAdapter.setOnNoticeClickListener(itemClickListener);
        //WorkerNotice
        binding.workerNoticeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Same setup again, for type 7 notices.
        workerNoticeAdapter = new NoticeAdapter(requireContext(),workerNoticeList);
        workerNoticeAdapter.setHeader(getActivity().getString(R.string.worker_notice), view -> {
            Intent intent = new Intent(getActivity(), NoticeMoreActivity.class);
            intent.putExtra("noticeType", 7);
            intent.putExtra("title", getActivity().getString(R.string.worker_notice));
            startActivity(intent);
        });
        binding.workerNoticeRecycler.setAdapter(workerNoticeAdapter);
        binding.workerNoticeRecycler.addItemDecoration(dividerItemDecoration);
        workerNoticeAdapter.setOnNoticeClickListener(itemClickListener);
        // A pull re-runs initData, which sends all four queries again and turns the spinner back
        // on.
        binding.refreshLayout.setOnRefreshListener(this::initData);
        // Loading starts before the view is returned, so the sections fill in as each query
        // answers.
        initData();
        return binding.getRoot();
    }
}
