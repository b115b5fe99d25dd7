/*
 * Converts java.sql.Time to and from 12-hour clock strings with an AM/PM marker, using one
 * synchronized SimpleDateFormat for each adapter. FACTORY supplies a new adapter whenever Gson
 * asks for exactly this type, and JSON null maps to null in both directions.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SqlTimeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * The pattern has no date fields, so a parse lands on the epoch day and the Time keeps only a
     * time of day in the default zone; "hh" runs from 01 to 12, so midnight is written as 12 with
     * the AM marker.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public synchronized Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            Date parsedDate = format.parse(in.nextString());
            return new java.sql.Time(parsedDate.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
