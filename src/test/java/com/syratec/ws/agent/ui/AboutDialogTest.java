/*
 * Builds the About frame, gathers its components depth-first and sorts them into AWT text labels,
 * the icon label and the button. It then checks the texts, the logo size and place, the centring,
 * and that OK hides the frame.
 */
package com.syratec.ws.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class AboutDialogTest {

    @Test
    public void showsProductVersionAndLogoHidesOnOkAndCentres() {
        AboutDialog dialog = new AboutDialog();
        List<Component> all = new ArrayList<Component>();
        collect(dialog.getContentPane(), all);
        List<String> texts = new ArrayList<String>();
        Label product = null;
        JLabel logo = null;
        JButton ok = null;
        // Label and JLabel are separate classes, so text labels and the Swing logo never mix; of
        // several buttons the last is kept.
        for (Component c : all) {
            if (c instanceof Label) {
                texts.add(((Label) c).getText());
                if ("Agent Bridge".equals(((Label) c).getText())) {
                    product = (Label) c;
                }
            } else if (c instanceof JLabel && ((JLabel) c).getIcon() != null) {
                logo = (JLabel) c;
            } else if (c instanceof JButton) {
                ok = (JButton) c;
            }
        }
        assertNotNull(product);
        assertTrue(texts.contains("Version: 130.234.0"));
        assertTrue(texts.contains("Build: WEBAGENT-20220317-2018"));
        assertTrue(texts.contains("Copyright (c) 2001-2022 Five9 Inc. All Rights Reserved."));
        assertNotNull("logo placeholder not found", logo);
        assertEquals(100, logo.getIcon().getIconWidth());
        // The logo's bottom edge must not pass the top of the product label's parent container.
        assertTrue("description not below the logo",
            logo.getY() + logo.getHeight() <= product.getParent().getY());

        dialog.centerLocation();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring halves with integers: a 1920 by 1080 screen and a 400 by 300 frame give 760 and
        // 390.
        assertEquals((screen.width - dialog.getWidth()) / 2, dialog.getX());
        assertEquals((screen.height - dialog.getHeight()) / 2, dialog.getY());

        dialog.setVisible(true);
        assertEquals("OK", ok.getText());
        // doClick runs the action at once, so the frame must already be hidden.
        ok.doClick();
        assertFalse(dialog.isVisible());
        dialog.dispose();
    }

    /**
     * Adds each component before its children, so nested panels are searched too.
     */
    private static void collect(Container parent, List<Component> all) {
        for (Component c : parent.getComponents()) {
            all.add(c);
            if (c instanceof Container) {
                collect((Container) c, all);
            }
        }
    }
}
