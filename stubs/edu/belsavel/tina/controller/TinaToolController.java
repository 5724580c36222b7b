/*
 * Stand-in for the tina framework's tool interface: not the real thing. The calls the host makes
 * on a tool.
 */
package edu.belsavel.tina.controller;

import edu.belsavel.tina.model.TinaDocument;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A tool that the host loads and drives.
 */
public interface TinaToolController {

    /** @return the tool API version the tool was compiled with */
    int getTinaToolControllerInterfaceVersion();

    /** The tool's view is shown. */
    void activate();

    /** The tool's view is hidden. */
    void deactivate();

    /** @return the tool's name */
    String getToolName();

    /** @return the tool's short name */
    String getToolShortName();

    /** @return the tool's version */
    String getToolVersion();

    /** @return the tool's icon */
    Icon getToolIcon();

    /** Hands the tool the context it works on. */
    void setContext(TinaContext iContext);

    /** @return the context the tool works on */
    TinaContext getContext();

    /** Hands the tool the host's controller. */
    void setTinaController(TinaController iController);

    /** @return the host's controller */
    TinaController getTinaController();

    /** @return the tool's menus */
    JComponent[] getToolMenus();

    /** @return true when the tool works on a document of these types */
    boolean isDocumentTypeSupported(List<String> iTypes);

    /** @return the tool's buttons */
    JComponent[] getToolButtons();

    /** @return a view of the tool for that index */
    JComponent getNewView(int iViewIndex);

    /** Sets whether the tool may do work. */
    void setEnabled(boolean iEnabled);

    /** @return the tool's tool tip */
    String getToolTipText();

    /** The host is about to quit. */
    void tinaWillQuit();

    /** The host has quit. */
    void tinaDidQuit();
}
