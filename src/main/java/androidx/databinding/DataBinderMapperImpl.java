package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil creates by this name. It joins the modules' mappers;
 * addMapper also takes in each one's collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorridex.core_design.DataBinderMapperImpl());
    addMapper(new com.dorridex.liveness.DataBinderMapperImpl());
    addMapper(new com.dorridex.ekyc.ui.DataBinderMapperImpl());
  }
}
