package androidx.databinding;

/**
 * The mapper data binding's generator writes for the app: DataBindingUtil finds the bindings of
 * the layouts through the mappers added here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.quanoria.android.apps.auth.lib.android.DataBinderMapperImpl());
    }
}
