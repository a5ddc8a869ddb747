/*
 * Decides whether an app of type A passes, and separately checks a name string.
 */
package com.ralrefen.openlauncher.callback;

import com.ralrefen.openlauncher.model.App;

public interface AppFilter<A extends App> {
    boolean accept(A app);

    boolean matchesName(String name);
}
