package com.ralvevex.lenssdksecurity.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.lenssdksecurity.ErrorTypeSecurity;
import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.SecurityTestBase;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lens.signing.ActivityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrUtilTest extends SecurityTestBase {

    @Test
    public void trackedErrorReachesTheActivitiesEndpoint() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/activities", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("Authorization") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // the backend address as stored; api.ApiClient.localAddress is not wired in yet
            MemStoreSDK.getInstance().putString("api_url", "http://127.0.0.1:" + server.getAddress().getPort());
            TrUtil.trackError(new LensSecurityError(ErrorTypeSecurity.Enrollment, "enrollment failed"));
            TrUtil.sd(false);
        } finally {
            server.stop(0);
        }

        assertEquals(1, received.size());
        String[] request = received.get(0).split("\n", 2);
        assertEquals("Bearer test-api-key", request[0]);
        JsonObject activity = JsonParser.parseString(request[1]).getAsJsonObject()
                .getAsJsonArray("activities").get(0).getAsJsonObject();
        assertEquals(7, activity.get("type").getAsInt());
        assertEquals("Enrollment", activity.getAsJsonObject("data").get("type").getAsString());
        assertTrue(activity.get("signature").getAsString().length() > 0);
        assertTrue(ActivityStore.getInstance().updateActivities(1, null).activities.isEmpty());
    }
}
