/*
 * Wraps the adapter Gson would otherwise use for each concrete class so that, after a read, the
 * object's null reference fields are replaced by empty values. Reading runs the delegate first,
 * then fillNullFields walks the class and its superclasses, and emptyValue decides per field type
 * what to put in. Writing goes straight to the delegate, so nothing is filled on output.
 */
package com.elralix.net.retrofit.typeadapters;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Reads objects as Gson's reflective adapter does, then fills the fields left null: String with
 * "", collections with empty ones and other objects with a new instance. It must stand just before
 * Gson's own reflective factory, which it delegates to.
 */
public class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor constructorConstructor;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
                                        Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.excluder = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Returning null for interfaces and abstract classes leaves them to Gson's other
        // factories.
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            return null;
        }
        // getDelegateAdapter returns the adapter of the next factory after this one in Gson's
        // list, which is why this factory's position matters.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeToken<T> typeToken = type;
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // A JSON null reads as null and is returned unfilled; the enclosing object's fill
                // step may still replace it.
                if (value != null) {
                    fillNullFields(value, typeToken);
                }
                return value;
            }
        };
    }

    private void fillNullFields(Object value, TypeToken<?> type) {
        Type declaredType = type.getType();
        Class<?> raw = type.getRawType();
        // Walking up to Object also fills inherited fields.
        while (raw != null && raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || field.getType().isPrimitive() || excluder.excludeField(field, false)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Only fields still null after the read are touched, so values taken from the
                    // JSON are kept.
                    if (field.get(value) != null) {
                        continue;
                    }
                    // The field's generic type is resolved against the concrete type, so for a
                    // class Page<T> with a List<T> items field read as Page<User>, items is filled
                    // with a new List<User>.
                    Object filled = emptyValue(TypeToken.get($Gson$Types.resolve(declaredType, raw, field.getGenericType())));
                    if (filled != null) {
                        field.set(value, filled);
                    }
                } catch (Exception e) {
                    // A field that cannot be set or built stays null.
                }
            }
            // The supertype is resolved before moving up so that type variables bound by the
            // subclass stay known at the next level.
            declaredType = $Gson$Types.resolve(declaredType, raw, raw.getGenericSuperclass());
            raw = raw.getSuperclass();
        }
    }

    private Object emptyValue(TypeToken<?> fieldType) {
        Class<?> raw = fieldType.getRawType();
        if (raw == String.class) {
            return "";
        }
        if (Collection.class.isAssignableFrom(raw)) {
            return constructorConstructor.get(fieldType).construct();
        }
        // Boxed numbers, enums, arrays and platform classes have no empty form.
        if (raw.isEnum() || raw.isArray() || raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                || raw.getName().startsWith("java.") || raw.getName().startsWith("android.")
                || raw.getName().startsWith("kotlin.")) {
            return null;
        }
        // The new instance is built directly and not read from JSON, so its own null fields are
        // not filled.
        return constructorConstructor.get(fieldType).construct();
    }
}
