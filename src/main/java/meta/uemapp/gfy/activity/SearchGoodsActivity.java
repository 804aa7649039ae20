/*
 * A search screen that needs a UserConfigModel passed as the "data" extra. onCreate sets up four
 * flow-laid lists (recent searches, channels, recommended keywords and hot keywords) with adapters
 * over empty lists, and then loadData replaces each list from its own view model call. Tapping a
 * keyword, pressing submit, or using the keyboard's search action calls search. search asks for a
 * shop entry using the keyword, the selected channel and the scope, builds a login URL, opens it
 * in WebActivity and finishes.
 */
package meta.uemapp.gfy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.activity.BaseActivity;
import app.activity.SearchGoodsCancelListener;
import app.activity.SearchGoodsClearListener;
import app.ui.binding.FilterPageBaseBinding;
import app.common.AppHelper;
import app.home.ChannelSearchAdapter;
import app.home.SearchAdapter;
import app.viewmodel.SearchViewModel;
import app.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import meta.uemapp.gfy.model.ChannelSearchModel;
import meta.uemapp.gfy.model.UserConfigModel;
import meta.uemapp.gfy.util.FlowManager;
import meta.uemapp.training.R;

public class SearchGoodsActivity extends BaseActivity {

    public UserConfigModel userConfig;
    public FilterPageBaseBinding binding;
    public SearchViewModel viewModel;

    public SearchAdapter recentAdapter;
    public ChannelSearchAdapter channelAdapter;
    public SearchAdapter hotAdapter;
    public SearchAdapter tagAdapter;

    /**
     * loadData replaces these fields outright; the clear button reads recentSearches to decide
     * whether there is anything to delete.
     */
    public List<String> recentSearches = new ArrayList<>();
    public List<ChannelSearchModel> channels = new ArrayList<>();

    public List<String> hotSearches = new ArrayList<>();
    public List<String> tags = new ArrayList<>();

    public void loadData() {

        // The four requests are independent. A failure shows its message and leaves that list
        // unchanged, and null data also leaves it unchanged.
        viewModel.loadUserKeywords(userConfig).observe(this, result -> {
            if (!result.success) {
                AppHelper.showToast(result.message);
                return;
            }
            if (result.data != null) {
                recentSearches = result.data;
                recentAdapter.setItems(recentSearches);
            }
        });

        viewModel.getChannels().observe(this, result -> {
            if (!result.success) {
                AppHelper.showToast(result.message);
                return;
            }

            if (result.data != null) {
                channels = result.data;
                channelAdapter.setChannels(channels);
                // The first channel whose getSelected is true becomes the selected index. If none
                // is, no index is set, and search may then send channel "0".
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getSelected()) {
                        channelAdapter.setSelectedIndex(i);
                        break;
                    }
                }
            }
        });

        viewModel.loadRecommendedKeywords(userConfig).observe(this, model -> {
            if (!model.success) {
                AppHelper.showToast(model.message);
                return;
            }

            if (model.data != null) {
                hotSearches = model.data;
                hotAdapter.setItems(hotSearches);
            }
        });

        viewModel.loadHotKeywords(userConfig).observe(this, model -> {
            if (!model.success) {
                AppHelper.showToast(model.message);
                return;
            }
            if (model.data != null) {
                tags = model.data;
                tagAdapter.setItems(tags);
            }
        });
    }

    public void search(String keyword) {
        // The scope is 0 when selectAllCb is checked and 100 otherwise.
        int searchType = binding.selectAllCb.isChecked() ? 0 : 100;
        ChannelSearchModel selected = channelAdapter.getSelectedChannel();
        // With no selected channel, "0" is sent as the channel id.
        String channelId = (selected != null) ? selected.getId().toString() : "0";
        // A success with null data does nothing, and the screen stays open.
        viewModel.loadShopEntry(userConfig.getUserId(), searchType, keyword, channelId).observe(this ,result -> {
            if (result.success) {
                if (result.data != null) {
                    String url = result.data.getLoginUrl();
                    // Each login-info entry is set on the login URL as a query parameter with its
                    // URL-encoded value, as HomeFragment.openShopLink does. Empty values become "".
                    for (Map.Entry<String, String> item : result.data.getLoginInfo().entrySet()) {
                        String k = item.getKey();
                        String v = !TextUtils.isEmpty(item.getValue()) ? URLEncoder.encode(item.getValue()) : "";
                        url = StringUtils.urlSetValue(url, k, v);
                    }
                    // The screen finishes after opening the web page, so back skips the search
                    // screen.
                    WebActivity.startWebPage(context, url);
                    finish();
                }
            } else {
                AppHelper.showToast(result.message);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userConfig is checked before anything else because loadData and search both use it; the
        // return after finish stops the rest of onCreate.
        userConfig = (UserConfigModel) getIntent().getSerializableExtra("data");
        if (userConfig == null) {
            AppHelper.showToast("缺少关键信息,请重试");
            finish();
            return;
        }

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_search_goods, null, false);
        SearchViewModel.Factory factory = new SearchViewModel.Factory();
        viewModel = new ViewModelProvider(this, factory).get(SearchViewModel.class);
        setContentView(binding.getRoot());

        binding.backIv.setOnClickListener(view -> finish());

        // One listener is shared by the three keyword adapters; the channel adapter only tracks a
        // selection and gets no listener.
        SearchAdapter.OnSearchClickListener clickListener = new SearchAdapter.OnSearchClickListener() {
            @Override
            public void onClick(String text) {
                search(text);
            }
        };

        binding.resultRv.setLayoutManager(new FlowManager());
        recentAdapter = new SearchAdapter(recentSearches);
        recentAdapter.setOnSearchClickListener(clickListener);
        binding.resultRv.setAdapter(recentAdapter);

        binding.filterRv.setLayoutManager(new FlowManager());
        channelAdapter = new ChannelSearchAdapter(channels);
        binding.filterRv.setAdapter(channelAdapter);

        binding.listRv.setLayoutManager(new FlowManager());
        hotAdapter = new SearchAdapter(hotSearches);
        hotAdapter.setOnSearchClickListener(clickListener);
        binding.listRv.setAdapter(hotAdapter);

        binding.historyRv.setLayoutManager(new FlowManager());
        tagAdapter = new SearchAdapter(tags);
        tagAdapter.setOnSearchClickListener(clickListener);
        binding.historyRv.setAdapter(tagAdapter);

        // The confirmation dialog only appears when there are recent searches; both buttons'
        // listeners take this activity.
        binding.clearIv.setOnClickListener(view -> {
            if (recentSearches == null || recentSearches.size() == 0) {
                AppHelper.showToast("没有可删除的最近搜索哦");
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.BaseDialog);
            dialog.setTitle("询问");
            dialog.setMessage("确定要删除最近搜索吗？");
            dialog.setNegativeButton("取消", new SearchGoodsCancelListener(this));
            dialog.setPositiveButton("确认", new SearchGoodsClearListener(this));
            AlertDialog mdialog = dialog.create();
            mdialog.show();
        });

        binding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Submit is enabled only while the field is non-empty; a field of only spaces
                // still counts as non-empty.
                if (!TextUtils.isEmpty(binding.searchEt.getText().toString()))
                    binding.submitBtn.setEnabled(true);
                else binding.submitBtn.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.submitBtn.setOnClickListener(view -> {
            search(binding.searchEt.getText().toString());
        });

        binding.searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; other actions return false so the default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(binding.searchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The field takes focus, and then the four lists start loading.
        binding.searchEt.requestFocus();
        loadData();
    }
}
