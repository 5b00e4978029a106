/*
 * Queries a content uri with no projection or filter and copies only the first row into a map
 * keyed by column name, choosing each value's Java type from the cursor's field type. Null
 * arguments, an empty result or any thrown exception all give null.
 */
package provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a content provider row: the first row of the uri as column name to value, or null.
 */
public class UriQuery {

    public static Map<String, Object> query(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // The try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // If two columns share a name, the later column's value replaces the earlier one.
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row.put(cursor.getColumnName(i), cursor.getBlob(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row.put(cursor.getColumnName(i), null);
                        break;
                    // String columns, and any other type, are read through getString.
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
