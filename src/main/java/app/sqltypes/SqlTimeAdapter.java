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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SqlTimeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Matches java.sql.Time exactly; any other type yields null.
            return type.c() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * Twelve-hour clock with an AM/PM marker; shared format state is why read and write are
     * synchronized.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public synchronized Time read(JsonReader in) {
        if (in.Q() == JsonToken.NULL) {
            in.M();
            return null;
        }

        try {
            Date parsedDate = format.parse(in.O());
            // Only time fields are parsed, so the value lies on the epoch day in the default time
            // zone.
            return new java.sql.Time(parsedDate.getTime());
        } catch (ParseException e) {
            throw new s_2(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.P(value == null ? null : format.format(value));
    }
}
