/*
 * Base class for the Robolectric tests. Before each test it starts a StandInServer on a free port,
 * points the app's server setting at it and clears the static singletons, so no state carries over
 * from an earlier test. waitUntil lets asynchronous work finish by running the main looper, and
 * the helpers store an encrypted institute, grant the sign-in permissions or drop the network.
 */
package com.evdavia.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;
import unnamed.FooterFragment;
import unnamed.LocationChooserDialog;
import unnamed.LocationManager;
import unnamed.PayloadCipher;

/**
 * Shared by the tests: the stand-in server on a free port with the server setting pointing at it,
 * the app's singletons reset, and waiting on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getUrl then reports the one in use.
        server = new StandInServer(0);
        System.setProperty(SMUDEApp.SERVER_SETTING, server.getUrl());
        app = RuntimeEnvironment.getApplication();
        // Each listed class keeps its singleton in a static field named instance; nulling it makes
        // the next getInstance build a fresh object for this test.
        for (Class<?> singleton : new Class<?>[]{FooterFragment.class, LocationChooserDialog.class, LocationManager.class, SMUDEApi.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from reaching a server that is already stopped.
        System.clearProperty(SMUDEApp.SERVER_SETTING);
    }

    /** Runs the main looper, its clock going on, until the condition holds, for ten seconds at most. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, because idleFor below moves only the looper's own
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor advances the looper clock by 10 ms and runs what is due by then, including
            // delayed posts; the sleep gives background threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Stores the details of an institute whose API is the stand-in server. */
    protected void storeInstitute() throws Exception {
        storeInstitute(server.getUrl() + "/");
    }

    protected void storeInstitute(String apiUrl) throws Exception {
        // The institute is stored as JSON encrypted with PayloadCipher under the preference key
        // "Selected-Institue", spelled as the app reads it.
        String details = new JSONObject().put("apiUrl", apiUrl).put("loginHintName", "Roll Number").toString();
        SharedPreferencesUtil.savePreferences(app, "Selected-Institue", new PayloadCipher("YOUR_CIPHER_KEY").encrypt(details));
        // updateInstance is called after the save so that SMUDEApi is rebuilt from the newly
        // stored details.
        SMUDEApi.updateInstance();
    }

    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    protected void goOffline() {
        // With no active network info the device reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
