package com.syratec.ws.agent.handler;

import java.net.URI;
import java.net.URISyntaxException;

/**
 *  Versioning Handler adds version /V130.234.0 to the path of the URIs,
 *  redirecting them first if a target was provided.
 */
public class VersioningHandler extends RedirectHandler{
    /**
     * Version folder prepended to the path.
     */
    private static final String VERSION_FOLDER = "/V130.234.0";

    /**
     * Invokes the redirect handler contructor.
     */
    public VersioningHandler(){
        super(null);
    }

    /**
     * Invokes the redirect handler contructor.
     * @param newUri new URI
     */
    public VersioningHandler(String newUri){
        super(newUri);
    }

    /**
     * Updates the destination URI with a version,
     * redirecting it first if a target was provided.
     * @param srcUri - source URI
     * @return - destination URI with a version
     * @throws URISyntaxException - Invalid URI exception
     */
    @Override
    protected URI getNewUri(URI srcUri) throws URISyntaxException {
        // With no redirect target the source URI is versioned as is; otherwise the redirected URI
        // gets the version.
        URI baseUri;
        if(target == null)
            baseUri = srcUri;
        else
        baseUri = super.getNewUri(srcUri);

        // Only the path changes, so scheme, user info, host, port, query and fragment carry over,
        // e.g. path /ws/agent becomes /V130.234.0/ws/agent. Query and fragment are put back raw.
        URI latestUri = new URI(
            baseUri.getScheme(),
            baseUri.getUserInfo(),
            baseUri.getHost(),
            baseUri.getPort(),
            VERSION_FOLDER + baseUri.getPath(),
            null,
            null);
        return withRawQueryAndFragment(latestUri, baseUri);
    }
}
