/*
 * Mirrors the client options into MezzConfig through reflection and writes every edit made there
 * back to the config file. install() loads the MezzConfig API types by name, creates a client
 * schema with one category per ClientOptions section, and adds a typed value per option seeded
 * from the saved values. Each built value is kept in VALUES under the option key, and listen()
 * attaches a proxy listener to it. Any reflective, parse or linkage failure aborts the whole
 * install, empties VALUES and leaves the built-in file in use.
 */
package com.lorrenor.merlinlib.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Optional glue for MezzConfig.
 *
 * <p>Declares the client options into MezzConfig through reflection, one category
 * per section, and writes every change made there back to the backing file so
 * {@link ClientOptions} stays coherent.
 */
public final class MezzConfigBridge {
    private static final Logger LOGGER = LoggerFactory.getLogger("merlinlib");

    private static final String CONFIGS = "net.mezzdev.config.api.Configs";
    private static final String REGISTRATION = "net.mezzdev.config.api.IConfigRegistration";
    private static final String SCHEMA = "net.mezzdev.config.api.schema.builder.IConfigSchemaBuilder";
    private static final String CATEGORY = "net.mezzdev.config.api.schema.builder.IConfigCategoryBuilder";
    private static final String VALUE_BUILDER = "net.mezzdev.config.api.value.builder.IConfigValueBuilder";
    private static final String VALUE = "net.mezzdev.config.api.value.IConfigValue";
    private static final String LISTENER = "net.mezzdev.config.api.value.change.IConfigValueChangeListener";

    /**
     * Insertion-ordered, so the success log lists keys in section and option order.
     */
    private static final Map<String, Object> VALUES = new LinkedHashMap<>();
    private static boolean installed;

    private MezzConfigBridge() {
    }

    /**
     * Builds the MezzConfig schema from the client options. If MezzConfig is absent
     * or its API differs, it logs a warning and the built-in config file stays in use.
     */
    public static void install() {
        // Only a completed install sets this flag. After a failure it stays false, so a later call
        // tries again.
        if (installed) {
            return;
        }
        try {
            Class<?> configs = Class.forName(CONFIGS);
            Class<?> registration = Class.forName(REGISTRATION);
            Class<?> schema = Class.forName(SCHEMA);
            Class<?> category = Class.forName(CATEGORY);

            String namespace = "merlinlib";
            String translationPrefix = "merlinlib.configuration.";
            Object builder = configs.getMethod("forMod", String.class).invoke(null, namespace);
            Object clientSchema = registration.getMethod("createClientSchemaBuilder", String.class, String.class)
                    .invoke(builder, "client.ini", translationPrefix.substring(0, translationPrefix.length() - 1));

            Method addCategory = schema.getMethod("addCategory", String.class);
            Method addBoolean = category.getMethod("addBoolean", String.class, boolean.class);
            Method addInteger = category.getMethod("addInteger", String.class, int.class, int.class, int.class);
            Method addDouble = category.getMethod("addDouble", String.class, double.class, double.class, double.class);
            Method addString = category.getMethod("addString", String.class, String.class);

            Class<?> valueBuilderType = Class.forName(VALUE_BUILDER);
            Method build = valueBuilderType.getMethod("build");

            Map<String, String> saved = ClientOptions.values();
            for (String sectionName : ClientOptions.sections()) {
                Object cat = addCategory.invoke(clientSchema, sectionName);
                for (ConfigOption option : ClientOptions.in(sectionName)) {
                    // The leaf is the key with its section name and one separator removed, e.g.
                    // "render.fog" in section "render" gives "fog".
                    String leaf = option.key().substring(sectionName.length() + 1);
                    String current = ConfigOption.valueOf(option, saved).trim();
                    Object typed;
                    switch (option.kind()) {
                        case BOOLEAN -> typed = addBoolean.invoke(cat, leaf, Boolean.parseBoolean(current));
                        // A saved value that is not a number makes parseInt throw, which the catch
                        // below turns into the fallback.
                        case INTEGER -> typed = addInteger.invoke(cat, leaf, Integer.parseInt(current),
                                option.intMin(), option.intMax());
                        case DECIMAL -> typed = addDouble.invoke(cat, leaf, Double.parseDouble(current),
                                option.min(), option.max());
                        case COLOUR, TEXT -> typed = addString.invoke(cat, leaf, current);
                        // IncompatibleClassChangeError is a LinkageError, so an unknown kind also
                        // reaches the fallback.
                        default -> throw new IncompatibleClassChangeError();
                    }
                    Object value = build.invoke(typed);
                    VALUES.put(option.key(), value);
                    listen(option, value);
                }
            }

            // The schema is built only after every category and value has been added and has its
            // listener.
            schema.getMethod("build").invoke(clientSchema);
            installed = true;
            LOGGER.info("[MerlinLib] 已接入 MezzConfig，配置项：{}", VALUES.keySet());
        } catch (Exception | LinkageError skipped) {
            // MezzConfig absent, or its API differs. The built-in config file stays.
            VALUES.clear();
            installed = false;
            LOGGER.warn("[MerlinLib] MezzConfig 接入失败，沿用自带配置文件", skipped);
        }
    }

    /**
     * Mirrors a value the MezzConfig screen just committed back into the backing
     * store.
     */
    private static void listen(ConfigOption option, Object value) throws ReflectiveOperationException {
        Class<?> listenerType = Class.forName(LISTENER);
        InvocationHandler handler = (proxy, method, args) -> {
            // Any other method called on the proxy does nothing and returns null.
            if ("onConfigValueChanged".equals(method.getName()) && args != null && args.length == 1) {
                Object event = args[0];
                // newValue is looked up on the event's runtime class, so its declared type need
                // not be known here.
                Object newValue = event.getClass().getMethod("newValue").invoke(event);
                if (newValue != null) {
                    // The value is stored as text; a Double 0.5 becomes "0.5", written under the
                    // full section-qualified key.
                    ClientConfig.write(option.key(), String.valueOf(newValue));
                }
            }
            return null;
        };
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(),
                new Class<?>[]{listenerType}, handler);
        Method add = Class.forName(VALUE).getMethod("addListener", listenerType);
        add.invoke(value, listener);
    }
}
