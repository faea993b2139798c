/*
 * Launcher that hosts MainFragment_ in the full content frame.
 */
package com.britevik.ysdaiba;

import android.app.Activity;
import android.os.Bundle;

import com.britevik.ysdaiba.fragment.main.MainFragment_;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment_()).commit();
    }
}
