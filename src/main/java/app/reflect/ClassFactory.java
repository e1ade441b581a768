package app.reflect;

/**
 * Class factory that provides hooks to load classes. It caches loaded classes but
 * always provides a new instance of requested objects. Cache entries are separated by class loader.
 */
public abstract class ClassFactory {
    /**
     * Cache of loaded classes, per class loader.
     */
    private final LazyMap<ClassLoader, LazyMap<String, Class<?>>> classCache =
        new LoaderClassCache(this);

    public abstract <T> InstanceFactory<T> resolveFactory(Class<T> type);

    public abstract GameContext<?> createLoaderRequest(String serverCommand, String arguments,
                                                          ClassLoader classLoader, boolean requireSynchronous);

    /**
     * Resolves a type.
     *
     * @param classLoader the loader to be used. Use null for system defaults.
     * @param className the name of the type to load.
     * @return the loaded type.
     */
    protected Class<?> loadClass(ClassLoader classLoader, String className) {
        // A null loader is replaced by the system class loader, so null and the system loader
        // share one cache entry.
        ClassLoader cl = classLoader == null ? ClassLoader.getSystemClassLoader() : classLoader;
        // Classes are cached per loader and then per name, so repeated calls with the same pair
        // reuse one loaded class.
        return classCache.get(cl).get(className);
    }

    /**
     * Instantiates new objects.
     *
     * @param className the name of the type to load.
     * @param classLoader the loader to be used. Use null for system defaults.
     * @return the new instance, or null for {@code Void}.
     */
    protected <T> T newInstance(String className, ClassLoader classLoader) {
        try {
            Class<?> clazz = loadClass(classLoader, className);
            // Void yields null instead of an instance. Any other type needs an accessible
            // no-argument constructor, or the failure is rethrown unchecked.
            return clazz == Void.class ? null : (T)clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to initialize " + className, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to initialize " + className, e);
        }
    }
}
