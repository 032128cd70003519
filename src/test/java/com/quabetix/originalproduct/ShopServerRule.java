package com.quabetix.originalproduct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mykar.framework.MykarFramework;
import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.model.LoginModel.ILoginModelDelegate;
import com.quabetix.originalproduct.model.LoginModel.LoginModel;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/**
 * Runs the shop server stand-in in-process around each test, with fresh seed data and no session
 * cookie, at the app's server_url, after MykarFramework.init with the test's application.
 * settle() lets the requests sent so far be answered and their callbacks run.
 */
public class ShopServerRule extends ExternalResource {

    /** Password of the seeded users: 13800000001 (the vendor) and 13800000002 (a buyer). */
    public static final String PASSWORD = "123456";

    public ShopServer server;
    private ServerSocket blocker;

    @Override
    protected void before() throws Throwable {
        // init comes first because baseUrl() below reads the app's server_url through it.
        MykarFramework.init(RuntimeEnvironment.getApplication());
        // Drops requests left by an earlier test, so pending() counts only this test's.
        AjaxQuery.forgetPending();
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // A new server means fresh seed data. Cookies were cleared above, so no session carries
        // over.
        server = new ShopServer(AjaxQuery.baseUrl());
        startServer();
    }

    /** Starts the server; another test run on this machine may hold the port for one of its tests. */
    private void startServer() throws Exception {
        URI url = URI.create(AjaxQuery.baseUrl());
        // Binding is retried every 50 ms for up to 120 s.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                // A free port first: a server that fails to bind keeps its socket open.
                new ServerSocket(url.getPort(), 1, InetAddress.getByName(url.getHost())).close();
                server.start();
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    // After 120 s the last BindException fails the test.
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        // The blocker is closed after the stop, so the port is free for the next test's
        // startServer().
        closeBlocker();
    }

    /**
     * Until online(), every request fails: the server stops, and the port stays held by a socket
     * that closes each connection unanswered.
     */
    public void offline() throws IOException {
        // The server stops first so the blocker can bind the same port.
        server.stop();
        URI url = URI.create(AjaxQuery.baseUrl());
        final ServerSocket socket = new ServerSocket();
        // Reuse lets the bind succeed while connections of the stopped server still hold the
        // address.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(url.getHost(), url.getPort()));
        blocker = socket;
        // Accepting on its own thread keeps offline() from blocking. The loop ends when closing
        // the socket makes accept() throw.
        new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        socket.accept().close();
                    }
                } catch (IOException closed) {
                    // online() or after() closed the socket.
                }
            }
        }.start();
    }

    /** Ends offline(): the server answers again, with fresh seed data. */
    public void online() throws Exception {
        // The blocker goes first, so the free-port probe in startServer() can succeed.
        closeBlocker();
        startServer();
    }

    private void closeBlocker() {
        if (blocker != null) {
            try {
                blocker.close();
            } catch (IOException ignored) {
                // Nothing more to release.
            }
            blocker = null;
        }
    }

    /** Idles the main looper until every request sent has had its callback (30 s at most). */
    public void settle() {
        // Idling before the check runs callbacks already queued even when nothing is pending.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AjaxQuery.pending() == 0) {
                return;
            }
            assertTrue("requests still unanswered after 30 s", System.currentTimeMillis() < end);
            try {
                // The sleep gives network threads time to answer before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through LoginModel, as the login screen does. */
    public void login(String mobile) {
        Calls calls = new Calls();
        // The model runs without a screen. The proxy records which delegate methods it calls.
        new LoginModel().login(mobile, PASSWORD, calls.as(ILoginModelDelegate.class));
        settle();
        // On failure the message lists every delegate call made, such as an error callback, when
        // LoginSucess never came.
        assertTrue(calls.names.toString(), calls.names.contains("LoginSucess"));
    }

    /** A delegate of any model interface that records the calls made on it. */
    public static class Calls implements InvocationHandler {
        public final List<String> names = new ArrayList<String>();
        public final Map<String, Object[]> args = new HashMap<String, Object[]>();

        public <T> T as(Class<T> type) {
            // The proxy implements only type and is defined in type's own class loader.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
            // equals, hashCode and toString go to this handler itself, so the proxy can be printed
            // or compared without being recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, arguments);
            }
            // Every call is recorded in order. args keeps only the latest arguments per method
            // name, so repeats and overloads overwrite each other.
            names.add(method.getName());
            args.put(method.getName(), arguments);
            // Returning null suits only void or object returns. A delegate method returning a
            // primitive makes the proxy call throw NullPointerException.
            return null;
        }

        public Object arg(String name, int index) {
            // Throws NullPointerException when name was never called.
            return args.get(name)[index];
        }
    }
}
