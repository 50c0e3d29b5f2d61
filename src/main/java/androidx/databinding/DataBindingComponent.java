package androidx.databinding;

/**
 * The binding-adapter component interface that the data binding compiler generates per app; the app's
 * layouts declare no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
