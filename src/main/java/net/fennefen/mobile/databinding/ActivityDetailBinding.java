/*
 * Binds the activity_detail layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which finds each required child by ID, checks that it exists, casts it and wraps
 * root and children in one holder. Callers keep the returned object and read its public fields, or
 * call getRoot for the NestedScrollView to show. Lookups happen only once, so the fields keep
 * pointing at the views that existed when bind ran.
 */
package net.fennefen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.fennefen.mobile.R;

/**
 * Every public field holds the view found under the ID of the same name; bind returns an instance
 * only after checking that each one is non-null.
 */
public final class ActivityDetailBinding implements ViewBinding {
    public final ImageView backdrop;
    public final ImageButton btnBack;
    public final TextView btnPlay;
    public final RecyclerView cast;
    public final RecyclerView episodes;
    public final TextView lblCast;
    public final TextView lblSources;
    public final TextView meta;
    public final TextView overview;
    public final ImageView poster;
    public final RecyclerView seasons;
    public final RecyclerView sources;
    public final TextView tagline;
    public final TextView title;
    /**
     * Private and read through getRoot, so callers get the root typed as a NestedScrollView
     * without casting.
     */
    private final NestedScrollView rootView;

    /**
     * Private so that instances are built only by bind, which has already null-checked every
     * argument.
     */
    private ActivityDetailBinding(NestedScrollView rootView, ImageView backdrop, ImageButton btnBack, TextView btnPlay, RecyclerView cast, RecyclerView episodes, TextView lblCast, TextView lblSources, TextView meta, TextView overview, ImageView poster, RecyclerView seasons, RecyclerView sources, TextView tagline, TextView title) {
        this.rootView = rootView;
        this.backdrop = backdrop;
        this.btnBack = btnBack;
        this.btnPlay = btnPlay;
        this.cast = cast;
        this.episodes = episodes;
        this.lblCast = lblCast;
        this.lblSources = lblSources;
        this.meta = meta;
        this.overview = overview;
        this.poster = poster;
        this.seasons = seasons;
        this.sources = sources;
        this.tagline = tagline;
        this.title = title;
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with attach false and then added by hand, so the parent can still
     * supply layout params. When attachToParent is true, parent must be non-null or addView throws
     * NullPointerException.
     */
    public static ActivityDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in a fixed order, and id always holds the ID being looked up. A failed
     * lookup therefore names the first absent view in that order.
     */
    public static ActivityDetailBinding bind(View rootView) {
        int id = R.id.backdrop;
        // Breaking out of this labeled block skips the return and falls through to the error at
        // the end.
        missing:
        {
            // A view that has the right ID but a different type makes this cast throw
            // ClassCastException, not the missing-view error.
            ImageView backdrop = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backdrop == null) {
                break missing;
            }
            id = R.id.btnBack;
            ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missing;
            }
            id = R.id.btnPlay;
            TextView btnPlay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missing;
            }
            id = R.id.cast;
            RecyclerView cast = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (cast == null) {
                break missing;
            }
            id = R.id.episodes;
            RecyclerView episodes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (episodes == null) {
                break missing;
            }
            id = R.id.lblCast;
            TextView lblCast = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lblCast == null) {
                break missing;
            }
            id = R.id.lblSources;
            TextView lblSources = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSources == null) {
                break missing;
            }
            id = R.id.meta;
            TextView meta = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (meta == null) {
                break missing;
            }
            id = R.id.overview;
            TextView overview = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (overview == null) {
                break missing;
            }
            id = R.id.poster;
            ImageView poster = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (poster == null) {
                break missing;
            }
            id = R.id.seasons;
            RecyclerView seasons = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (seasons == null) {
                break missing;
            }
            id = R.id.sources;
            RecyclerView sources = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (sources == null) {
                break missing;
            }
            id = R.id.tagline;
            TextView tagline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tagline == null) {
                break missing;
            }
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missing;
            }
            // rootView must itself be a NestedScrollView; any other root makes this cast throw
            // even when every child was found.
            return new ActivityDetailBinding((NestedScrollView) rootView, backdrop, btnBack, btnPlay, cast, episodes, lblCast, lblSources, meta, overview, poster, seasons, sources, tagline, title);
        }
        // Example: if backdrop and btnBack are found but btnPlay is not, id still holds
        // R.id.btnPlay, and the message ends with its full resource name, such as
        // net.fennefen.mobile:id/btnPlay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
