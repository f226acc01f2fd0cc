/*
 * Builds one SmallRye config for the process, makes it the config the MicroProfile resolver
 * returns for the current class loader, and fills a fixed set of config root objects from it by
 * reflection when the class loads. Every property name is split into segments and kept as a
 * snapshot. Each field of a root or nested group then reads the name made of its group's prefix
 * plus its own item segments. Maps and optional groups have no single name, so their keys and
 * presence come from scanning the snapshot for names whose remaining segments fit the declared
 * type. Leaves take the set value, else the declared default, through a converter chosen from the
 * field's type and annotations.
 */
package io.quarkus.runtime.generated;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.config.spi.Converter;

import io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.amazon.dynamodb.runtime.DynamodbConfig;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.logging.sentry.SentryConfig;
import io.quarkus.micrometer.runtime.config.MicrometerConfig;
import io.quarkus.micrometer.runtime.config.runtime.HttpClientConfig;
import io.quarkus.micrometer.runtime.config.runtime.HttpServerConfig;
import io.quarkus.micrometer.runtime.config.runtime.PrometheusRuntimeConfig;
import io.quarkus.micrometer.runtime.config.runtime.VertxConfig;
import io.quarkus.mongodb.runtime.MongodbConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.annotations.DefaultConverter;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthRuntimeConfig;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.smallrye.opentracing.runtime.TracingConfig;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.common.expression.Expression;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;

/**
 * The config roots read by the startup tasks, filled once from application.properties, system properties,
 * environment variables and the defaults declared on the config classes.
 */
public final class Config {

    /**
     * A segment is either a double-quoted run kept with its quotes, which may contain dots, or a
     * run of non-dot characters: quarkus.datasource."a.b".jdbc gives [quarkus, datasource, "a.b",
     * jdbc]. It must be initialized before the static block calls segments.
     */
    private static final Pattern SEGMENT = Pattern.compile("\"[^\"]*\"|[^.]+");
    // the host source gives the HTTP host its launch-mode dependent default, as the build would register it
    private static final SmallRyeConfig CONFIG = install(ConfigUtils.configBuilder(true, true, LaunchMode.NORMAL)
            .withSources(new HttpHostConfigSource(Integer.MIN_VALUE)).build());
    /**
     * Holds the segment lists of every property name CONFIG reports at class load, and only the
     * static block adds to it. Maps and optional groups therefore reflect this snapshot alone.
     */
    private static final List<List<String>> NAMES = new ArrayList<>();

    static {
        // Static initializers run in textual order, so this block must stay above the root fields;
        // placed after them, every map would come out empty and every optional group absent.
        CONFIG.getPropertyNames().forEach(n -> NAMES.add(segments(n)));
    }

