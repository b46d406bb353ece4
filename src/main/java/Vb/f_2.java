package Vb;

/** Callback of an HTTP call. */
public interface f_2 {
    void onResponse(c_2 call, P_2 response);

    void onFailure(c_2 call, Throwable throwable);
}
