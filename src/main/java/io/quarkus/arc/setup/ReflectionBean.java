/*
 * Implements the container's bean contract with reflection. Each bean carries its type closure,
 * scope, qualifiers, an identifier and a factory function, and create only applies that function.
 * The static builders choose the factory. The shared helpers construct, arguments and resolve turn
 * constructor, method and field types into values, asking the container, MicroProfile Config or
 * the static fields of Config. get hands out dependent beans fresh and other normal scopes from
 * the active context. Request-scoped beans are handed out through one client proxy, built on first
 * use.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.All;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.event.Event;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * A bean that the build would have generated as a class of its own: it creates its instance
 * through the class's constructor, a producer method or a synthetic bean's supplier, and
 * injects what those ask for from the container (config roots from {@link Config}).
 */
public final class ReflectionBean<T> implements InjectableBean<T> {

    private final Class<?> beanClass;
    private final Set<Type> types;
    private final Class<? extends Annotation> scope;
    private final Set<Annotation> qualifiers;
    private final Function<CreationalContext<T>, T> factory;
    private final String identifier;
    /**
     * Stays null for every scope except RequestScoped. It is assigned once, under this bean's
     * monitor, on the first get.
     */
    private T clientProxy;

    ReflectionBean(Class<?> beanClass, Set<Type> types, Class<? extends Annotation> scope, Set<Annotation> qualifiers,
            String identifier, Function<CreationalContext<T>, T> factory) {
        this.beanClass = beanClass;
        this.types = types;
        this.scope = scope;
        this.qualifiers = qualifiers;
        this.identifier = identifier;
        this.factory = factory;
    }

    /** A class bean: the class's injectable constructor, then its @Inject fields and @PostConstruct methods. */
    static <T> ReflectionBean<T> of(Class<T> beanClass, Class<? extends Annotation> scope, Annotation... qualifiers) {
        return new ReflectionBean<>(beanClass, closure(beanClass), scope, qualifiers(qualifiers), beanClass.getName(),
                cc -> construct(beanClass));
    }

    /** A producer method of a bean of the declaring class. */
    static ReflectionBean<Object> produced(Class<?> type, Class<? extends Annotation> scope, Class<?> declaring,
            String method) {
        return new ReflectionBean<>(declaring, closure(type), scope, qualifiers(),
                declaring.getName() + "#" + method + "#" + type.getName(), cc -> {
                    // Takes the first declared method with that name, and getDeclaredMethods has
                    // no fixed order, so overloads are not told apart. orElseThrow makes creation
                    // fail if no method has the name.
                    Method m = Arrays.stream(declaring.getDeclaredMethods()).filter(d -> d.getName().equals(method))
                            .findFirst().orElseThrow();
                    // The producer runs on the container's instance of the declaring bean, so that
                    // bean must be registered. The method's parameters are resolved like
                    // constructor parameters.
                    return invoke(m, Arc.container().instance(declaring).get());
                });
    }

    /** A synthetic bean: one instance, from the supplier that a startup task registered under this id. */
    static ReflectionBean<Object> synthetic(Class<?> type, String identifier) {
        // Always Singleton, whatever the type. If supplierMap holds nothing under the identifier,
        // creation fails at the get.
        return new ReflectionBean<>(type, closure(type), Singleton.class, qualifiers(), identifier,
                cc -> ArcRecorder.supplierMap.get(identifier).get());
    }

