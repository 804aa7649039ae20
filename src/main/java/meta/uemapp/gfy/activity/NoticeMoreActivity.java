/*
 * Lists notices of one type, given by the "noticeType" extra, under the title from the "title"
 * extra. onCreate builds a RecyclerView backed by NoticeMoreAdapter, observes queryNoticePage, and
 * pages through the page field and viewModel.setPage. Swipe-to-refresh resets to page 1. Tapping a
 * row opens NoticeActivity with that notice's id and calls markNoticeRead for it.
 */
package meta.uemapp.gfy.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.activity.BaseActivity;
import app.ui.binding.NoticeListBaseBinding;
import app.common.AppHelper;
import app.home.NoticeMoreAdapter;
import app.support.IconFontHelper;
import app.viewmodel.NoticeListViewModel;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.model.NoticeListModel;
import meta.uemapp.gfy.model.NoticeMoreModel;
import meta.uemapp.training.R;

public class NoticeMoreActivity extends BaseActivity {

    public NoticeListViewModel viewModel;
    public NoticeListBaseBinding binding;

    /**
     * This is the list the adapter shows. On page 1 it is replaced by the result's list, and later
     * pages are appended to it.
     */
    public List<NoticeMoreModel> notices = new ArrayList<>();
    /**
     * Number of the next page to request; it starts at 1 and is reset to 1 on refresh.
     */
    public int page = 1;

    public void markNoticeRead(String noticeId) {
        viewModel.markNoticeRead(noticeId).observe(this, result -> {
            if (result.getSuccess()) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_notice_more, null, false);
        NoticeListViewModel.NoticeListViewModelFactory factory = new NoticeListViewModel.NoticeListViewModelFactory();
        viewModel = new ViewModelProvider(this, factory).get(NoticeListViewModel.class);
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        int noticeType = intent.getIntExtra("noticeType", 0);
        String title = intent.getStringExtra("title");
        binding.titleTv.setText(title);
        binding.backTv.setText(IconFontHelper.getIcon("aui-icon-left"));
        binding.backTv.setTypeface(IconFontHelper.getAuiFont(context));
        binding.backTv.setOnClickListener(view -> finish());

        binding.backTitleTv.setOnClickListener(view -> finish());

        NoticeMoreAdapter adapter = new NoticeMoreAdapter(context, notices);
        adapter.setOnNoticeMoreClickListener(model -> {
            Intent next = new Intent(context, NoticeActivity.class);
            // The id is passed as a String because NoticeActivity reads it with getStringExtra and
            // closes itself when that is empty.
            next.putExtra("noticeId", String.valueOf(model.getId()));
            startActivity(next);
            markNoticeRead(String.valueOf(model.getId()));
        });
        binding.noticeMoreRv.setLayoutManager(new LinearLayoutManager(context));
        binding.noticeMoreRv.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getDrawable(R.drawable.divider));
        binding.noticeMoreRv.addItemDecoration(divider);

        viewModel.queryNoticePage(noticeType).observe(this, model -> {
            // The spinner is stopped for every result, success or failure.
            binding.swipeRefresh.setRefreshing(false);
            if (model.getSuccess()) {
                NoticeListModel result = model.getResultData();
                if (result.getList() != null) {
                    // Page 1 replaces the list so a refresh drops old rows; setNotices follows
                    // because the list reference may have changed. Example: page 1 returns 10 rows
                    // with a next page, so page becomes 2 and setPage("2") is called; page 2's
                    // rows are then appended after those 10.
                    if (page == 1) notices = result.getList();
                    else notices.addAll(result.getList());
                    adapter.setNotices(notices);
                    // page only advances, and setPage is only called, when the result reports a
                    // next page; otherwise page stays where it is.
                    if (result.isNextPage()) {
                        page++;
                        viewModel.setPage(String.valueOf(page));
                    }
                }
            } else {
                AppHelper.showToast(model.getMessage());
            }
        });

        // The spinner shows before the first request, and the observer above is registered before
        // setPage so the first result is received.
        binding.swipeRefresh.setRefreshing(true);
        viewModel.setPage(String.valueOf(page));

        binding.swipeRefresh.setOnRefreshListener(() -> {
            // Refresh hides the spinner at once and starts again from page 1, which replaces the
            // list when it arrives.
            binding.swipeRefresh.setRefreshing(false);
            page = 1;
            viewModel.setPage(String.valueOf(page));
        });
    }
}
