package com.veldatia.food.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/**
 * For tests that talk to the stand-in server: start() starts it once (a free port) and points the
 * setting food.api at it; await() runs the main looper, where Volley delivers, until a condition holds.
 */
public final class Net {
    private static ApiServer server;

    private Net() {
    }

    /**
     * Starts the stand-in server on first use, sets food.api to it, and answers its url. The setting is
     * made on every call: a test in another Robolectric sandbox (another class loader) has its own server.
     */
    public static synchronized String start() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("food.api", server.url());
        return server.url();
    }

    /** Points food.api at a port where nothing listens, as when the network is down; start() points it back. */
    public static void unreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("food.api", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
