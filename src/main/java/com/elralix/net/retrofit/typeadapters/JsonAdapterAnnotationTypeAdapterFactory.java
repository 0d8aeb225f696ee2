/*
 * Wraps Gson's internal @JsonAdapter factory, built with the given ConstructorConstructor, and
 * forwards each create call to it.
 */
package com.elralix.net.retrofit.typeadapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Honours @JsonAdapter on classes, as Gson's own factory does.
 */
public class JsonAdapterAnnotationTypeAdapterFactory implements TypeAdapterFactory {

    private final com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory delegate;

    public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.delegate = new com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType) {
        // The delegate returns null for classes without @JsonAdapter, which lets Gson move on to
        // later factories.
        return delegate.create(gson, targetType);
    }
}
