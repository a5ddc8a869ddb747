/*
 * Single-method listener interface that receives one untyped result object.
 */
package ads.listener;

public interface Callback {
    void onResult(Object data);
}
