// Stand-in for the Bukkit API's FileConfiguration: values under dotted paths, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;

public abstract class FileConfiguration implements Configuration {
    protected Map<String, Object> map = new LinkedHashMap<>();
    private Configuration defaults;

    public abstract FileConfigurationOptions options();

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    @Override
    public Object get(String path) {
        Object value = own(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    private Object own(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public void set(String path, Object value) {
        Map<String, Object> section = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = asSection(section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>()));
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    /**
     * Set in this file itself, not only in its defaults.
     */
    public boolean isSet(String path) {
        // Unlike Bukkit, where copyDefaults(true) makes a default count as set, only this file's
        // own values count here, whatever that option says.
        return own(path) != null;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        ((FileConfiguration) defaults).set(path, value);
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object item : (List<?>) get(path)) {
                // Unlike Bukkit, which keeps only strings and primitive wrappers, every item
                // becomes text here, so a map or null item is kept as its string.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /**
     * What saving writes: this file's values and, with copyDefaults, the defaults it lacks.
     */
    protected Map<String, Object> values() {
        if (options().copyDefaults() && defaults instanceof FileConfiguration) {
            // Unlike Bukkit, which merges defaults only into what it writes, this copies them into
            // the file's own map, so after saving they count as set.
            copyMissing(((FileConfiguration) defaults).map, map);
        }
        return map;
    }

    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object own = to.get(entry.getKey());
            if (own == null) {
                to.put(entry.getKey(), entry.getValue());
            } else if (own instanceof Map && entry.getValue() instanceof Map) {
                copyMissing(asSection(entry.getValue()), asSection(own));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asSection(Object value) {
        return (Map<String, Object>) value;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int read; (read = reader.read(buffer)) > 0;) {
            text.append(buffer, 0, read);
        }
        loadFromString(text.toString());
    }
}