    /**
     * Roots are built in declaration order while the class initializes. A failure in any one
     * escapes the initializer as ExceptionInInitializerError, so the class cannot load at all.
     * Roots that share a prefix, such as the four at quarkus.datasource, are separate objects
     * reading the same names.
     */
    public static DataSourcesBuildTimeConfig DataSourcesBuildTimeConfig = root(DataSourcesBuildTimeConfig.class, "quarkus.datasource");
    public static DataSourcesRuntimeConfig DataSourcesRuntimeConfig = root(DataSourcesRuntimeConfig.class, "quarkus.datasource");
    public static DataSourcesJdbcBuildTimeConfig DataSourcesJdbcBuildTimeConfig = root(DataSourcesJdbcBuildTimeConfig.class, "quarkus.datasource");
    public static DataSourcesJdbcRuntimeConfig DataSourcesJdbcRuntimeConfig = root(DataSourcesJdbcRuntimeConfig.class, "quarkus.datasource");
    public static DynamodbConfig DynamodbConfig = root(DynamodbConfig.class, "quarkus.dynamodb");
    public static HttpBuildTimeConfig HttpBuildTimeConfig = root(HttpBuildTimeConfig.class, "quarkus.http");
    public static HttpConfiguration HttpConfiguration_2 = root(HttpConfiguration.class, "quarkus.http");
    public static HttpClientConfig HttpClientConfig = root(HttpClientConfig.class, "quarkus.micrometer.binder.http-client");
    public static HttpServerConfig HttpServerConfig = root(HttpServerConfig.class, "quarkus.micrometer.binder.http-server");
    public static VertxConfig VertxConfig = root(VertxConfig.class, "quarkus.micrometer.binder.vertx");
    public static MicrometerConfig MicrometerConfig = root(MicrometerConfig.class, "quarkus.micrometer");
    public static LiveReloadConfig LiveReloadConfig_2 = root(LiveReloadConfig.class, "quarkus.live-reload");
    public static OidcConfig OidcConfig = root(OidcConfig.class, "quarkus.oidc");
    public static OpenApiRuntimeConfig OpenApiRuntimeConfig = root(OpenApiRuntimeConfig.class, "quarkus.smallrye-openapi");
    public static SentryConfig SentryConfig_2 = root(SentryConfig.class, "quarkus.log.sentry");
    public static ShutdownConfig ShutdownConfig = root(ShutdownConfig.class, "quarkus.shutdown");
    public static SwaggerUiRuntimeConfig SwaggerUiRuntimeConfig_2 = root(SwaggerUiRuntimeConfig.class, "quarkus.swagger-ui");
    public static TlsConfig TlsConfig = root(TlsConfig.class, "quarkus.tls");
    public static VertxConfiguration VertxConfiguration = root(VertxConfiguration.class, "quarkus.vertx");
    public static ThreadPoolConfig ThreadPoolConfig = root(ThreadPoolConfig.class, "quarkus.thread-pool");
    public static LogConfig LogConfig = root(LogConfig.class, "quarkus.log");
    public static LogBuildTimeConfig LogBuildTimeConfig = root(LogBuildTimeConfig.class, "quarkus.log");
    public static ConsoleRuntimeConfig ConsoleRuntimeConfig = root(ConsoleRuntimeConfig.class, "quarkus.console");
    public static TracingConfig TracingConfig = root(TracingConfig.class, "quarkus.opentracing");
    public static MongodbConfig MongodbConfig = root(MongodbConfig.class, "quarkus.mongodb");
    public static SmallRyeHealthRuntimeConfig SmallRyeHealthRuntimeConfig = root(SmallRyeHealthRuntimeConfig.class, "quarkus.smallrye-health");
    public static LocalesBuildTimeConfig LocalesBuildTimeConfig = root(LocalesBuildTimeConfig.class, "quarkus");
    public static HibernateValidatorBuildTimeConfig HibernateValidatorBuildTimeConfig = root(HibernateValidatorBuildTimeConfig.class, "quarkus.hibernate-validator");
    public static PrometheusRuntimeConfig PrometheusRuntimeConfig = root(PrometheusRuntimeConfig.class, "quarkus.micrometer.export.prometheus");
    public static JacksonBuildTimeConfig JacksonBuildTimeConfig = root(JacksonBuildTimeConfig.class, "quarkus.jackson");

    /**
     * Makes config the one QuarkusConfigFactory hands out and the one the resolver returns for the
     * context class loader. It returns config unchanged so that it can serve as a field
     * initializer.
     */
    private static SmallRyeConfig install(SmallRyeConfig config) {
        QuarkusConfigFactory.setConfig(config);
        ConfigProviderResolver resolver = ConfigProviderResolver.instance();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The resolver may already return this very instance. Only a different one is released and
        // replaced, so later resolver lookups for this loader get CONFIG.
        var old = resolver.getConfig(cl);
        if (old != config) {
            resolver.releaseConfig(old);
            resolver.registerConfig(config, cl);
        }
        return config;
    }

    /** A root is filled like a group at its prefix (just the top-level segment for a root named after its parent). */
    private static <T> T root(Class<T> type, String prefix) {
        // For example, "quarkus.micrometer.binder.http-client" becomes [quarkus, micrometer,
        // binder, http-client], and every item of the root is read below that list.
        return type.cast(group(type, segments(prefix)));
    }

