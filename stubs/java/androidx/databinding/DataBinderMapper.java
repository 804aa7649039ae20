// Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper (not served by any registry).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a layout id to the binding class that binds it; each module's generated mapper extends this. */
public abstract class DataBinderMapper {
    /** The binding for a layout with one root view, or null if this mapper does not know the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout inflated as several root views, or null if this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The mappers of the libraries this module's layouts depend on. */
    public List<DataBinderMapper> collectDependencies() {
        // The library class also declares abstract getLayoutId(String) and
        // convertBrIdToString(int); this stub declares neither.
        return Collections.emptyList();
    }
}
