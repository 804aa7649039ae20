/*
 * Base fragment that offers a lazily created loading dialog and reports page start and end to
 * Tracker from onResume and onPause, keyed by the runtime subclass name, unless that class carries
 * NotTracker.
 */
package app.home.ui;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import meta.uemapp.tracker.NotTracker;
import meta.uemapp.tracker.Tracker;
import meta.uemapp.training.R;

public class LoadingFragment extends Fragment {

    public ProgressDialog progressDialog;

    public Context context;

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        // The dialog is built once and reused; it uses the context saved in onAttach, so this must
        // only be called after the fragment is attached.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.BaseDialog);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!this.getClass().isAnnotationPresent(NotTracker.class)) {
            Tracker.INSTANCE.pageEnd(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.getClass().isAnnotationPresent(NotTracker.class)) {
            Tracker.INSTANCE.pageStart(this.getArguments(), this.getClass().getSimpleName());
        }
    }
}
