package com.syratec.ws.agent;

import com.syratec.ws.agent.ui.AboutDialog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Example: shows the About frame centred on the screen and prints the URL given as the
 * argument with the crm query added. The run ends when OK is pressed.
 */
public class AgentExample {

    /**
     * Runs the example.
     * @param args the URL to add the crm query to
     */
    public static void main(String[] args) {
        // Needs a display; a JFrame cannot be made in a headless JVM.
        final AboutDialog dialog = new AboutDialog();
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                // OK only hides the frame; disposing it here lets the AWT thread stop once no
                // window is displayable, which ends the run.
                dialog.dispose();
            }
        });
        dialog.centerLocation();
        dialog.setVisible(true);
        // Needs one argument. This runs right after the frame is shown, without waiting for OK;
        // with no stored crm preference it appends "crm=null".
        System.out.println(CTIUtils.addQueryToUrl(args[0], CTIUtils.getCrmQueryParam()));
    }
}
