package com.ks.selfhelp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.activity.CacheInstance;
import com.ks.selfhelp.stub.StubServer;

import org.junit.After;
import org.junit.Before;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Base of the tests that run against the server stand-in: a fresh server for each test. */
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() throws Exception {
        Screens.quiet(); // no answer of this test reaches the next one's screens
        server.stop();
    }

    /** The bytes the stand-in serves at that URL. */
    protected static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The stand-in's JSON answer to this path (as "indexapi.php/ApiAgent/business/addBusiness") for the logged-in agent. */
    protected JSONObject answer(String path) throws Exception {
        return JSON.parseObject(new String(served(server.base() + path + "?jwtToken=" + CacheInstance.getInstance().getJwtToken()), StandardCharsets.UTF_8));
    }
}
