/*
 * Supplies a Gson adapter for every Collection type that reads a JSON null, or any value that is
 * not an array, as an empty collection of the declared type instead of null. Elements are read and
 * written through the element type's own adapter, and the concrete collection comes from Gson's
 * ConstructorConstructor.
 */
package com.elralix.net.retrofit.typeadapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Collections read null, or a value that is not an array, as an empty collection.
 */
public class CollectionTypeAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        if (!Collection.class.isAssignableFrom(rawType)) {
            // Returning null lets Gson try its next factory for types that are not collections.
            return null;
        }
        // For a raw Collection with no type argument, Gson resolves the element type to Object.
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
        // The constructor builds the concrete instance, for example an ArrayList for a declared
        // List.
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);
        return (TypeAdapter<T>) new Adapter(elementTypeAdapter, constructor);
    }

    private static final class Adapter<E> extends TypeAdapter<Collection<E>> {

        private final TypeAdapter<E> elementTypeAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        Adapter(TypeAdapter<E> elementTypeAdapter, ObjectConstructor<? extends Collection<E>> constructor) {
            this.elementTypeAdapter = elementTypeAdapter;
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            // Creating the collection before peeking lets both early returns hand back an empty
            // collection.
            Collection<E> collection = constructor.construct();
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return collection;
            }
            if (token != JsonToken.BEGIN_ARRAY) {
                // skipValue consumes the whole value, so an object such as {"a":1} or a string
                // such as "x" in place of an array leaves the reader at the next token and yields
                // an empty collection.
                in.skipValue();
                return collection;
            }
            in.beginArray();
            while (in.hasNext()) {
                collection.add(elementTypeAdapter.read(in));
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            // Writing does not mirror reading: a null collection is written as null, not as an
            // empty array.
            if (collection == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (E element : collection) {
                elementTypeAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
