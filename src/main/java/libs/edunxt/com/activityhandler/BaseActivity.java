/*
 * Subclasses fill in the four setup steps; the getX helpers are typed findViewById shortcuts on
 * the current layout.
 */
package libs.edunxt.com.activityhandler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen skeleton: onCreate sets the layout, binds the views, reads the intent's extras and then
 * initialises the views, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getDefaultLayout());
        // Views are bound before the extras are read, so extractArguments may already write into
        // them, and initViews sees both.
        getViewReferences();
        // getExtras() is null when the intent carried no extras, so extractArguments must accept
        // null.
        extractArguments(getIntent().getExtras());
        initViews();
    }

    protected abstract void extractArguments(Bundle arguments);

    protected abstract int getDefaultLayout();

    protected abstract void getViewReferences();

    protected abstract void initViews();

    protected EditText getEditText(int id) {
        // The type comes from the return type: an id that belongs to another view type throws
        // ClassCastException, and an absent id gives null.
        return findViewById(id);
    }

    protected Button getButton(int id) {
        return findViewById(id);
    }

    protected ImageView getImageView(int id) {
        return findViewById(id);
    }

    protected TextView getTextView(int id) {
        return findViewById(id);
    }

    protected RelativeLayout getRelativeLayout(int id) {
        return findViewById(id);
    }

    protected LinearLayout getLinearLayout(int id) {
        return findViewById(id);
    }

    protected void setOnClickListener(View.OnClickListener listener, View... views) {
        BaseClassHelper.setOnClickListener(listener, views);
    }

    protected View getRootView() {
        // android.R.id.content is the frame that holds the layout, usable as an anchor for a
        // Snackbar.
        return findViewById(android.R.id.content);
    }
}
