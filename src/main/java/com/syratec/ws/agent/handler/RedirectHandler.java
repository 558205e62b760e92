package com.syratec.ws.agent.handler;

import java.net.URI;
import java.net.URISyntaxException;

/**
 *  Redirect Handler sends URIs to the scheme, host and port of a target URI.
 */
public class RedirectHandler {
    /**
     * Redirect target URI; null when there is none.
     */
    protected String target;

    /**
     * Keeps the redirect target.
     * @param newUri new URI
     */
    public RedirectHandler(String newUri){
        // Nothing is checked here; a null target makes getNewUri throw, so VersioningHandler
        // checks for null before calling it.
        target = newUri;
    }

    /**
     * Redirects the source URI to the target: scheme, user info, host and port come from
     * the target; path, query and fragment from the source, the last two raw.
     * @param srcUri - source URI
     * @return - redirected URI
     * @throws URISyntaxException - Invalid URI exception
     */
    protected URI getNewUri(URI srcUri) throws URISyntaxException {
        URI targetUri = new URI(target);
        URI redirectedUri = new URI(
            targetUri.getScheme(),
            targetUri.getUserInfo(),
            targetUri.getHost(),
            targetUri.getPort(),
            srcUri.getPath(),
            null,
            null);
        return withRawQueryAndFragment(redirectedUri, srcUri);
    }

    /**
     * Puts the source's raw query and fragment back on a URI built without them, as decoding
     * would turn an escaped '&' or '=' in the query into a separator.
     * @param uri - URI without query and fragment
     * @param srcUri - URI whose query and fragment are kept
     * @return - uri with the raw query and fragment of srcUri
     */
    protected static URI withRawQueryAndFragment(URI uri, URI srcUri) {
        // URI.create signals a bad result with IllegalArgumentException, not URISyntaxException.
        return URI.create(uri
            + (srcUri.getRawQuery() != null ? "?" + srcUri.getRawQuery() : "")
            + (srcUri.getRawFragment() != null ? "#" + srcUri.getRawFragment() : ""));
    }
}
