/*
 * Supplies a fragment whose whole view is inflated from the aipay_external layout; it keeps no
 * state or logic of its own.
 */
package meta.uemapp.gfy.aipay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import meta.uemapp.training.R;

/**
 * Fragment for external
 */

public class ExternalFragment extends Fragment {
    public ExternalFragment() {
    }

    /**
     * Passes false so the view is not attached to container here, because the fragment manager
     * attaches it itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.aipay_external, container, false);
    }
}
