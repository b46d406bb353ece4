package M0;

/** Receives media events for a window and period. */
public interface G_2 {
    void g(int windowIndex, B_2 periodId, x_2 loadData);
}
