package meta.uemapp.gfy.activity;

import app.activity.BaseActivity;

/**
 * Target of the route "Test1" (RouteRegistry.openRoute); the code gives it nothing to show.
 */
public class Test1Activity extends BaseActivity {
}
