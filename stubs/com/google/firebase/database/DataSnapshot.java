// Stand-in for the Firebase Realtime Database client, which is not served here (see FirebaseDatabase):
// the value of one node of the tree.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String name = key;
        for (String segment : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
            name = segment;
        }
        return new DataSnapshot(name, node);
    }

    /** A leaf's value, the JSONObject of a branch, or null where the node is missing. */
    public Object getValue() {
        return value;
    }

    /** The children in Firebase's key order: integer keys first, by number, then the rest as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        }
        Collections.sort(children, (a, b) -> {
            Integer x = integerKey(a.key), y = integerKey(b.key);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.key.compareTo(b.key);
        });
        return children;
    }

    private static Integer integerKey(String key) {
        try {
            return Integer.valueOf(key);
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    /** Maps the node's keys onto the public fields or setters of the same name, as Firebase does. */
    public <T> T getValue(Class<T> valueType) {
        try {
            T model = valueType.getConstructor().newInstance();
            JSONObject node = (JSONObject) value;
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String name = keys.next();
                set(model, name, node.get(name));
            }
            return model;
        }
        catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("Cannot map " + key + " to " + valueType.getName(), e);
        }
    }

    private static void set(Object model, String name, Object value) throws ReflectiveOperationException {
        try {
            Field field = model.getClass().getField(name);
            field.set(model, convert(value, field.getType()));
        }
        catch (NoSuchFieldException e) {
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method method : model.getClass().getMethods()) {
                if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                    method.invoke(model, convert(value, method.getParameterTypes()[0]));
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        return type == String.class ? String.valueOf(value) : value;
    }
}
