package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * <p>A JSON converter to deserialize {@link java.sql.Timestamp} SQL date entities from
 * the format supported by the {@link java.util.Date Date Adapter}.</p>
 * <p>This adapter is a wrapper over the {@link java.util.Date Date Adapter}.</p>
 */
class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    // The Date adapter is looked up per created instance, so its format decides
                    // the timestamp text.
                    if (type.getRawType() == Timestamp.class) {
                        TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(Date.class);
                        return (TypeAdapter<T>) new SqlTimestampAdapter(dateTypeAdapter);
                    } else {
                        return null;
                    }
                }
            };

    private final TypeAdapter<Date> dateAdapter;

    private SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = dateAdapter.read(in);
        // Built from milliseconds, so sub-millisecond nanos are lost; a null date stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        // Timestamp extends Date, so the value goes to the Date adapter unchanged, null included.
        dateAdapter.write(out, value);
    }
}
