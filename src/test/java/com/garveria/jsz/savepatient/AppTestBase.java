package com.garveria.jsz.savepatient;

import android.app.Application;

import com.evvinix.backend.BackendStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the job tests start from: the emptied backend stand-in and, unless the test starts logged out, a stored login. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final boolean login;
    protected BackendStandIn backend;
    protected Application app;

    protected AppTestBase() {
        this(true);
    }

    /** login false: nothing stored, as on a first start. */
    protected AppTestBase(boolean login) {
        this.login = login;
    }

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        if (login) {
            AppTestSupport.storeLogin();
        }
    }
}
