package androidx.databinding;

/** The merged mapper DataBindingUtil loads (the data-binding compiler would generate it): the app's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.weldaza.fma.DataBinderMapperImpl());
  }
}
