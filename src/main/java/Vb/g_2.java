package Vb;

import java.util.concurrent.CompletableFuture;

/** The future an HTTP call completes. */
public class g_2 extends CompletableFuture<Object> {
}
