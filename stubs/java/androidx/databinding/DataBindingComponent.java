// Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (not served by any registry).
package androidx.databinding;

/** Carries instance binding adapters into generated bindings; the app declares none, so it is empty. */
public interface DataBindingComponent {
}
