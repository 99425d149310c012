/*
 * Static page: startActivity opens it from any Context, and onCreate only inflates
 * activity_customer_service without further setup or data loading.
 */
package com.telvatra.hgjc.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvatra.hgjc.R;

public class CustomerServiceActivity extends AppCompatActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
    }
}
