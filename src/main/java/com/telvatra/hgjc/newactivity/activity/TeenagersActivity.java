/*
 * Screen with a single switch for teenagers mode, stored as a boolean under teenagers_mode. The
 * switch starts from the stored value, false when unset, and each change is written back at once.
 */
package com.telvatra.hgjc.newactivity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.telvatra.hgjc.R;
import com.telvatra.hgjc.utils.LocalDataConfigImpl;

/** Teenagers mode: a switch kept across restarts. */
public class TeenagersActivity extends AppCompatActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TeenagersActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenagers);
        CompoundButton teenagersSwitch = findViewById(R.id.sw_teenagers);
        // Set before the listener is attached, so restoring the stored state does not trigger a
        // write.
        teenagersSwitch.setChecked(LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("teenagers_mode", false));
        teenagersSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("teenagers_mode", isChecked));
    }
}
