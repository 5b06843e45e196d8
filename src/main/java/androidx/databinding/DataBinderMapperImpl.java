package androidx.databinding;

/**
 * The merged mapper that data binding's compiler writes for the app, which DataBindingUtil and
 * ViewDataBinding.inflateInternal create: the mappers of the app's libraries that are in the
 * build (the gps filter library's FilterFragment, the photo explorer).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quanoria.android.apps.gps.filter.lib.android.DataBinderMapperImpl());
    addMapper(new com.quanoria.android.apps.photo.explorer.lib.android.DataBinderMapperImpl());
  }
}
