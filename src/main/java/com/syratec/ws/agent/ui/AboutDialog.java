/*
 * Builds a fixed-size window that stacks an optional logo, a block of product and version text
 * lines and an OK button, each on its own row. The constructor sizes the window itself, so
 * centerLocation can be called afterwards to place it in the middle of the screen from that final
 * size.
 */
package com.syratec.ws.agent.ui;

import com.syratec.cc.ui.i18n.agent.MessageConstants;
import com.syratec.integrations.client.bridge.Messages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * A frame showing product and version information.
 */
public class AboutDialog extends JFrame {

    /**
     * This file contains the logo image.
     */
    private static final String LOGO_RESOURCE = "resources/icon/Five9_product_logo_100_52.png";
    /**
     * This file contains the frame icon image.
     */
    private static final String ICON_RESOURCE = "resources/icon/bridge.png";
    /**
     * Product name format.
     */
    private static final String FIVE9_VCC_NAME = "{0} {1}";

    /**
     * Logger.
     */
    private static final Logger LOG = Logger.getLogger(AboutDialog.class);

    /**
     * constructs the dialog object
     */
    public AboutDialog() {
        super(Messages.ABOUT_DIALOG_TITLE);

        LOG.trace("AboutDialog::AboutDialog()");
        setResizable(false);

        // With gridwidth set to REMAINDER, every component added to the frame ends its row, so the
        // parts stack vertically in the order they are added.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // add logo
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // Catching RuntimeException means a bad image still lets the window be built, only without
        // the logo or icon.
        try {

            ClassLoader classLoader = AboutDialog.class.getClassLoader();

            URL logoUrl = classLoader.getResource(LOGO_RESOURCE);
            // getResource returns null when the image is not on the classpath, and the logo row is
            // then left out.
            if (logoUrl != null) {
                ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(logoUrl));
                add(new JLabel(icon), constraints);
            }

            URL iconUrl = LogSettingsDialog.class.getClassLoader().getResource(ICON_RESOURCE);
            if (iconUrl != null) {
                setIconImage(Toolkit.getDefaultToolkit().createImage(iconUrl));
            }
        } catch (RuntimeException ex) {
            LOG.error("Error loading icon", ex);
        }

        // add product description
        JPanel panelDescription = new JPanel(new GridLayout(7, 1));
        // The grid has seven rows, one for each label added below, and the empty labels serve as
        // blank spacer lines.
        panelDescription.setBorder(new EmptyBorder(5, 15, 5, 5));
        panelDescription.add(new Label(Messages.FIVE9_AGENT_BRIDGE_NAME));
        panelDescription.add(new Label(""));
        // The pattern joins its two arguments with a single space.
        final String vcc = MessageFormat.format(FIVE9_VCC_NAME, "Five9", "Service Edition");
        panelDescription.add(new Label(vcc));
        panelDescription.add(new Label(MessageFormat.format(MessageConstants.MSG_ABOUT_AGENT_VERSION_ID, "130.234.0")));
        panelDescription.add(new Label(MessageFormat.format(MessageConstants.MSG_ABOUT_AGENT_BUILD_ID, "WEBAGENT", "20220317", "2018")));
        panelDescription.add(new Label(""));
        panelDescription.add(new Label("Copyright (c) 2001-2022 Five9 Inc. All Rights Reserved."));
        add(panelDescription, constraints);

        // add buttons panel
        final JPanel buttonPanel = new JPanel(new GridLayout(1, 1));
        // create OK button
        final JButton okButton = new JButton(new AbstractAction(Messages.LOGGING_OK_BUTTON) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The OK button only hides the window and does not dispose it, so the same
                // instance can be shown again.
                AboutDialog.this.setVisible(false);
            }
        });
        buttonPanel.add(okButton);

        // NONE keeps the button at its natural size, and LINE_END pushes it to the trailing edge
        // of its row.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_END;
        add(okButton, constraints);

        // now adjust dialog size
        pack();
        Dimension curSize = getSize();
        // pack() picks the preferred size, and the window is then widened by 30 and heightened by
        // 20 pixels.
        setSize(curSize.width + 30, curSize.height + 20);
    }

    /**
     * Puts the about dialog in the center of the screen.
     */
    public void centerLocation() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // For a screen 1920 wide and a window 400 wide, x = (1920 - 400) / 2 = 760. A window wider
        // than the screen gives a negative x.
        int x = (screenSize.width - getWidth()) / 2;
        int y = (screenSize.height - getHeight()) / 2;

        this.setLocation(x, y);
    }
}
