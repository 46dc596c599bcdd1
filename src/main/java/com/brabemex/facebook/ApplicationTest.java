/*
 * Bare instrumentation test case that sets up the plain Android Application class for testing.
 */
package com.brabemex.facebook;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
