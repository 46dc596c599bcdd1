/*
 * Lets an activity switch its sign-in buttons on and off.
 */
package com.talvatro.application.activity.sign;

public interface SignButtonsListener {

     void enableButtons();
     void disableButtons();
}
