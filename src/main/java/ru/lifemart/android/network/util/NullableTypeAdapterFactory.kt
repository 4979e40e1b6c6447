/*
 * For each Kotlin class Gson asks about, lists the non-nullable properties once and wraps Gson's
 * own adapter; after reading, the wrapper calls each listed getter and fails the parse on a null.
 * Writing goes straight to the delegate.
 */
package ru.lifemart.android.network.util

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Gson fills objects without constructors, so a Kotlin object may come out with a non-nullable
 * property left null; that throws JsonParseException naming the property. Other types pass through.
 */
class NullableTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Kotlin classes carry @Metadata; others get null, so Gson uses its next factory.
        if (!type.rawType.isAnnotationPresent(Metadata::class.java)) return null
        // Skips this factory, so the delegate is not this wrapper again.
        val delegate = gson.getDelegateAdapter(this, type)
        val properties = type.rawType.kotlin.memberProperties
            .filterNot { it.returnType.isMarkedNullable }
            .onEach { it.isAccessible = true }
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                val value = delegate.read(reader)
                // A JSON null reads as a null value and is returned without checks.
                if (value != null) properties.forEach {
                    if (it.getter.call(value) == null) {
                        // Example: reading {"at":…} into NetworkTest's Slot throws "name of Slot
                        // is null".
                        throw JsonParseException("${it.name} of ${type.rawType.simpleName} is null")
                    }
                }
                return value
            }
        }
    }
}
