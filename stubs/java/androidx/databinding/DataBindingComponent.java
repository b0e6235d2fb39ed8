// Stand-in for androidx.databinding's runtime, which the package registry does not serve.
package androidx.databinding;

/**
 * Holder for per-binding adapter instances. The app uses no instance adapters, so it is empty;
 * bindings only pass it along (null in practice).
 */
public interface DataBindingComponent {
}
