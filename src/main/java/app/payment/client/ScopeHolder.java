package app.payment.client;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

public class ScopeHolder {
    /**
     * Both values come from the one shared factory instance of each kind.
     */
    private final Lazy job = LazyKt.lazy(JobFactory.instance);

    private final Lazy scope = LazyKt.lazy(ScopeFactory.instance);

    public CoroutineContext getScope() {
        return (CoroutineContext) scope.getValue();
    }

    public CoroutineContext getJob() {
        return (CoroutineContext) job.getValue();
    }
}
