package androidx.databinding;

/**
 * The component interface data binding writes into the app: it lists the instance binding adapters
 * of the app's layouts, and they have none.
 */
public interface DataBindingComponent {
}
