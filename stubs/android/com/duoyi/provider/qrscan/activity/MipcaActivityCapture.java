// Stand-in for com.duoyi.provider.qrscan.activity.MipcaActivityCapture (a vendor QR scanner screen, not served; the camera is a device): the scanned text is typed in.
package com.duoyi.provider.qrscan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the "popt" prompt and takes the code's text from an EditText. For state
 * "ScanIdentifyMerchantInfo" the text is the store number: MerchantActivity opens with it as
 * MERCHANT_NUM.
 */
public class MipcaActivityCapture extends Activity {

    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView prompt = new TextView(this);
        prompt.setText(getIntent().getStringExtra("popt"));
        root.addView(prompt);

        codeText = new EditText(this);
        codeText.setSingleLine(true);
        root.addView(codeText);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanned(codeText.getText().toString().trim());
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    private void onScanned(String text) {
        if (text.length() == 0) {
            return;
        }
        if ("ScanIdentifyMerchantInfo".equals(getIntent().getStringExtra("state"))) {
            // by name: a scanner module does not link against the app's screens
            Intent intent = new Intent().setClassName(this, "com.ks.selfhelp.activity.MerchantActivity");
            intent.putExtra("MERCHANT_NUM", text);
            startActivity(intent);
        }
        finish();
    }
}
