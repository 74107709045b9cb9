package androidx.databinding;

/**
 * The app's binding component. The data-binding step generates it as an interface with one getter
 * per binding-adapter class that needs an instance; this app's layouts use none, so it is empty.
 */
public interface DataBindingComponent {
}
