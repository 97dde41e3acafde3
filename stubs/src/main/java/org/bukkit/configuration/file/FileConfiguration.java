// Stand-in for the Bukkit API (not the real Bukkit): a configuration read by dotted paths, with
// defaults that are looked up for missing keys and, with copyDefaults, written on save.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {

    protected final Map<Object, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final Options options = new Options();

    public final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return options;
    }

    /**
     * Null is accepted and clears the defaults; Bukkit rejects a null defaults configuration with
     * an exception.
     */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** A leading dot is ignored: ".MySQL.Host" and "MySQL.Host" are one path. */
    private Object get(String path) {
        Object value = root;
        for (String key : path.replaceFirst("^\\.", "").split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) {
        Object value = get(path);
        // A value that is set but is not a number gives 0 here, whereas Bukkit falls back to the
        // default's number when there is one.
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults && defaults != null) {
            copyMissing(defaults.root, root);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<Object, Object> from, Map<Object, Object> to) {
        for (Map.Entry<Object, Object> entry : from.entrySet()) {
            Object have = to.get(entry.getKey());
            if (have instanceof Map && entry.getValue() instanceof Map) {
                copyMissing((Map<Object, Object>) entry.getValue(), (Map<Object, Object>) have);
            } else if (have == null) {
                to.put(entry.getKey(), entry.getValue() instanceof Map
                        ? copyInto((Map<Object, Object>) entry.getValue()) : entry.getValue());
            }
        }
    }

    private static Map<Object, Object> copyInto(Map<Object, Object> from) {
        Map<Object, Object> copy = new LinkedHashMap<>();
        copyMissing(from, copy);
        return copy;
    }

    protected abstract String saveToString();
}
