/*
 * Callback that takes a whole list of apps of type A and returns one boolean.
 */
package com.ralrefen.openlauncher.callback;

import com.ralrefen.openlauncher.model.App;

import java.util.List;

public interface AppListFilter<A extends App> {
    boolean filterApps(List<A> apps);
}
