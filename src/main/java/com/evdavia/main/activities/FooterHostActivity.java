/*
 * Base of the footer screens: subclasses may swap the layout, and each host takes the single
 * footer fragment when it resumes and gives it up when it pauses.
 */
package com.evdavia.main.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evdavia.manipalidbi.R;

import unnamed.FooterFragment;

/**
 * A screen that shows its title and the footer bar. The footer from FooterFragment.getInstance()
 * goes to whichever host is in front, and leaves it when it pauses.
 */
public class FooterHostActivity extends AppCompatActivity {

    /**
     * An overriding layout still needs tv_title and fl_footer, because onCreate and onResume look
     * them up.
     */
    protected int getLayout() {
        return R.layout.activity_footer_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // commitNow runs the transaction at once rather than queuing it, so the footer is in
        // fl_footer before the screen is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer, FooterFragment.getInstance()).commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android pauses the old screen before resuming the next one, so this removal happens
        // before the next host adds the same fragment.
        getSupportFragmentManager().beginTransaction().remove(FooterFragment.getInstance()).commitNowAllowingStateLoss();
    }
}
