/*
 * Zero-argument Kotlin function object that returns the coroutine main dispatcher; ScopeHolder
 * uses it as the initializer for its lazily created main context.
 */
package app.payment.client;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

final class JobFactory extends Lambda<MainCoroutineDispatcher> implements Function0<MainCoroutineDispatcher> {

    /**
     * Single shared instance; each call to invoke() asks Dispatchers.getMain() again.
     */
    public static final JobFactory instance = new JobFactory();

    JobFactory() {
        // Arity 0 tells the Kotlin Lambda base class this function takes no arguments.
        super(0);
    }

    @Override
    public final MainCoroutineDispatcher invoke() {
        return Dispatchers.getMain();
    }
}
