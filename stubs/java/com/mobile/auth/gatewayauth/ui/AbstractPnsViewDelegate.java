/*
 * Stand-in for com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate of the one-click phone login
 * SDK (see PhoneNumberAuthHelper): the app's hook into its own layout on the login page.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    /** Called by the stand-in login page with the layout it inflated, before onViewCreated. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
