package com.syratec.integrations.client.bridge;

/**
 * Texts shown by the agent bridge's frames.
 */
public class Messages {

    /**
     * Title of the about frame.
     */
    public static final String ABOUT_DIALOG_TITLE = "About";
    /**
     * Product line of the about frame.
     */
    public static final String FIVE9_AGENT_BRIDGE_NAME = "Agent Bridge";
    /**
     * Text of the OK button.
     */
    public static final String LOGGING_OK_BUTTON = "OK";
}
