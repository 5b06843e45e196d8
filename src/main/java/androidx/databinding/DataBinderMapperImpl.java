package androidx.databinding;

/**
 * The mapper data binding writes into the app for DataBindingUtil: it hands on to the app's own
 * mapper, which adds the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melralor.gps.location.DataBinderMapperImpl());
  }
}
