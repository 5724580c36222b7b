/*
 * Stand-in for the host's option pane: not the real thing. Shows JOptionPane's dialogs, or in
 * batch mode prints the message.
 */
package edu.belsavel.util.view;

import edu.belsavel.tina.controller.AbstractTinaController;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Dialogs of the host.
 */
public final class TinaOptionPane {

    private TinaOptionPane() {
    }

    /** Shows the message, or prints it in batch mode. */
    public static void showMessageDialog(Component iParent, Object iMessage) {
        if (AbstractTinaController.isBatchMode()) {
            System.out.println(iMessage);
        } else {
            JOptionPane.showMessageDialog(iParent, iMessage);
        }
    }

    /** @return the option chosen, or -1 when closed; in batch mode the message is printed and -1 returned */
    public static int showOptionDialog(Component iParent, Object iMessage, String iTitle, int iOptionType,
                                       int iMessageType, Icon iIcon, Object[] iOptions, Object iInitialValue) {
        if (AbstractTinaController.isBatchMode()) {
            System.out.println(iTitle + ": " + iMessage);
            return JOptionPane.CLOSED_OPTION;
        }
        return JOptionPane.showOptionDialog(iParent, iMessage, iTitle, iOptionType, iMessageType, iIcon, iOptions, iInitialValue);
    }
}
