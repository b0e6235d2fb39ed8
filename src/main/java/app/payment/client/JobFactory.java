package app.payment.client;

import kotlin.f0.d.n;

import kotlinx.coroutines.t0;
import kotlinx.coroutines.u1;

final class JobFactory extends n<u1> implements kotlin.f0.c.a<u1> {

    /**
     * Single shared instance; each call to b() asks t0.c() again.
     */
    public static final JobFactory instance = new JobFactory();

    JobFactory() {
        super(0);
    }

    @Override
    public final u1 b() {
        return t0.c();
    }
}
