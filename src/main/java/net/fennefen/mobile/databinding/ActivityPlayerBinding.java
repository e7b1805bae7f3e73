/*
 * Binds the activity_player layout to typed fields. inflate creates the tree, and bind resolves
 * each required child by ID in a fixed order. bind returns a holder with the FrameLayout root only
 * when all of them are present. A missing child makes bind throw with the name of that ID; a child
 * of the wrong type fails at its cast.
 */
package net.fennefen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.fennefen.mobile.R;

/**
 * Each public field is final and refers to the view with the matching ID; none is null after a
 * successful bind.
 */
public final class ActivityPlayerBinding implements ViewBinding {
    public final TextView btnRetry;
    public final LinearLayout errorBox;
    public final TextView errorText;
    public final ProgressBar loading;
    public final PlayerView player;
    public final RecyclerView sources;
    public final TextView title;
    public final LinearLayout topBar;
    private final FrameLayout rootView;

    /**
     * Reached only through bind, so every argument here has already been checked for null.
     */
    private ActivityPlayerBinding(FrameLayout rootView, TextView btnRetry, LinearLayout errorBox, TextView errorText, ProgressBar loading, PlayerView player, RecyclerView sources, TextView title, LinearLayout topBar) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.errorBox = errorBox;
        this.errorText = errorText;
        this.loading = loading;
        this.player = player;
        this.sources = sources;
        this.title = title;
        this.topBar = topBar;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Without a parent, the root is inflated detached and is not given a parent's layout params.
     */
    public static ActivityPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; the parent only shapes the layout params. attachToParent true
     * requires a non-null parent, because addView is called on it directly.
     */
    public static ActivityPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so at the throw it names exactly the view that was
     * absent.
     */
    public static ActivityPlayerBinding bind(View rootView) {
        int id = R.id.btnRetry;
        // A break to this label leaves the block before the return and reaches the error below.
        missing:
        {
            TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missing;
            }
            id = R.id.errorBox;
            LinearLayout errorBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorBox == null) {
                break missing;
            }
            id = R.id.errorText;
            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missing;
            }
            id = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missing;
            }
            id = R.id.player;
            PlayerView player = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missing;
            }
            id = R.id.sources;
            RecyclerView sources = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (sources == null) {
                break missing;
            }
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missing;
            }
            id = R.id.topBar;
            LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missing;
            }
            // The root has to be a FrameLayout, or this cast throws even though all children were
            // found.
            return new ActivityPlayerBinding((FrameLayout) rootView, btnRetry, errorBox, errorText, loading, player, sources, title, topBar);
        }
        // Example: if btnRetry, errorBox and errorText resolve but loading is missing, the message
        // names the loading ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
