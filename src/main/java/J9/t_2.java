package J9;

/** The Flutter side's answer slot for a Qonversion call. */
public interface t_2 {
    void onSuccess(Object result);

    void onError(Object error);
}
