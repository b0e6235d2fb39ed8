/*
 * Zero-argument Kotlin function object that returns the coroutine IO dispatcher; ScopeHolder uses
 * it as the initializer for its lazily created io context.
 */
package app.payment.client;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

final class ScopeFactory extends Lambda<CoroutineDispatcher> implements Function0<CoroutineDispatcher> {

    /**
     * Single shared instance; each call to invoke() asks Dispatchers.getIO() again.
     */
    public static final ScopeFactory instance = new ScopeFactory();

    ScopeFactory() {
        // Arity 0 tells the Kotlin Lambda base class this function takes no arguments.
        super(0);
    }

    @Override
    public final CoroutineDispatcher invoke() {
        return Dispatchers.getIO();
    }
}
