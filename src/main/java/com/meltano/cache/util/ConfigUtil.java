/*
 * Copies string settings from a map onto an object through its public setters, found by
 * reflection. initConfig gathers the object's public methods by name, skips filtered keys and
 * hands each remaining key to setConfig. setConfig turns a dash-separated key into a setter name
 * and converts the value to an int, long, boolean or String parameter before invoking it. Unknown
 * keys and other parameter types are logged and ignored.
 */
package com.meltano.cache.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ConfigUtil {
    private static Logger logger = Logger.getLogger(ConfigUtil.class);

    /**
     * A null object or map makes this a no-op; filter entries are matched against the raw keys,
     * before dash-to-camel conversion.
     */
    public static void initConfig(Object config, Map<String, String> data, String... filterFields) throws Exception {
        if (config == null || data == null) {
            return;
        }
        List<String> filterList = Arrays.asList(filterFields);
        // The method lookup is built once and shared by every setConfig call in the loop.
        Map<String, Method> methodMap = getMethods(config);
        for (String field : data.keySet()) {
            if (filterList.contains(field)) {
                continue;
            }
            setConfig(config, field, data.get(field), methodMap);
        }
    }

    public static void setConfig(Object config, String name, String value, Map<String, Method> methodMap) throws Exception {
        // Empty values are skipped, so the object's current value stays in place.
        if (value == null || value.length() == 0) {
            return;
        }
        String methodName = formatName(name);
        methodName = "set" + methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        Method method = methodMap.get(methodName);
        if (method == null || method.getParameterTypes().length != 1) {
            logger.warn("不支持参数" + name + "，忽略此参数的值");
            return;
        }

        Class<?> argType = method.getParameterTypes()[0];
        if (argType.equals(int.class) || argType.equals(Integer.class)) {
            logger.debug("设置参数[int][" + name + " = " + value + "( " + NumberUtil.toInt(value) + " )]");
            // A non-numeric value makes NumberUtil throw NumberFormatException, which ends
            // initConfig before the remaining keys.
            method.invoke(config, NumberUtil.toInt(value));
        } else if (argType.equals(String.class)) {
            logger.debug("设置参数[String][" + name + " = " + value + "( " + value + " )]");
            method.invoke(config, value);
        } else if (argType.equals(Boolean.class) || argType.equals(boolean.class)) {
            logger.debug("设置参数[boolean][" + name + " = " + value + "( " + Boolean.parseBoolean(value) + " )]");
            // Boolean.parseBoolean yields true only for "true" in any case; any other text sets
            // false.
            method.invoke(config, Boolean.parseBoolean(value));
        } else if (argType.equals(long.class) || argType.equals(Long.class)) {
            logger.debug("设置参数[long][" + name + " = " + value + "( " + NumberUtil.toLong(value) + " )]");
            method.invoke(config, NumberUtil.toLong(value));
        } else {
            logger.warn("方法[" + method.getName() + "]的参数类型为" + method.getParameterTypes()[0] + "，暂时不支持该参数类型的转换，忽略此参数的值");
        }
    }

    private static Map<String, Method> getMethods(Object config) {
        Map<String, Method> methodMap = new HashMap<String, Method>();
        for (Method method : config.getClass().getMethods()) {
            // Keyed by name only, so overloads collapse to one entry, whichever the reflection
            // order puts last.
            methodMap.put(method.getName(), method);
        }
        return methodMap;
    }

    // Turns a dash-separated name such as "max-size" into camel case ("maxSize")
    private static String formatName(String name) {
        String regex = "\\-(\\w)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        StringBuffer sb = new StringBuffer();
        int end = 0;
        int start = 0;
        while (m.find()) {
            start = m.start(1);
            // For "max-size" the captured letter starts at 4, so "max" is copied, "S" appended,
            // and end moves to 5 for the remaining "ize".
            sb.append(name.substring(end, start - 1));
            sb.append(m.group(1).toUpperCase());
            end = start + 1;
        }
        if (end < name.length()) {
            sb.append(name.substring(end));
        }
        return sb.toString();
    }

}
