// Stand-in: YAML values found by dotted paths.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        // A quoted number gives 0 here; Bukkit parses a string such as 5.
        return get(path) instanceof Number number ? number.intValue() : 0;
    }
}
