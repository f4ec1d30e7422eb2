// Stand-in for the UnionPay plugin screen (com.unionpay.uppay.PayActivity): UnionPay is not
// available, so it at once returns pay_result "fail". Only a test may set `paid` to get "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    /** Test hook: when true, payments succeed. */
    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
        finish();
    }
}
