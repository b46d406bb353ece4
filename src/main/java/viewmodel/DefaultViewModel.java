package viewmodel;

import androidx.lifecycle.X_2;

/** A view model that holds nothing. */
public final class DefaultViewModel extends X_2 {
}
