package com.syratec.ws.agent.ui;

/**
 * The log settings frame; the about frame uses its class loader to find the frame icon.
 */
public class LogSettingsDialog {
}