    /** A bean that gives a value of the program's own. */
    static <T> ReflectionBean<T> fixed(Class<T> type, Class<? extends Annotation> scope, Supplier<T> value) {
        // The supplier runs on each create. The identifier is the class name, the same as a class
        // bean's, so destroy also scans this bean for @PreDestroy methods.
        return new ReflectionBean<>(type, closure(type), scope, qualifiers(), type.getName(), cc -> value.get());
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return scope;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public T create(CreationalContext<T> creationalContext) {
        return factory.apply(creationalContext);
    }

    /** A class bean's @PreDestroy methods run when the container destroys it (the JDBC pool closes so). */
    @Override
    public void destroy(T instance, CreationalContext<T> creationalContext) {
        // True only when the identifier is the bare class name, which holds for class and fixed
        // beans. Produced identifiers contain '#' and synthetic ones carry a suffix, so those
        // beans never run @PreDestroy methods here.
        if (identifier.equals(beanClass.getName())) {
            // Walks from the bean class up to Object, excluding Object, so a subclass's
            // @PreDestroy methods run before its superclass's. Within one class the order follows
            // getDeclaredMethods and is unspecified.
            for (Class<?> c = beanClass; c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(PreDestroy.class)) {
                        invoke(method, instance);
                    }
                }
            }
        }
        // Runs for every kind of bean once the @PreDestroy methods are done. An exception thrown
        // by one of them skips the release.
        creationalContext.release();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(CreationalContext<T> creationalContext) {
        // Dependent beans are never shared: every get creates a new instance.
        if (scope == Dependent.class) {
            return create(creationalContext);
        }
        if (scope != RequestScoped.class) {
            // Other scopes go to the container's active context for that scope, with this bean as
            // the key.
            return Arc.container().getActiveContext(scope).get(this, creationalContext);
        }
        // A request-scoped bean is handed out as a client proxy that finds the current request's
        // instance on each call.
        synchronized (this) {
            // Checked under the monitor, so two threads can never build two proxies for one bean.
            if (clientProxy == null) {
                // Looks the instance up on each call with a fresh creational context. The proxy
                // therefore never holds an instance and follows whichever request context is
                // active when a method is called.
                Supplier<Object> current = () -> Arc.container().getActiveContext(RequestScoped.class)
                        .get(this, new CreationalContextImpl<>(this));
                // A JDK proxy can implement only interfaces, so CurrentVertxRequest, which is a
                // class, gets its own subclass. Any other request-scoped bean is proxied over the
                // interfaces its class declares directly. That proxy cannot be cast to the class
                // itself or to interfaces it only inherits from a superclass.
                clientProxy = (T) (beanClass == CurrentVertxRequest.class ? new CurrentVertxRequestProxy(current)
                        : Proxy.newProxyInstance(beanClass.getClassLoader(), beanClass.getInterfaces(),
                                (proxy, method, args) -> invoke(method, current.get(), args)));
            }
            return clientProxy;
        }
    }

    /**
     * Makes non-public members callable. Callers, including the proxy handler, receive the
     * method's own exception instead of the reflective wrapper.
     */
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Used for lifecycle and producer methods, with every parameter filled by resolve. A
     * RuntimeException passes through unchanged; anything else, Errors included, is wrapped in
     * IllegalStateException.
     */
    private static Object invoke(Method method, Object target) {
        try {
            return invoke(method, target, arguments(method));
        } catch (Throwable t) {
            throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
        }
    }

