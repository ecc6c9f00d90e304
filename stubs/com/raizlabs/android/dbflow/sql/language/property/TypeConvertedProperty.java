// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): a column whose model type is stored through a TypeConverter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * T is the stored type, V the model's. The callers only order by such columns, so the converter
 * the getter finds is not needed here; the table adapters convert the values themselves.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
    }
}
