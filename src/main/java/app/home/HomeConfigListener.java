/*
 * Single-method callback that receives one HomeConfigInfo entry when that entry is clicked.
 */
package app.home;

import meta.uemapp.gfy.model.HomeConfigModel;

public interface HomeConfigListener {
    void onConfigClick(HomeConfigModel.HomeConfigInfo configInfo);
}
