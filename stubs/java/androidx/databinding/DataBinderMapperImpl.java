// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates into an application (no compiler runs in this build). The runtime loads it by this name.
package androidx.databinding;

/** Merges the project's own mapper (which brings in the base adapters' mapper as its dependency). */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.databinding.DataBinderMapperImpl());
    }
}
