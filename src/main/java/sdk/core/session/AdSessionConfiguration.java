package sdk.core.session;

/**
 * A plain stand-in for the settings an ad session is created with.
 */
public final class AdSessionConfiguration {
}
