package app.payment.client;

import kotlin.c0.g_2;
import kotlin.h_2;
import kotlin.i_2;

public class ScopeHolder {
    /**
     * Both values come from the one shared factory instance of each kind.
     */
    private final h_2 job = i_2.b(JobFactory.instance);

    private final h_2 scope = i_2.b(ScopeFactory.instance);

    public g_2 getScope() {
        return (g_2) scope.getValue();
    }

    public g_2 getJob() {
        return (g_2) job.getValue();
    }
}
