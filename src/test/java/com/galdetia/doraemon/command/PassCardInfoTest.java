package com.galdetia.doraemon.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import passcard.PasscardResponse;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class PassCardInfoTest {
    @Test
    public void passCardListIsReadIntoPasscardResponse() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String[] path = new String[1];
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            byte[] body = ("{\"passcardInfoList\":[{\"type\":\"count\",\"passcardName\":\"Ten visits\","
                    + "\"passcardId\":\"pc1\",\"isActive\":true,\"remainAmt\":7,\"acceptStoresName\":[\"North\"]}],"
                    + "\"passcardStyleInfo\":{\"style\":\"A\",\"typeTextColor\":\"#FFFFFF\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/base/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Response<PasscardResponse> response = retrofit.create(API_command.class)
                    .PassCardInfo_v3("brand1", "user1").execute();

            assertEquals("/api/v3/app/brands/brand1/users/user1/passcards/list", path[0]);
            PasscardResponse.PasscardInfo card = response.body().getPasscardInfoList().get(0);
            assertEquals("count", card.getType());
            assertEquals("Ten visits", card.getPasscardName());
            assertEquals("pc1", card.getPasscardId());
            assertTrue(card.isActive());
            assertEquals(7.0, card.getRemainAmt(), 0);
            assertEquals("North", card.getAcceptStoresName().get(0));
            assertEquals("A", response.body().getPasscardStyleInfo().getStyle());
        } finally {
            server.stop(0);
        }
    }
}
