/*
 * Builds a one-element iterator holding a new AndroidExceptionPreHandler, typed as a
 * CoroutineExceptionHandler.
 */
package services;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/**
 * Returns an iterator over the built-in service providers.
 */
public final class ServiceLoaderHelper {
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            // A failure while creating the handler is rethrown as ServiceConfigurationError,
            // keeping the cause and its message.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
