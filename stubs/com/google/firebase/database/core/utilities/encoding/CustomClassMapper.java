// Stand-in for Firebase Realtime Database's value converter (not served on Maven Central):
// bean -> plain Java values (Map, List, String, Number, Boolean, null).
package com.google.firebase.database.core.utilities.encoding;

import com.google.firebase.database.DatabaseException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CustomClassMapper {
    public static Object convertToPlainJavaTypes(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        if (value instanceof Map) {
            Map<Object, Object> out = new LinkedHashMap<>();
            // Firebase throws on a non-String map key; this stub copies any key through.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) out.put(entry.getKey(), convertToPlainJavaTypes(entry.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) out.add(convertToPlainJavaTypes(item));
            return out;
        }
        // Firebase's mapper honours @Exclude and @PropertyName and rejects arrays; this stub reads
        // every public field and getter by name alone.
        Map<String, Object> out = new LinkedHashMap<>();
        try { // public fields, then public getters getX / isX
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) out.put(field.getName(), convertToPlainJavaTypes(field.get(value)));
            }
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0 || method.getReturnType() == void.class
                        || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) continue;
                out.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), convertToPlainJavaTypes(method.invoke(value)));
            }
        } catch (ReflectiveOperationException ex) {
            throw new DatabaseException("Could not read " + value.getClass().getName() + ": " + ex);
        }
        return out;
    }
}
