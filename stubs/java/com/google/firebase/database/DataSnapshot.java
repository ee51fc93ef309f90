// Stand-in for Firebase Realtime Database (not served here): a copy of the data at a location;
// getValue fills a bean's properties (public getters and fields) by name.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a value from the in-memory tree; only a map has children, and getValue builds a bean with
 * its no-argument constructor, filling each property named by a public getter or field from the
 * map entry of that name through a setter or field. Unlike the real database, annotations are
 * ignored, a non-map value is only cast, so a stored whole number read as Double throws
 * ClassCastException, and reflection failures throw IllegalArgumentException rather than
 * DatabaseException.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return value == null ? null : type.cast(value);
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (String name : properties(type).keySet()) {
                Object propertyValue = ((Map<?, ?>) value).get(name);
                if (propertyValue != null) {
                    set(bean, name, propertyValue);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot fill " + type.getName(), e);
        }
    }

    /** Sets a property through its public setter, else through the field of its name. */
    private static void set(Object bean, String name, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                method.invoke(bean, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(bean, convert(value, field.getType()));
                return;
            } catch (NoSuchFieldException e) {
                // declared further up, if anywhere
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == String.class) return String.valueOf(value);
        }
        return value;
    }

    static Object fromBean(Object bean) {
        if (bean == null || bean instanceof String || bean instanceof Number || bean instanceof Boolean || bean instanceof Map) {
            return copy(bean);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Member> property : properties(bean.getClass()).entrySet()) {
                Member member = property.getValue();
                Object propertyValue = member instanceof Method ? ((Method) member).invoke(bean) : ((Field) member).get(bean);
                map.put(property.getKey(), fromBean(propertyValue));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            map.put(entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    /**
     * The properties that the database maps, as the real one does: one for each public getter
     * (getX or isX) and each public field; a class's other fields are neither read nor stored.
     */
    private static Map<String, Member> properties(Class<?> type) {
        Map<String, Member> properties = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && method.getParameterCount() == 0
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                properties.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), method);
            }
        }
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                properties.putIfAbsent(field.getName(), field);
            }
        }
        return properties;
    }
}
