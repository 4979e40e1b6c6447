package ru.lifemart.android.network.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ISO-8601 dates with an offset, such as 2024-05-01T15:00:00+03:00; null stays null.
 */
class DateTypeAdapter : TypeAdapter<Date>() {

    // SimpleDateFormat is not thread-safe, so each call makes its own.
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) out.nullValue() else out.value(format().format(value))
    }

    override fun read(reader: JsonReader): Date? =
        if (reader.peek() == JsonToken.NULL) reader.nextNull().let { null } else format().parse(reader.nextString())
}
