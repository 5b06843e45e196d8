package androidx.databinding;

/**
 * The mapper data binding writes into the app for DataBindingUtil: it merges the mappers of the
 * app's layouts. The app's own mapper (com.melralor.gps.location.DataBinderMapperImpl, which lists
 * the libraries' mappers) is out of the build, so the library mappers in it are added here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quanoria.android.apps.gps.connection.guide.lib.android.DataBinderMapperImpl());
    addMapper(new com.quanoria.android.apps.auth.lib.android.DataBinderMapperImpl());
    addMapper(new com.quanoria.android.apps.gps.filter.lib.android.DataBinderMapperImpl());
    addMapper(new com.quanoria.android.apps.photo.explorer.lib.android.DataBinderMapperImpl());
    addMapper(new com.quanoria.android.apps.billing.lib.android.DataBinderMapperImpl());
    addMapper(new com.quanoria.android.apps.terrain.radar.lib.android.DataBinderMapperImpl());
  }
}
