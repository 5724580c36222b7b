/*
 * Loads the tool icon once, when the class is initialized, from a resource beside this class; the
 * class cannot be instantiated.
 */
package edu.belsavel.bot.images;

import javax.swing.ImageIcon;

/**
 * The images of the Bright Object Tool, kept beside this class.
 */
public final class BotImages {

    /** The tool's icon: a blank placeholder. */
    public static final ImageIcon fToolIcon = new ImageIcon(BotImages.class.getResource("tool-icon.png"));

    private BotImages() {
    }
}
