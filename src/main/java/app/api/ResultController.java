/*
 * Contract for driving a result-producing component through its lifecycle and supplying its items,
 * ordered items, listener and name resolver; no call order is fixed here.
 */
package app.api;

import java.util.LinkedHashSet;
import java.util.Set;

public interface ResultController {
    void cancel();

    void close();

    void flush();

    Set getItems();

    void pause();

    void reset();

    void resume();

    void setItems(Set set);

    void setListener(ResultListener listener);

    void setOrderedItems(LinkedHashSet items);

    void setResolver(NameResolver nameResolver);

    void start();

    void stop();
}
