/*
 * Holds the main and IO coroutine dispatchers. Each is created by its factory on first access and
 * is then cached by Kotlin's lazy.
 */
package app.payment.client;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

public class ScopeHolder {
    private final Lazy main = LazyKt.lazy(JobFactory.instance);

    private final Lazy io = LazyKt.lazy(ScopeFactory.instance);

    public CoroutineContext getIo() {
        // The cast succeeds because a CoroutineDispatcher is a CoroutineContext element.
        return (CoroutineContext) io.getValue();
    }

    public CoroutineContext getMain() {
        return (CoroutineContext) main.getValue();
    }
}
