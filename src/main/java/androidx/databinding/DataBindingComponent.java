package androidx.databinding;

/** The app's binding component (the data-binding compiler would generate it): no binding-adapter instances. */
public interface DataBindingComponent {
}
