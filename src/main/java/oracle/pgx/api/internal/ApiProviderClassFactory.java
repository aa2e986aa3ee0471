/*
 * Finds the ApiProvider implementation whose fully qualified class name matches the request, among
 * the providers that ServiceLoader discovers on the classpath.
 */
package oracle.pgx.api.internal;

import java.util.ServiceLoader;
import java.util.Spliterator;
import java.util.stream.StreamSupport;

import oracle.pgx.common.util.ErrorMessages;

public final class ApiProviderClassFactory {
    public static Class<ApiProvider> provideClass(String mode, String className) {
        // Static convenience wrapper; each call uses a fresh factory and therefore a fresh
        // ServiceLoader scan.
        return new ApiProviderClassFactory().provide(mode, className);
    }

    public Class<ApiProvider> provide(String mode, String className) {
        // Iterating the ServiceLoader instantiates each registered provider just to read its
        // class. Only the class name is compared; mode appears only in the error message. If
        // nothing matches, an IllegalStateException is thrown.
        return (Class<ApiProvider>) StreamSupport.stream(loadApiProvider(), false)
                .map(Object::getClass)
                .filter(clazz -> clazz.getName().equals(className))
                .findAny()
                .orElseThrow(() -> new IllegalStateException(ErrorMessages.getMessage("API_PROVIDER_NOT_FOUND",
                        mode, mode)));
    }

    private Spliterator<ApiProvider> loadApiProvider() {
        return ServiceLoader.load(ApiProvider.class).spliterator();
    }

}
