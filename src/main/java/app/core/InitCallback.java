package app.core;

/**
 * Told when App2 has finished loading the config.
 */
public interface InitCallback {

    void onComplete();
}
