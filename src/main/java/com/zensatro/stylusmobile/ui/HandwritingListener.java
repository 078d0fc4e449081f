package com.zensatro.stylusmobile.ui;

import com.zensatro.stylusmobile.core.StrokePoints;

/**
 * @brief Interface describing callbacks for handwriting components.
 * This interface describe the callbacks used to communicate the handwriting view component
 * with other components.
 */

public interface HandwritingListener {
    /**
     * @brief Notification to client components that a new stroke is started.
     * @param stroke The new stroke.
     */

    public void onStrokeStart(StrokePoints stroke);

    /**
     * @brief Notification to client components that current stroke has a new point.
     * @param x Abscissa of the added point.
     * @param y Ordinate of the added point.
     */

    public void onPointAdded(Short x, Short y);

    /**
     * @brief Notification to client components of current stroke status.
     * @param currentState True if a stroke is currently in drawing state.
     */

    public void onDrawingChanged(boolean currentState);

    /**
     * @brief Notification to client components that current stroke has ended.
     */

    public void onStrokeEnd();

    /**
     * @brief Notification to client components that current stroke has been canceled.
     */

    public void onStrokeCancel();
}
