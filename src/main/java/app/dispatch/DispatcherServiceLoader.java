/*
 * Returns an iterator over a single AndroidDispatcherFactory built in place as the main-dispatcher
 * factory. Any failure while building it is rethrown as ServiceConfigurationError, keeping the
 * original as its cause.
 */
package app.dispatch;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class DispatcherServiceLoader {

    public static Iterator<MainDispatcherFactory> loadServices() {
        try {
            return Arrays.<MainDispatcherFactory>asList(
                    new AndroidDispatcherFactory()).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
