package com.syratec.integrations.client.common;

/**
 * Folders the client works in.
 */
public class PathUtils {

    /**
     * Base folder of the client's installed tools: the user's home folder.
     */
    public static final String FIVE9_BASE_DIR = System.getProperty("user.home");
}
