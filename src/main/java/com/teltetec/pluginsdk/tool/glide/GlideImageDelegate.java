/*
 * Loads images into ImageViews through Glide for the IGlideDelegator interface. Each method first
 * checks its arguments and returns silently when one is missing or out of range, so no request is
 * made. Otherwise it gets a RequestManager from Glide.with on the application held by
 * PluginManager, so requests follow the application's lifecycle rather than an Activity's or
 * Fragment's. It then loads a URL, resource id or Drawable, may apply RequestOptions for
 * placeholder, error or rounded corners, may adapt an IRequestListener, and ends with
 * into(imageView). The class keeps no state, so calls do not depend on each other or on their
 * order.
 */
package com.teltetec.pluginsdk.tool.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.common.interactive.tool.glide.IGlideDelegator;
import com.common.interactive.tool.glide.IRequestListener;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.shell.R;

/**
 * Has no fields, so one instance can serve every caller.
 */
public class GlideImageDelegate implements IGlideDelegator {

    public GlideImageDelegate() {
    }


    /**
     * Loads imageUrl with its bitmap rounded by the given radius and reports the outcome to
     * listener. An empty URL, a null view, a radius of zero or less, or a null listener ends the
     * call before any request is built, so the view keeps whatever it showed before.
     */
    @Override
    public void displayCornerImageViewWithListener(final ImageView imageView, String imageUrl, int topLeftRadius, final IRequestListener listener) {
        if (TextUtils.isEmpty(imageUrl) || imageView == null || topLeftRadius <= 0) {
            return;
        }

        if (listener == null) {
            return;
        }
        // bitmapTransform makes RoundedCorners the only transformation, and RoundedCorners uses
        // this one radius on all four corners; no placeholder or error drawable is set.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(topLeftRadius));
        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(imageUrl);
        // Adapts Glide's callback to IRequestListener, dropping target and dataSource. The
        // listener's boolean goes straight back to Glide: true tells Glide the event is handled,
        // so Glide does not put the resource or the failure into the target itself.
        builder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener.onLoadFailed(e, model, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, isFirstResource);
            }
        });
        // Options are applied before into, which starts the request; Glide requires into to be
        // called on the main thread.
        builder.apply(options).into(imageView);
    }

    /**
     * Loads a drawable resource by id as a Drawable, which Glide decodes to an animated drawable
     * when the resource is a GIF. Ids of zero or less are skipped, and no placeholder or error is
     * set.
     */
    @Override
    public void displayGifImageView(int drawableId, ImageView imageView) {
        if (imageView == null || drawableId <= 0) {
            return;
        }
        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(drawableId);
        builder.into(imageView);
    }

    /**
     * Uses the same listener adaptation as the rounded variant, but loads with no transformation,
     * placeholder or error drawable. A null listener still cancels the whole load.
     */
    @Override
    public void displayImageViewWithListener(final ImageView imageView, String imageUrl, final IRequestListener listener) {

        if (TextUtils.isEmpty(imageUrl) || null == imageView) {
            return;
        }
        if (listener == null) {
            return;
        }
        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(imageUrl);
        builder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener.onLoadFailed(e, model, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, isFirstResource);
            }
        });
        builder.into(imageView);
    }


    /**
     * The placeHolder drawable is itself the model that gets loaded. The fixed color resource is
     * what appears while it loads and if the load fails.
     */
    @Override
    public void load(ImageView imageView, Drawable placeHolder) {
        if (imageView == null || placeHolder == null) {
            return;
        }
        RequestOptions options = RequestOptions
                .placeholderOf(R.color.plugin_news2345_dcdcdc)
                .error(R.color.plugin_news2345_dcdcdc);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(placeHolder);
        builder.apply(options).into(imageView);
    }


    /**
     * Loads the placeHolder drawable as the model and shows errorHolder both while loading and on
     * failure. All three arguments must be non-null, or the call does nothing.
     */
    @Override
    public void load(ImageView imageView, Drawable placeHolder, Drawable errorHolder) {
        if (imageView == null || placeHolder == null || errorHolder == null) {
            return;
        }
        RequestOptions options = RequestOptions
                .placeholderOf(errorHolder)
                .error(errorHolder);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(placeHolder);
        builder.apply(options).into(imageView);
    }

    /**
     * Adds an IRequestListener to the previous overload. The options and the listener are set on
     * the same builder before into, and a null listener skips the load entirely.
     */
    @Override
    public void load(ImageView imageView, Drawable placeHolder, Drawable errorHolder, final IRequestListener listener) {
        if (imageView == null || placeHolder == null || errorHolder == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        RequestOptions options = RequestOptions
                .placeholderOf(errorHolder)
                .error(errorHolder);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(placeHolder);
        builder.apply(options);
        builder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener.onLoadFailed(e, model, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, isFirstResource);
            }
        });
        builder.into(imageView);
    }


    /**
     * Loads url and uses the same color resource as the single-Drawable overload as both
     * placeholder and error.
     */
    @Override
    public void load(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || null == imageView) {
            return;
        }

        RequestOptions options = RequestOptions
                .placeholderOf(R.color.plugin_news2345_dcdcdc)
                .error(R.color.plugin_news2345_dcdcdc);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(url);
        builder.apply(options).into(imageView);
    }

    /**
     * errorResId serves as both placeholder and error, and a value of zero or less makes the call
     * return without loading.
     */
    @Override
    public void load(ImageView imageView, String url, int errorResId) {
        if (TextUtils.isEmpty(url) || imageView == null || errorResId <= 0) {
            return;
        }
        RequestOptions options = RequestOptions
                .placeholderOf(errorResId)
                .error(errorResId);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(url);
        builder.apply(options).into(imageView);
    }

    /**
     * Works like the int overload but takes a Drawable for placeholder and error. The null checks
     * run before the URL check, and either failure simply returns.
     */
    @Override
    public void load(ImageView imageView, String url, Drawable errorHolder) {
        if (imageView == null || errorHolder == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestOptions options = RequestOptions
                .placeholderOf(errorHolder)
                .error(errorHolder);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(url);
        builder.apply(options).into(imageView);
    }

    /**
     * Loads a URL with errorHolder as placeholder and error, plus a listener adapted as in the
     * other listener methods. Every argument, the listener included, must be present.
     */
    @Override
    public void load(ImageView imageView, String url, Drawable errorHolder, final IRequestListener listener) {
        if (imageView == null || errorHolder == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (listener == null) {
            return;
        }

        RequestOptions options = RequestOptions
                .placeholderOf(errorHolder)
                .error(errorHolder);

        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(url);
        builder.apply(options);
        builder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener.onLoadFailed(e, model, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, isFirstResource);
            }
        });
        builder.into(imageView);
    }

    /**
     * Loads the given drawable as the model with no RequestOptions, so Glide has no placeholder or
     * error drawable to show.
     */
    @Override
    public void loadNoHolder(ImageView imageView, Drawable placeHolder) {
        if (imageView == null || placeHolder == null) {
            return;
        }
        RequestManager manager = Glide.with(PluginManager.getInstance().getApplication());
        RequestBuilder<Drawable> builder = manager.load(placeHolder);
        builder.into(imageView);
    }
}
