/*
 * Checks the GN_ calls that feed the channel SDK: payment orders, the selected server and user id,
 * role events, account cancellation, customer service and the forum, plus the JSON request header.
 * The SDK classes log what each call hands them, so the assertions read those lines through
 * App.sdk and match key=value fragments. SDKUtil keeps the server, user and role fields between
 * calls, and later calls such as level changes and account cancellation reuse them.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.net.header.HeaderProvider;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Pay, server, role, account and service jobs, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /**
     * Role payload shared by the role tests; zone 5, role 1001, level 30 and VIP 2 are the values
     * the uploads are matched against.
     */
    private static final String ROLE = "{\"zoneId\":\"5\",\"zoneName\":\"S5\",\"roleId\":\"1001\",\"roleName\":\"Tom\","
            + "\"roleCTime\":1700000000,\"roleLevel\":\"30\",\"roleVIPLev\":\"2\",\"roleBalance\":\"1\",\"roleGuild\":\"g\"}";

    /**
     * Newest line of a log list; it throws on an empty list.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    /**
     * Fragment checks avoid depending on the order in which the logged map prints its entries, and
     * a failure names the line and the missing part.
     */
    private static void assertHas(String line, String... parts) {
        for (String part : parts) {
            assertTrue(line + " lacks " + part, line.contains(part));
        }
    }

    @Test
    public void callOfHandsTheWholeOrderToBilling() {
        App.launch();
        String order = "{\"productName\":\"60元宝\",\"productId\":\"p60\",\"productPrice\":\"6\","
                + "\"roleName\":\"Tom\",\"roleId\":\"1001\",\"roleLevel\":\"30\",\"serverId\":\"5\",\"serverName\":\"S5\","
                + "\"userId\":\"u1\",\"srvDomain\":\"d\",\"ext\":\"x1\",\"order\":\"o9\",\"channelId\":\"3\",\"pid\":\"12\"}";
        // Keys are renamed on the way: productPrice becomes amount, ext becomes extend, and the
        // notify URL ends with platform=pid_channelId, here 12_3.
        AppActivity.GN_onCallOF(order);
        assertHas(last(App.sdk("pay ")), "role_id=1001", "server_id=5", "order=o9", "amount=6", "product_id=p60",
                "role_name=Tom", "server_name=S5", "product_name=60元宝", "extend=x1", "level=30",
                "notify_url=http://pay.example/payNotify.php?platform=12_3");

        // An order missing a key, the game's order id or the price, is not handed to billing.
        int paid = App.sdk("pay ").size();
        // Each call leaves out one required key, and neither may add a pay line.
        AppActivity.GN_onCallOF(order.replace(",\"order\":\"o9\"", ""));
        AppActivity.GN_onCallOF(order.replace("\"productPrice\":\"6\",", ""));
        assertEquals(paid, App.sdk("pay ").size());
    }

    @Test
    public void userIdAndServerAreKeptUntilAKeyIsMissing() {
        App.launch();
        AppActivity.GN_onUserIDUpdated("{\"userID\":\"u1\"}");
        assertEquals("u1", SDKUtil.userId);
        AppActivity.GN_onSelectServer("{\"userId\":\"u2\",\"zoneId\":\"5\",\"zoneName\":\"S5\"}");
        assertEquals("u2 5 S5", SDKUtil.userId + " " + SDKUtil.serverID + " " + SDKUtil.serverName);
        // Without zoneId, only userId is taken: u3 replaces u2 while zone 5 and S5 stay, even
        // though zoneName S6 was given.
        AppActivity.GN_onSelectServer("{\"userId\":\"u3\",\"zoneName\":\"S6\"}");
        assertEquals("u3 5 S5", SDKUtil.userId + " " + SDKUtil.serverID + " " + SDKUtil.serverName);
    }

    @Test
    public void roleEventsAreUploadedWithTheirType() {
        App.launch();
        // Each role event tags its upload: create for a new role, start for entering the game,
        // upgrade for a level change.
        AppActivity.GN_onNewRole(ROLE);
        assertHas(last(App.sdk("uploadRole ")), "type=create", "server_id=5", "server_name=S5", "role_id=1001",
                "role_name=Tom", "level=30", "vip=2", "balanceid=1");
        AppActivity.GN_onEnterGame(ROLE.replace("\"30\"", "\"31\""));
        assertHas(last(App.sdk("uploadRole ")), "type=start", "level=31", "role_id=1001");
        // A level change carries only curr_level; role id, server and VIP come from the fields
        // cached by the earlier calls.
        AppActivity.GN_onLevelChanged("{\"curr_level\":45}");
        assertHas(last(App.sdk("uploadRole ")), "type=upgrade", "level=45", "role_id=1001", "server_id=5", "vip=2");

        // A missing key skips the upload but keeps the fields read before it.
        AppActivity.GN_onNewRole(ROLE.replace("roleGuild", "guild").replace("Tom", "Ann"));
        // The three calls above made three uploads; the fourth, with guild in place of roleGuild,
        // adds none, yet Ann was read before that key and is kept.
        assertEquals(3, App.sdk("uploadRole ").size());
        assertEquals("Ann", SDKUtil.roleName);
    }

    @Test
    public void deleteAccountOpensCancellationOrReadsTheEvent() throws Exception {
        App.launch();
        AppActivity.GN_onSelectServer("{\"userId\":\"u2\",\"zoneId\":\"5\",\"zoneName\":\"S5\"}");
        AppActivity.GN_onNewRole(ROLE);
        // param1 picks the action: GN_deleteAccount opens cancellation with the cached user, role
        // and server, and extend is roleId:roleName, here 1001:Tom.
        AppActivity.GN_deleteAccount("{\"param1\":\"GN_deleteAccount\",\"param2\":\"{}\"}");
        JSONObject account = new JSONObject(last(App.sdk("openCancellation ")).substring("openCancellation ".length()));
        assertEquals("u2", account.getString("uid"));
        assertEquals("Tom", account.getString("role_name"));
        assertEquals("5", account.getString("server_id"));
        assertEquals("S5", account.getString("server_name"));
        assertEquals("30", account.getString("level"));
        assertEquals("1001:Tom", account.getString("extend"));

        // With GN_reportEvent, param2 is only logged under SDKUtil and cancellation is not opened
        // again.
        AppActivity.GN_deleteAccount("{\"param1\":\"GN_reportEvent\",\"param2\":\"{\\\"report_type\\\":\\\"1\\\"}\"}");
        assertEquals(1, App.sdk("openCancellation ").size());
        assertTrue(ShadowLog.getLogsForTag("SDKUtil").toString().contains("GN_reportEvent: parameters::{\"report_type\":\"1\"}"));
    }

    @Test
    public void customerServiceAndForumGetTheCachedRole() {
        App.launch();
        AppActivity.GN_onUserIDUpdated("{\"userID\":\"u1\"}");
        AppActivity.GN_onNewRole(ROLE);
        // The chat info JSON carries the game name and the cached level, VIP and server; the user
        // id and role name go as separate arguments.
        AppActivity.GN_wxKefu("{}");
        assertEquals("startChatWeb {\"game_name\":\"部落传奇\",\"level\":\"30\",\"vip\":\"2\",\"server_name\":\"S5\"} u1 Tom",
                last(App.sdk("startChatWeb ")));
        AppActivity.GN_haoping("{}");
        // Forum arguments are the game name as forum id, then role id, role name and server name.
        assertEquals("openForum 部落传奇 1001 Tom S5", last(App.sdk("openForum ")));
    }

    @Test
    public void keptBodiesReadTheirInput() {
        // Of these calls only the agreement and the mall purchase leave lines that are checked;
        // the others need only run without throwing.
        App.launch();
        AppActivity.GN_showSDKAgreement("{}");
        AppActivity.GN_onQuestIDChanged("{\"quest_id_end\":2,\"quest_id_begin\":1}");
        AppActivity.GN_buyItemWithYB("{\"itemName\":\"sword\",\"itemCount\":2,\"itemPrice\":5}");
        AppActivity.GN_selectGameMod("{}");
        App.idle();
        String log = ShadowLog.getLogsForTag("Android_XX").toString();
        assertHas(log, "showAgreementDialog", "buyItemInMall:sword ,count:2");
    }

    @Test
    public void headerIsTheHeaderTreeAsJson() throws Exception {
        // The header is built with no activity set, and launching the app afterwards must leave it
        // unchanged.
        ChannelSdk.getInstance().initMainActivity(null);
        JSONObject header = new JSONObject(HeaderProvider.getHeader());
        assertEquals("Android", header.getJSONObject("deviceInfo").getString("platform"));
        assertTrue(header.getJSONObject("deviceInfo").has("appInfo"));
        assertTrue(header.has("sessionInfo"));

        App.launch();
        assertEquals(header.toString(), new JSONObject(HeaderProvider.getHeader()).toString());
    }
}