    /**
     * Creates the group through its no-argument constructor, even a private one, then sets each
     * item field, superclass items first. The type and prefix are passed down as the enclosing
     * group so that a map field can skip names belonging to its sibling items.
     */
    private static Object group(Class<?> type, List<String> prefix) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object o = ctor.newInstance();
            for (Field f : fields(type)) {
                // For example, an unannotated field maxSize in a group at [quarkus, x] is read at
                // quarkus.x.max-size.
                f.set(o, value(f, f.getGenericType(), append(prefix, item(f)), type, prefix));
            }
            return o;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Cannot fill " + type.getName() + " from " + String.join(".", prefix), e);
        }
    }

    /** The value of an item (or map value) of type t named p; encl is the group holding it, null inside maps. */
    private static Object value(Field f, Type t, List<String> p, Class<?> encl, List<String> enclPrefix)
            throws ReflectiveOperationException {
        Class<?> raw = raw(t);
        // A plain nested group is always created, even when nothing under p is set, so it is never
        // null and its fields hold defaults or empties.
        if (isGroup(raw)) {
            return group(raw, p);
        } else if (raw == Optional.class && isGroup(raw(arg(t, 0)))) {
            // The Optional is present only when some name lies under p and its rest is an item of
            // the group. With p [quarkus, a], setting quarkus.a.c, where c is an item of the
            // group, makes it present; a name under p that fits no item does not.
            boolean set = NAMES.stream().anyMatch(n -> startsWith(n, p) && matches(arg(t, 0), n.subList(p.size(), n.size())));
            return set ? Optional.of(group(raw(arg(t, 0)), p)) : Optional.empty();
        } else if (raw == Map.class) {
            return map(f, t, p, encl, enclPrefix);
        }
        // Quoted segments keep their quotes in the joined name, so a map value under key a.b is
        // read with the segment "a.b" in quotes, the spelling the property was listed under.
        return leaf(f, t, String.join(".", p));
    }

    /**
     * Keys come from the property names under p whose rest fits the value type. A name that is fully an item of the
     * enclosing group (say a "tenant-enabled" item beside a map of tenants taking the same prefix) is not a key.
     */
    private static Map<String, Object> map(Field f, Type t, List<String> p, Class<?> encl, List<String> enclPrefix)
            throws ReflectiveOperationException {
        // A TreeMap keeps the keys in string order whatever the order of the snapshot.
        Map<String, Object> map = new TreeMap<>();
        for (List<String> n : NAMES) {
            if (n.size() > p.size() && startsWith(n, p)) {
                String seg = n.get(p.size());
                // Only the key loses its surrounding quotes; the value below is still read with
                // the quoted segment.
                String key = seg.startsWith("\"") ? seg.substring(1, seg.length() - 1) : seg;
                // Once a key is present, its value has already been built from every name under
                // it, so later names with the same key are skipped. The rest after the key must
                // fit the value type: for a leaf value at [x], the name x.k gives key k and
                // x.k.extra gives nothing.
                if (!map.containsKey(key) && matches(arg(t, 1), n.subList(p.size() + 1, n.size()))
                        && (encl == null || !matchesGroup(encl, n.subList(enclPrefix.size(), n.size()), f))) {
                    // Inside a map value no enclosing group applies, so a map of maps excludes no
                    // siblings. The map field itself is passed on, so leaf values take its default
                    // and converter.
                    map.put(key, value(f, arg(t, 1), append(p, List.of(seg)), null, null));
                }
            }
        }
        return map;
    }

    /** A leaf value: set, else the declared default, else empty (zero for primitives, null for other objects); one set
     * to the empty string is refused, as by the runtime's own config. */
    private static Object leaf(Field f, Type t, String name) throws ReflectiveOperationException {
        ConfigItem item = f.getAnnotation(ConfigItem.class);
        String s = CONFIG.getConfigValue(name).getValue();
        // A declared default is used only when no source sets the name. A field without
        // @ConfigItem never gets one.
        if (s == null && item != null && !item.defaultValue().equals(ConfigItem.NO_DEFAULT)) {
            s = expand(item.defaultValue());
        }
        Object v = s == null ? null : CONFIG.convertValue(name, s, converter(f, t));
        Class<?> raw = raw(t);
        // When nothing came out, the field still gets an empty value: an empty Optional of the
        // matching kind, a new ArrayList or LinkedHashSet, or for a primitive the zero read back
        // from a fresh one-element array (0 for int, false for boolean). Any other type gets null.
        return v != null ? v : raw == Optional.class ? Optional.empty() : raw == OptionalInt.class ? OptionalInt.empty()
                : raw == OptionalLong.class ? OptionalLong.empty() : raw == OptionalDouble.class ? OptionalDouble.empty()
                : raw == List.class ? new ArrayList<>() : raw == Set.class ? new LinkedHashSet<>()
                : raw.isPrimitive() ? Array.get(Array.newInstance(raw, 1), 0) : null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<Object> converter(Field f, Type t) throws ReflectiveOperationException {
        Class<?> raw = raw(t);
        ConvertWith with = f.getAnnotation(ConvertWith.class);
        if (raw == Optional.class) {
            return (Converter) Converters.newOptionalConverter(converter(f, arg(t, 0)));
        } else if (raw == OptionalInt.class) {
            return Converters.newOptionalIntConverter((Converter) converter(f, Integer.class));
        } else if (raw == OptionalLong.class) {
            return Converters.newOptionalLongConverter((Converter) converter(f, Long.class));
        } else if (raw == OptionalDouble.class) {
            return Converters.newOptionalDoubleConverter((Converter) converter(f, Double.class));
        } else if (raw == List.class) {
            return (Converter) Converters.newCollectionConverter(converter(f, arg(t, 0)), ArrayList::new);
        } else if (raw == Set.class) {
            return (Converter) Converters.newCollectionConverter(converter(f, arg(t, 0)), LinkedHashSet::new);
        } else if (with != null) {
            return (Converter<Object>) with.value().getConstructor().newInstance();
        } else if (raw.isEnum() && !f.isAnnotationPresent(DefaultConverter.class)) {
            return new HyphenateEnumConverter(raw);
        }
        return (Converter<Object>) CONFIG.requireConverter(raw);
    }

    /** Expands ${key:default} expressions in a declared default value against the config. */
    private static String expand(String s) {
        // A string without ${ is returned as it is, with no expression parsing.
        return !s.contains("${") ? s
                : Expression.compile(s, Expression.Flag.LENIENT_SYNTAX, Expression.Flag.NO_TRIM).evaluate((ctx, b) -> {
                    // For example, "${a.b:x}" yields the value of a.b when it is set, else x. An
                    // unset key with no default throws, and group turns that into its
                    // IllegalStateException.
                    Optional<String> v = CONFIG.getOptionalValue(ctx.getKey(), String.class);
                    if (v.isPresent()) {
                        b.append(v.get());
                    } else if (ctx.hasDefault()) {
                        ctx.expandDefault();
                    } else {
                        throw new NoSuchElementException("Cannot expand " + ctx.getKey() + " in default value " + s);
                    }
                });
    }

    /** Whether the name segments (relative to where type t sits) are a config item of t. */
    private static boolean matches(Type t, List<String> segs) {
        // An Optional of a group is looked through, so its names are checked against the group
        // itself.
        Class<?> raw = raw(t) == Optional.class && isGroup(raw(arg(t, 0))) ? raw(arg(t, 0)) : raw(t);
        if (isGroup(raw)) {
            return matchesGroup(raw, segs, null);
        }
        // A map consumes one segment as its key, whatever that segment is, then checks the rest
        // against its value type, and a leaf fits only when nothing is left. For a Map of strings,
        // [k] fits, while [] and [k, x] do not.
        return raw == Map.class ? !segs.isEmpty() && matches(arg(t, 1), segs.subList(1, segs.size())) : segs.isEmpty();
    }

    /**
     * Returns true when some item of the group other than skip is a prefix of segs and the rest
     * fits that item's type. An item named after its parent has no segments, so it prefixes
     * everything and the check descends into it at the same level.
     */
    private static boolean matchesGroup(Class<?> group, List<String> segs, Field skip) {
        for (Field f : fields(group)) {
            List<String> i = item(f);
            if (!f.equals(skip) && startsWith(segs, i) && matches(f.getGenericType(), segs.subList(i.size(), segs.size()))) {
                return true;
            }
        }
        return false;
    }

    /** The item fields of a class and its superclasses. */
    private static List<Field> fields(Class<?> type) {
        // Recursion stops at a class with no superclass, and inherited fields come first in the
        // list.
        List<Field> fields = type.getSuperclass() == null ? new ArrayList<>() : fields(type.getSuperclass());
        for (Field f : type.getDeclaredFields()) {
            // Every non-static, non-final, non-synthetic field counts as an item, annotated or
            // not. setAccessible lets group set the private ones.
            if (!f.isSynthetic() && (f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** The name segments of a field's item; none for an item named after its parent. */
    private static List<String> item(Field f) {
        // An unannotated field counts as hyphenated. An explicit name may hold dots and so give
        // several segments: binder.http-client gives [binder, http-client].
        ConfigItem item = f.getAnnotation(ConfigItem.class);
        String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
        return name.equals(ConfigItem.PARENT) ? List.of()
                : segments(name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(f.getName())
                        : name.equals(ConfigItem.ELEMENT_NAME) ? f.getName() : name);
    }

    private static List<String> segments(String name) {
        // Empty runs are never matched, so a..b gives [a, b].
        return SEGMENT.matcher(name).results().map(MatchResult::group).collect(Collectors.toList());
    }

    private static List<String> append(List<String> a, List<String> b) {
        // Builds a new list so that the shared prefix lists are never modified.
        List<String> r = new ArrayList<>(a);
        r.addAll(b);
        return r;
    }

    private static boolean startsWith(List<String> name, List<String> prefix) {
        return name.size() >= prefix.size() && name.subList(0, prefix.size()).equals(prefix);
    }

    private static boolean isGroup(Class<?> type) {
        return type.isAnnotationPresent(ConfigGroup.class);
    }

    private static Class<?> raw(Type t) {
        // t must be a Class or a ParameterizedType; anything else, such as a wildcard, fails the
        // cast.
        return (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
    }

    private static Type arg(Type t, int i) {
        // Index 0 is the element type of an Optional, List or Set, and index 1 is the value type
        // of a Map.
        return ((ParameterizedType) t).getActualTypeArguments()[i];
    }
}
