package sdk.core.session;

/**
 * A plain stand-in for the context (partner, resources) an ad session is created with.
 */
public final class AdSessionContext {
}
