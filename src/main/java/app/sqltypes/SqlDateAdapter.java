package app.sqltypes;

import a4.Gson;
import a4.TypeAdapter;
import a4.TypeAdapterFactory;
import a4.s_2;
import h4.TypeToken;
import i4.JsonReader;
import i4.JsonToken;
import i4.JsonWriter;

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
    /**
     * Returns null for every type except java.sql.Date, so other factories still get those types.
     */
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.c() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps mutable state, so read and write are synchronized on the adapter.
     * Month names follow the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    /**
     * A NULL token yields a null date; unparseable text surfaces as the ParseException wrapped in
     * s_2.
     */
    @Override
    public synchronized java.sql.Date read(JsonReader in) {
        if (in.Q() == JsonToken.NULL) {
            in.M();
            return null;
        }

        try {
            long time = format.parse(in.O()).getTime();
            return new java.sql.Date(time);
        } catch (ParseException e) {
            throw new s_2(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, java.sql.Date value) throws IOException {
        out.P(value == null ? null : format.format(value));
    }
}
