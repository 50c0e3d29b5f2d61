/*
 * Construction registers the app's generated mapper through addMapper, so the merged mapper can
 * look up the app's layouts.
 */
package androidx.databinding;

/**
 * The registry DataBindingUtil loads by this name: it hands the runtime the app's mapper, which
 * brings in the base module's and the baseAdapters mappers as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cynero.download.DataBinderMapperImpl());
    }
}
