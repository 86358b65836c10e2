// Stand-in for the WeChat payment screen (outside code): a billing stand-in that takes no money and finishes at once as cancelled (RESULT_CANCELED, extra pay_result "cancel").
package com.tencent.mm.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("[WechatPay] token_id=" + getIntent().getStringExtra("token_id") + " -> cancel");
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
