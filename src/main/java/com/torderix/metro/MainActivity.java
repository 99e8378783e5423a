/*
 * Launcher activity that inflates its layout and places a MineFragment in fl_container.
 */
package com.torderix.metro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torderix.metro.mine.suzhou.MineFragment;

/**
 * Launcher page: hosts the mine page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_main_activity);
        // Only on first creation; after recreation the fragment manager restores the existing
        // MineFragment, and replacing it would discard that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new MineFragment())
                    .commitNow();
        }
    }
}
