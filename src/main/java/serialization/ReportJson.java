/*
 * Turns the JSON read by an Android JsonReader into plain Java objects, recursing once for each
 * nested object or array.
 */
package serialization;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReportJson {
    /** Reads one value from the reader. */
    public interface ObjectParser {
        Object parse(JsonReader jsonReader) throws IOException;
    }

    /** Reads any JSON value as a Map, List, String, Long, Double, Boolean or null. */
    public static Object parseValue(JsonReader reader) throws IOException {
        // Branches on the next token without consuming it; each branch then consumes exactly one
        // whole value.
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                // LinkedHashMap keeps keys in document order; when a name repeats, the later value
                // wins.
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), parseValue(reader));
                }
                reader.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(parseValue(reader));
                }
                reader.endArray();
                return list;
            case NUMBER:
                // Numbers are read as text so that the integer form can be tried first: "1" gives
                // Long 1, while "2.5", or a value too large for a long, fails and becomes a
                // Double.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                // Strings end up here; a name or end token at this point makes nextString throw.
                return reader.nextString();
        }
    }
}
