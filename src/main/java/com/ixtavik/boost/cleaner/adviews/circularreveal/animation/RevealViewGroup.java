package com.ixtavik.boost.cleaner.adviews.circularreveal.animation;

/**
 * A layout whose children are drawn through a {@link ViewRevealManager}.
 */
public interface RevealViewGroup {

    /**
     * Consulted for each child before it is drawn.
     */
    ViewRevealManager getViewRevealManager();

    /**
     * Replaces the manager that draws the children.
     */
    void setViewRevealManager(ViewRevealManager manager);
}
