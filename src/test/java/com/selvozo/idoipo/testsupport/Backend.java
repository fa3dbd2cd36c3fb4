/*
 * Shares one local stub server among all Robolectric tests in the JVM and lets tests wait for
 * Volley replies. ensureStarted probes port 80, starts the Python script only when nothing
 * answers, and stops it at JVM exit. await pumps the main looper so replies delivered there run.
 */
package com.selvozo.idoipo.testsupport;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement backend (stubs/backend/server.py on port 80, and HTTPS on 443) once per test JVM, unless one is
 * already listening, and waits on the main looper for Volley's answers.
 */
public final class Backend {
    /**
     * Set only when this JVM started the server; the shutdown hook reads it at exit.
     */
    private static Process process;

    private Backend() {
    }

    /**
     * synchronized so two threads cannot both find the port closed and start two servers; the
     * script is looked up under the working directory.
     */
    public static synchronized void ensureStarted() throws Exception {
        if (listening()) {
            return;
        }
        File root = new File(System.getProperty("user.dir"));
        process = new ProcessBuilder("python3", new File(root, "stubs/backend/server.py").getPath(), "80", "443")
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "idoipo-backend.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        // Polls up to 100 times at 100 ms, about 10 s, for the server to accept connections.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IllegalStateException("backend did not start; see idoipo-backend.log in the temp folder");
        }
    }

    private static boolean listening() {
        // Only port 80 is probed; any connect failure counts as not listening.
        try (Socket ignored = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The addresses of the requests that the app's shared IdoipoDataFetcher queue finishes from now on. */
    public static List<String> fetcherRequests() throws Exception {
        new IdoipoDataFetcher(IdoipoApplication.getInstance());
        Field queue = IdoipoDataFetcher.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        List<String> urls = new CopyOnWriteArrayList<>();
        ((RequestQueue) queue.get(null)).addRequestFinishedListener(request -> urls.add(request.getUrl()));
        return urls;
    }

    /** Idles the main looper until the condition holds (at most about 30 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Idles before each check so delivered replies run, then sleeps 50 ms: 600 tries give
        // roughly 30 s; a condition already true returns without sleeping.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in time");
    }
}
