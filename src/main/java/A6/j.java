package A6;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class j {
    /** The user signed in to the app the call names, or null. */
    public static FirebaseUser H(D8.o_2 app) {
        return FirebaseAuth.getInstance(x5.g_2.f(app.a)).f;
    }
}
