/*
 * Checks that VersioningHandler puts the version segment before the path and keeps the query and
 * fragment. With a redirect target, scheme, host and port come from that target.
 */
package com.syratec.ws.agent.handler;

import static org.junit.Assert.assertEquals;

import java.net.URI;

import org.junit.Test;

public class VersioningHandlerTest {

    private static final URI SOURCE = URI.create("http://host:8080/ws/agent?a=1#f");

    @Test
    public void addsVersionWithoutAndWithRedirect() throws Exception {
        assertEquals("http://host:8080/V130.234.0/ws/agent?a=1#f",
            new VersioningHandler().getNewUri(SOURCE).toString());
        assertEquals("https://other:8443/V130.234.0/ws/agent?a=1#f",
            new VersioningHandler("https://other:8443").getNewUri(SOURCE).toString());
    }
}