    static <T> T construct(Class<T> beanClass) {
        try {
            // Picks the @Inject constructor first, then a sole constructor of any arity, then the
            // no-argument one. For example, a class with unannotated no-argument and two-argument
            // constructors gets the no-argument one. With neither of those present,
            // NoSuchMethodException surfaces as IllegalStateException.
            Constructor<?>[] constructors = beanClass.getDeclaredConstructors();
            Constructor<?> constructor = Arrays.stream(constructors).filter(c -> c.isAnnotationPresent(Inject.class))
                    .findFirst().orElse(constructors.length == 1 ? constructors[0] : null);
            constructor = constructor != null ? constructor : beanClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            // A constructor's exception arrives wrapped in InvocationTargetException, which the
            // catch below reports as IllegalStateException naming the class.
            T instance = beanClass.cast(constructor.newInstance(arguments(constructor)));
            // Built root first by inserting at index 0: for C extends B extends A the list is [A,
            // B, C]. Superclass fields are therefore injected first and superclass @PostConstruct
            // methods run first.
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = beanClass; c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    // @ConfigProperty fields are filled even without @Inject. Fields with neither
                    // annotation keep whatever the constructor set.
                    if (field.isAnnotationPresent(Inject.class) || field.isAnnotationPresent(ConfigProperty.class)) {
                        field.setAccessible(true);
                        field.set(instance, resolve(field.getGenericType(), field));
                    }
                }
            }
            // Starts only after every field in the whole hierarchy is set, so a @PostConstruct
            // method may use any injected field.
            for (Class<?> c : hierarchy) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(PostConstruct.class)) {
                        invoke(method, instance);
                    }
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + beanClass.getName(), e);
        }
    }

    private static Object[] arguments(Executable executable) {
        Type[] types = executable.getGenericParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < args.length; i++) {
            // Parameters resolve one at a time in declaration order. Each is resolved with its own
            // annotations, so a qualifier or @ConfigProperty on a parameter applies only to that
            // parameter.
            args[i] = resolve(types[i], executable.getParameters()[i]);
        }
        return args;
    }

    private static Object resolve(Type type, AnnotatedElement element) {
        Class<?> raw = raw(type);
        ConfigProperty property = element.getAnnotation(ConfigProperty.class);
        if (property != null) {
            org.eclipse.microprofile.config.Config config = ConfigProvider.getConfig();
            // Optional<X> is read as X. With the key unset and no default, Optional<Integer>
            // yields Optional.empty(), while a plain int yields 0 through the primitive rule
            // below.
            Class<?> valueType = raw == java.util.Optional.class ? raw(argument(type)) : raw;
            Object value = config.getOptionalValue(property.name(), valueType).orElse(null);
            // The default string is converted only when the key is absent, using the target type's
            // converter. orElseThrow fails if no such converter exists.
            if (value == null && !property.defaultValue().equals(ConfigProperty.UNCONFIGURED_VALUE)) {
                value = config.getConverter(valueType).orElseThrow().convert(property.defaultValue());
            }
            if (value == null && valueType.isPrimitive()) { // unset, as the config roots' default: zero or false
                value = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(valueType, 1), 0);
            }
            return raw == java.util.Optional.class ? java.util.Optional.ofNullable(value) : value;
        }
        // Only annotations that are themselves qualifiers count. @All is left out because the
        // branch below handles it rather than passing it as a filter.
        Annotation[] qualifiers = Arrays.stream(element.getAnnotations())
                .filter(a -> a.annotationType().isAnnotationPresent(Qualifier.class) && a.annotationType() != All.class)
                .toArray(Annotation[]::new);
        if (raw == org.eclipse.microprofile.config.Config.class) {
            return ConfigProvider.getConfig();
        }
        if (raw == Event.class) {
            // Event, Instance and Provider must be parameterized. A raw one makes argument throw
            // ClassCastException.
            return Arc.container().beanManager().getEvent().select(raw(argument(type)), qualifiers);
        }
        if (raw == Instance.class || raw == Provider.class) {
            return Arc.container().select(raw(argument(type)), qualifiers);
        }
        if (element.isAnnotationPresent(All.class)) {
            // Every matching bean instance is collected into a list once, at injection time.
            return Arc.container().select(raw(argument(type)), qualifiers).stream().collect(Collectors.toList());
        }
        // A config root type is served from the first public static field of Config with exactly
        // that type, not from the container. If no field matches, resolution falls through to the
        // container lookup.
        if (raw.isAnnotationPresent(ConfigRoot.class)) {
            for (Field field : Config.class.getFields()) {
                if (field.getType() == raw && Modifier.isStatic(field.getModifiers())) {
                    try {
                        return field.get(null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // Generic arguments are dropped here, so List<A> and List<B> resolve to the same raw List
        // lookup.
        return Arc.container().instance(raw, qualifiers).get();
    }

    private static Type argument(Type type) {
        // Only the first type argument is used; for Map<K, V> this is K.
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private static Class<?> raw(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Type variables, wildcards and generic array types all become Object.
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    /**
     * Works breadth first over superclasses and interfaces. Object is seeded explicitly because an
     * interface's getSuperclass is null. The set skips an interface reached by two paths. Only raw
     * classes enter, so a generic bean type is not typed by its arguments.
     */
    private static Set<Type> closure(Class<?> type) {
        Set<Type> types = new HashSet<>();
        List<Class<?>> todo = new ArrayList<>(List.of(type, Object.class));
        while (!todo.isEmpty()) {
            Class<?> c = todo.remove(0);
            if (c != null && types.add(c)) {
                todo.add(c.getSuperclass());
                todo.addAll(Arrays.asList(c.getInterfaces()));
            }
        }
        return types;
    }

    private static Set<Annotation> qualifiers(Annotation... qualifiers) {
        Set<Annotation> set = new HashSet<>(Arrays.asList(qualifiers));
        if (set.isEmpty()) {
            // With no explicit qualifier the bean gets Default; with any explicit qualifier it
            // does not.
            set.add(Default.Literal.INSTANCE);
        }
        // Every bean carries Any, whatever else it has.
        set.add(Any.Literal.INSTANCE);
        return set;
    }
}
