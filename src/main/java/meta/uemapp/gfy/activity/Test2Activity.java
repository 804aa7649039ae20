package meta.uemapp.gfy.activity;

import app.activity.BaseActivity;

/**
 * Target of the route "Test2" (RouteRegistry.openRoute); the code gives it nothing to show.
 */
public class Test2Activity extends BaseActivity {
}
