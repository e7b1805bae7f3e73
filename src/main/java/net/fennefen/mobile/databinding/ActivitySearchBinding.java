/*
 * Binds the activity_search layout to typed fields. inflate builds the tree, and bind resolves
 * each required child, returning a holder with the LinearLayout root or throwing with the name of
 * the first missing ID.
 */
package net.fennefen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.fennefen.mobile.R;

/**
 * The public fields are final and non-null after bind; each is the view with the matching ID.
 */
public final class ActivitySearchBinding implements ViewBinding {
    public final ImageButton btnBack;
    public final TextView empty;
    public final EditText query;
    public final RecyclerView results;
    private final LinearLayout rootView;

    /**
     * Only bind calls this constructor, after null-checking every view.
     */
    private ActivitySearchBinding(LinearLayout rootView, ImageButton btnBack, TextView empty, EditText query, RecyclerView results) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.empty = empty;
        this.query = query;
        this.results = results;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null or addView throws. Otherwise the parent
     * only supplies layout params.
     */
    public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nested checks run in a fixed order, with id tracking the current lookup, so the error
     * names the first view that is absent.
     */
    public static ActivitySearchBinding bind(View rootView) {
        int id = R.id.btnBack;
        ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.empty;
            TextView empty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (empty != null) {
                id = R.id.query;
                EditText query = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (query != null) {
                    id = R.id.results;
                    RecyclerView results = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (results != null) {
                        // The root must be a LinearLayout, or this cast throws.
                        return new ActivitySearchBinding((LinearLayout) rootView, btnBack, empty, query, results);
                    }
                }
            }
        }
        // Example: if btnBack and empty resolve but query does not, id holds R.id.query, and that
        // resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
