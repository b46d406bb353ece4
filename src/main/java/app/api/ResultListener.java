package app.api;

/** Listens to a ResultController. */
public interface ResultListener {
}
