/*
 * Plays the host side for the adapter. onCreate gives the framework the application, hands the
 * adapter its SDK parameters and initialises it. Each public method turns one test action into one
 * adapter call built from fixed role and order data. Lifecycle callbacks are forwarded so the
 * adapter sees activity results, resume and pause.
 */
package com.wd6.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.adapter.SDKwandeliuAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game: does the host's part of the aggregating framework, which loads the channel
 * adapter and calls it through the game's lifecycle.
 */
public class GameActivity extends Activity {
    /**
     * Public and created with the activity, so the test can read adapter.events directly.
     */
    public final SDKwandeliuAdapter adapter = new SDKwandeliuAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is set before initSDK, which runs later in this same onCreate.
        FusionSDK.getInstance().setApplication(getApplication());
        Map<String, String> params = new HashMap<String, String>();
        params.put("tt_aid", "tt-example");
        params.put("ry_app_key", "ry-example");
        params.put("ry_is_debug", "true");
        adapter.setSdkParams(params);
        adapter.initSDK(this);
    }

    public void login() {
        adapter.login(this, "wd6");
    }

    /** dataType 2 create role, 3 enter game, 4 level up */
    public void submitRole(int dataType, String roleLevel) {
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(dataType);
        role.setServerID(1);
        role.setServerName("一区");
        role.setRoleID("role-1");
        role.setRoleName("勇士");
        role.setRoleLevel(roleLevel);
        adapter.submitGameRoleInfo(this, role);
    }

    public void pay(String billNo, double yuan) {
        FsOrderInfo order = new FsOrderInfo();
        order.setUsBillNo(billNo);
        order.setPayMoney(yuan);
        order.setExchangeGoldRate(10);
        order.setGoodsName("元宝");
        // The id uses only the whole-yuan part: 2.1 gives "gold-2" and 12 gives "gold-12".
        order.setGoodsId("gold-" + (int) yuan);
        adapter.pay(this, order, null, null);
    }

    public void logout() {
        adapter.logout(this);
    }

    public void exit() {
        adapter.exit(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume(this);
    }

    @Override
    protected void onPause() {
        // The adapter pauses before the activity does, the reverse of the order in onResume.
        adapter.onPause(this);
        super.onPause();
    }
}
