/*
 * Converts java.sql.Date to and from JSON strings in a month-name pattern, using one
 * SimpleDateFormat for each adapter. Gson reaches the adapter through FACTORY, which builds a new
 * instance for each request of exactly this type. read and write are synchronized because they
 * share that formatter, and a JSON null maps to a null date in both directions.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * <p>A JSON converter to deserialize {@link java.sql.Date} SQL date entities from
 * the format "MMM d, yyyy".</p>
 */
final class SqlDateAdapter extends TypeAdapter<java.sql.Date> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The raw type must match exactly, so subclasses are not covered; returning null lets
            // Gson try its other factories.
            return type.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * No locale or time zone is set, so month names and day boundaries come from the JVM defaults.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    /**
     * A NULL token yields a null date; unparseable text surfaces as the ParseException wrapped in
     * JsonSyntaxException.
     */
    @Override
    public synchronized java.sql.Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            // The pattern has no time fields, so the millis mark the start of the parsed day in
            // the default time zone.
            long time = format.parse(in.nextString()).getTime();
            return new java.sql.Date(time);
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, java.sql.Date value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
