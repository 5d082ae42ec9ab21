/*
 * Checks the Pay command against the backend's payment state. Tests switch the backend between
 * unpaid and paid with setPaid, then read the result message under key "3". They also check the
 * backend log lines and the log output of the analytics libraries.
 */
package com.zenlanor.freestyle2.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends HostTestBase {
    /**
     * Pay command template. The %s is the product id, which is looked up in the goods list fetched
     * at Init.
     */
    private static final String PAY = "Pay {\"zoneId\":\"1\",\"extra\":\"x\",\"productId\":\"%s\",\"roleID\":\"7\",\"roleName\":\"Kim\"}";

    /**
     * Counts backend log lines that mention a delivery. The backend writes one such line per
     * delivered order.
     */
    private long delivered() {
        return host.server.lines().stream().filter(line -> line.contains("delivered")).count();
    }

    @Test
    public void unpaidThenPaid() throws Exception {
        run("Init", "CYISDKManager.LoginByType GUEST", String.format(PAY, "1002"));
        JSONObject pay = last("3");
        assertEquals("1", pay.getString("code"));
        // An unpaid purchase reaches the backend, which answers 3001. No purchase event goes to
        // AppsFlyer.
        assertBackendSaw("\"code\":3001");
        assertFalse(logged("AppsFlyer", "Purchase"));

        host.server.setPaid(true);
        run(String.format(PAY, "1002"));
        assertEquals("0", last("3").getString("code"));
        assertTrue(logged("FacebookAppEvents", "fb_purchase"));
        // 3300 is the listed price of product 1002, reported as revenue in KRW.
        assertTrue(logged("AppsFlyer", "af_revenue=3300.0"));
        assertTrue(logged("AppsFlyer", "af_currency=KRW"));
    }

    @Test
    public void unknownGoodsAndNoGoodsList() throws Exception {
        // Pay before Init finds no goods list loaded and fails with this message. A goods/list
        // request must still appear in the log.
        run(String.format(PAY, "1002"));
        assertEquals("goodsEntityList is empty", last("3").getString("msg"));
        assertBackendSaw("goods/list");

        run("Init", String.format(PAY, "9999"));
        // Product 9999 is not in the list, so no entity is found.
        assertEquals("goodsEntity is null", last("3").getString("msg"));
    }

    @Test
    public void loginDeliversAnOrderPaidLater() throws Exception {
        run("Init", "Login 0", "click Guest", "click OK", String.format(PAY, "1001"));
        assertEquals("1", last("3").getString("code"));
        // An order placed while unpaid stays undelivered.
        assertEquals(0, delivered());

        host.server.setPaid(true);
        // The next login delivers the now-paid order once. A second login finds nothing left, so
        // the count stays at 1.
        run("Login 0");
        assertEquals(1, delivered());
        run("Login 0");
        assertEquals(1, delivered());
    }

    @Test
    public void localGoodsListNeedsNoRequest() throws Exception {
        run("Init");
        // Taking the request count before the call proves getLocalGoodsList sends no request.
        int requests = host.server.lines().size();
        run("CYISDKManager.getLocalGoodsList");
        String local = ShadowLog.getLogsForTag("CYISDK").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("[")).findFirst().get();
        // The local list is the first CYISDK log line starting with "[". It must hold type 4002
        // goods and no type 4001 goods.
        assertTrue(local.contains("\"type\":4002") && !local.contains("\"type\":4001"));
        assertEquals(requests, host.server.lines().size());
    }
}
