package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide wrapper over one SharedPreferences file named after the package plus
 * "_preferences". The handle is static, so every instance uses the file opened by the first
 * Context passed in.
 */
public class Prefs {
    private static final String LENGTH = "_length";
    private static final String preferencesName = "_preferences";
    private static final String DEFAULT_STRING_VALUE = "";
    private static final int DEFAULT_INT_VALUE = -1;
    private static final double DEFAULT_DOUBLE_VALUE = -1;
    private static final float DEFAULT_FLOAT_VALUE = -1;
    private static final long DEFAULT_LONG_VALUE = -1;
    private static final boolean DEFAULT_BOOLEAN_VALUE = false;
    private static Prefs prefsInstance;
    private static SharedPreferences sharedPreferences;

    private Prefs(@NonNull final Context context) {

        if (sharedPreferences == null) {
            // Uses the application context so the static handle does not keep an Activity alive.
            sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + preferencesName, Context.MODE_PRIVATE);
        }

    }

    /**
     * Lazy singleton with no locking. Later calls ignore their Context.
     */
    public static Prefs with(@NonNull final Context context) {
        if (prefsInstance == null) {
            prefsInstance = new Prefs(context);
        }
        return prefsInstance;
    }

    public String read(final String key) {
        return read(key, DEFAULT_STRING_VALUE);
    }

    public String read(final String key, final String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void write(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public int readInt(final String key) {
        return readInt(key, DEFAULT_INT_VALUE);
    }

    public int readInt(final String key, final int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void writeInt(final String key, final int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public double readDouble(final String key) {
        return readDouble(key, DEFAULT_INT_VALUE);
    }

    /**
     * Doubles are stored as the raw long bits written by writeDouble. The contains check matters:
     * without it, readLong's default of -1 would decode as NaN instead of returning defValue.
     */
    public double readDouble(final String key, final double defValue) {
        if (contains(key)) {
            return Double.longBitsToDouble(readLong(key));
        }
        return defValue;
    }

    public void writeDouble(final String key, final double value) {
        writeLong(key, Double.doubleToRawLongBits(value));
    }

    public float readFloat(final String key) {
        return readFloat(key, DEFAULT_FLOAT_VALUE);
    }

    public float readFloat(final String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public void writeFloat(final String key, final float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public long readLong(final String key) {
        return readLong(key, DEFAULT_LONG_VALUE);
    }

    public long readLong(final String key, final long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void writeLong(final String key, final long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean readBoolean(final String key) {
        return readBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public boolean readBoolean(final String key, final boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void writeBoolean(final String key, final boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * API 11 and up store a native string set, while older devices fall back to indexed entries.
     * getStringSet must therefore run on the same API level to find the data.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void putStringSet(final String key, final Set<String> value) {
        // putStringSet is available from HONEYCOMB (api 11)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sharedPreferences.edit().putStringSet(key, value).apply();
        } else {
            putOrderedStringSet(key, value);
        }
    }

    /**
     * Stores a Set into SharedPreferences as indexed entries plus a length entry,
     * keeping the iteration order of the Set.
     *
     * @param key   - The key of the StringSet
     * @param value - The values of the Set
     */
    public void putOrderedStringSet(final String key, final Set<String> value) {
        int mEdits = 0;

        // The old length must be read before it is overwritten. Reading it afterwards would lose
        // the count needed to delete leftover entries.
        int lastKnownEdit = contains(key + LENGTH) ? readInt(key + LENGTH) : 0;

        writeInt(key + LENGTH, value.size());

        //loop through set and write the values as an indexed array
        Iterator<String> iterator = value.iterator();
        String val;
        while (iterator.hasNext()) {
            val = iterator.next();
            // Entries go to "key[0]", "key[1]", ... in the Set's iteration order.
            write(key + "[" + mEdits + "]", val);
            mEdits++;
        }

        //delete any entries left over from a previously stored, larger Set
        for (; mEdits < lastKnownEdit; mEdits++) {
            remove(key + "[" + mEdits + "]");
        }
    }

    /**
     * @param key       - The key of the StringSet
     * @param defValues - The values returned when nothing is stored
     * @return returns all Values of the StringSet
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        // getStringSet is available from HONEYCOMB (api 11)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return sharedPreferences.getStringSet(key, defValues);
        }

        return getOrderedStringSet(key, defValues);
    }

    /**
     * Returns the Set stored by putOrderedStringSet, in its stored order.
     *
     * @param key   - The key of the StringSet
     * @param value - The values returned when nothing is stored
     * @return returns all Values of the StringSet
     */
    public Set<String> getOrderedStringSet(final String key, Set<String> value) {

        // Once a length entry exists, the defaults are ignored even if indexed entries are
        // missing. Missing entries come back as the default string.
        if (contains(key + LENGTH)) {
            // LinkedHashSet retains the order and removes duplicates
            value = new LinkedHashSet<>();

            int size = readInt(key + LENGTH);

            // A negative stored length yields an empty set. Duplicates collapse, including several
            // missing entries, so the result can hold fewer than size items.
            if (size >= 0) {
                for (int i = 0; i < size; i++) {
                    value.add(read(key + "[" + i + "]"));
                }
            }
        }

        return value;
    }

    /**
     * Also clears the indexed form left by putOrderedStringSet: first the length entry and each
     * "key[i]", then the plain key.
     */
    public void remove(String key) {

        if (contains(key + LENGTH)) {
            int size = readInt(key + LENGTH);

            if (size >= 0) {
                sharedPreferences.edit().remove(key + LENGTH).apply();
                for (int i = 0; i < size; i++) {
                    sharedPreferences.edit().remove(key + "[" + i + "]").apply();
                }
            }
        }

        sharedPreferences.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
