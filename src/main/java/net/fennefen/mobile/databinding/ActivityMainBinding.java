/*
 * Binds the activity_main layout to typed fields. inflate builds the view tree, and bind looks up
 * each required child by ID. If every lookup succeeds, bind returns one holder with the
 * CoordinatorLayout root and its children; otherwise it throws and names the first child it could
 * not find. The holder is filled once and never looks views up again, so callers should keep it
 * for as long as that view tree is used.
 */
package net.fennefen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.fennefen.mobile.R;

/**
 * All public fields are final and non-null once bind returns. They are the views whose IDs match
 * the field names.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final TextView btnRetry;
    public final ImageButton btnSearch;
    public final ImageButton btnSettings;
    public final ImageView logo;
    public final ProgressBar progress;
    public final RecyclerView rows;
    public final LinearLayout stateBox;
    public final TextView stateText;
    public final SwipeRefreshLayout swipe;
    public final LinearLayout topBar;
    /**
     * Typed as CoordinatorLayout so getRoot can return it without a cast.
     */
    private final CoordinatorLayout rootView;

    /**
     * Only bind calls this constructor, after each view has passed its null check.
     */
    private ActivityMainBinding(CoordinatorLayout rootView, TextView btnRetry, ImageButton btnSearch, ImageButton btnSettings, ImageView logo, ProgressBar progress, RecyclerView rows, LinearLayout stateBox, TextView stateText, SwipeRefreshLayout swipe, LinearLayout topBar) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.btnSearch = btnSearch;
        this.btnSettings = btnSettings;
        this.logo = logo;
        this.progress = progress;
        this.rows = rows;
        this.stateBox = stateBox;
        this.stateText = stateText;
        this.swipe = swipe;
        this.topBar = topBar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the returned root is detached and has no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for layout params during inflation, and attaching happens in the
     * explicit addView below. A null parent with attachToParent true makes addView throw
     * NullPointerException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each nested if runs only when the lookup above it succeeded. The first null stops the chain
     * with id still set to that view's ID, and control drops to the throw after the nesting.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.btnRetry;
        // Every cast here throws ClassCastException if the ID belongs to a view of another type.
        TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnRetry != null) {
            id = R.id.btnSearch;
            ImageButton btnSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSearch != null) {
                id = R.id.btnSettings;
                ImageButton btnSettings = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                if (btnSettings != null) {
                    id = R.id.logo;
                    ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (logo != null) {
                        id = R.id.progress;
                        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                        if (progress != null) {
                            id = R.id.rows;
                            RecyclerView rows = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (rows != null) {
                                id = R.id.stateBox;
                                LinearLayout stateBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (stateBox != null) {
                                    id = R.id.stateText;
                                    TextView stateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (stateText != null) {
                                        id = R.id.swipe;
                                        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (swipe != null) {
                                            id = R.id.topBar;
                                            LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (topBar != null) {
                                                // This cast requires the inflated root to be a
                                                // CoordinatorLayout.
                                                return new ActivityMainBinding((CoordinatorLayout) rootView, btnRetry, btnSearch, btnSettings, logo, progress, rows, stateBox, stateText, swipe, topBar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if btnRetry, btnSearch and btnSettings resolve but logo does not, id holds
        // R.id.logo, and the exception text names its resource, such as
        // net.fennefen.mobile:id/logo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
