package com.ks.selfhelp;

import com.ks.selfhelp.stub.StubServer;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against the server stand-in: a fresh server for each test. */
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
