/*
 * Stand-in for the tina framework's constants: not the real thing. Holds the one icon the tool
 * uses.
 */
package edu.belsavel.tina;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Constants shared by the tina tools.
 */
public final class TinaConstants {

    /** The look and feel's warning icon. */
    public static final Icon WARNINGICON = UIManager.getIcon("OptionPane.warningIcon");

    private TinaConstants() {
    }
}
