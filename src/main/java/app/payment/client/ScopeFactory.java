package app.payment.client;

import kotlin.f0.d.n;

import kotlinx.coroutines.t0;
import kotlinx.coroutines.z;

final class ScopeFactory extends n<z> implements kotlin.f0.c.a<z> {

    /**
     * Single shared instance; each call to b() asks t0.b() again.
     */
    public static final ScopeFactory instance = new ScopeFactory();

    ScopeFactory() {
        super(0);
    }

    @Override
    public final z b() {
        return t0.b();
    }
}
