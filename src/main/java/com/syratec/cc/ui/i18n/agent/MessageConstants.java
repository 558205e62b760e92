package com.syratec.cc.ui.i18n.agent;

/**
 * MessageFormat patterns of the agent's texts.
 */
public class MessageConstants {

    /**
     * Version line: {0} the version.
     */
    public static final String MSG_ABOUT_AGENT_VERSION_ID = "Version: {0}";
    /**
     * Build line: {0} the build name, {1} its date, {2} its number.
     */
    public static final String MSG_ABOUT_AGENT_BUILD_ID = "Build: {0}-{1}-{2}";
}
