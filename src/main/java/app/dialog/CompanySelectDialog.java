/*
 * Full-screen picker that lists companies in a RecyclerView and reports the chosen one. When the
 * list is bound, one scan finds the entry already flagged as selected, and that index is given to
 * the adapter so the row starts highlighted. Tapping a row only records the item in
 * selectedCompany. The listener is called only when the title text is tapped, and it receives
 * whatever item was recorded last.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.BaseListBinding;
import app.home.CompanyAdapter;

import java.util.List;

import meta.uemapp.gfy.model.NormalCompanyInfo;
import meta.uemapp.training.R;

/**
 * 单位选择对话框
 */
public class CompanySelectDialog extends AlertDialog {
    public Context context;

    public List<NormalCompanyInfo> companies;
    public NormalCompanyInfo selectedCompany;
    /**
     * Stays 0, and selectedCompany stays null, when no company reports isSelect(). If several
     * companies do, the last one wins because the loop never breaks.
     */
    public int selectedIndex;

    public CompanySelectDialog(Context context, int themeResId, List<NormalCompanyInfo> companies) {
        super(context, themeResId);
        bindCompanies(context,companies);
    }

    /**
     * Replaces context and companies but never resets selectedIndex or selectedCompany first. A
     * re-bound list with no flagged entry therefore keeps the earlier selection values.
     */
    public void bindCompanies(Context context, List<NormalCompanyInfo> companies) {
        this.context = context;
        this.companies = companies;
        for (int i = 0; i < companies.size(); i++) {
            NormalCompanyInfo company = companies.get(i);
            if (company.isSelect()) {
                selectedCompany = companies.get(i);
                selectedIndex = i;
            }
        }
    }

    public OnCompanySelectedListener listener;

    public void setOnCompanySelectedListener(OnCompanySelectedListener listener) {
        this.listener = listener;
    }

    // 回调接口

    public interface OnCompanySelectedListener {
        void onSelected(NormalCompanyInfo company);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseListBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_normal_company, null, false);
        setContentView(binding.getRoot());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CompanyAdapter adapter = new CompanyAdapter(companies);
        // The adapter starts from the index found while binding, so the flagged company is
        // highlighted when the dialog opens.
        adapter.selectedPosition = selectedIndex;
        adapter.setOnCompanySelectListener(item -> {
            // Posting to the RecyclerView defers the refresh and the selection update to a later
            // pass of the UI message loop, instead of running them inside the click dispatch.
            binding.recyclerView.post(() -> {
                adapter.notifyDataSetChanged();
                selectedCompany = item;
                // 刷新绑定
                binding.executePendingBindings();
            });
        });
        binding.recyclerView.setAdapter(adapter);
        // 点击后回调当前选中的单位
        binding.titleText.setOnClickListener( v -> {
            if (listener != null) {
                // selectedCompany may still be null here if nothing was flagged and no row has
                // been tapped.
                listener.onSelected(selectedCompany);
            }
        });
        // 设置dialog大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
