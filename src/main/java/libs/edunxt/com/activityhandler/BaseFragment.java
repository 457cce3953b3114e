/*
 * Abstract fragment base that runs its setup steps in a fixed order each time the view is created;
 * subclasses supply the layout, the binding and the setup.
 */
package libs.edunxt.com.activityhandler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fragment skeleton: onCreateView reads the arguments, inflates the layout, binds the views and
 * then initialises them, in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null when no arguments were set; they are read again on every view
        // creation, for example after returning from the back stack.
        extractArguments(getArguments());
        // The view returned here is the one the fragment manager places in container.
        View view = getDefaultLayout(inflater, container);
        getViewReferences(view);
        initViews();
        return view;
    }

    protected abstract void extractArguments(Bundle arguments);

    protected abstract View getDefaultLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void getViewReferences(View view);

    protected abstract void initViews();

    protected RelativeLayout getRelativeLayout(View view, int id) {
        // Lookups search only the given view's tree: wrong types throw ClassCastException, and
        // missing ids give null.
        return view.findViewById(id);
    }

    protected ImageView getImageView(View view, int id) {
        return view.findViewById(id);
    }

    protected TextView getTextView(View view, int id) {
        return view.findViewById(id);
    }
}
