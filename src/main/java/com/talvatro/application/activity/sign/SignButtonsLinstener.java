/*
 * Two callbacks, one blocking a screen's buttons, one restoring them.
 */
package com.talvatro.application.activity.sign;

public interface SignButtonsLinstener {

    public void disableButtons();

    public void enableButtons();
}
