/*
 * Implements IImageLoader on top of Glide 3. Each entry point resolves a lifecycle owner
 * (fragment, activity or context) and drops the call when that owner is gone. It then builds a
 * Glide request and runs it through applyOptions for placeholders, sizing, transforms and caching.
 * String and file sources also go through convertTypeRequest, which chooses between GIF and bitmap
 * handling. View loads end with dontAnimate().into(imageView), while loadToFile, loadToBitmap and
 * loadAndMonitor wrap Glide targets in RxJava 1 Observables that emit the file, bitmap or download
 * progress.
 */
package com.veldatia.food.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.food.app.AppBuild;
import com.veldatia.food.util.FileUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so one instance can serve any number of views; every decision comes from the
 * arguments and the ImageLoaderOptions passed in.
 */
public class GlideImageLoader implements IImageLoader {

    /**
     * Resolves the context to bind the request to and returns silently when the view is missing or
     * the activity behind the context is finishing or destroyed. Otherwise it starts the load.
     * applyOptions must run before convertTypeRequest so that, for a URL containing ".gif", the
     * SOURCE disk strategy chosen there replaces the RESULT strategy applyOptions sets.
     */
    @Override
    public void load(final Context context, final String uri, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null)
            return;
        Context imageContext = this.getActualContext(context, imageView);
        if (!this.checkContextValid(imageContext)) {
            return;
        }
        DrawableTypeRequest<String> strDrawable = Glide.with(imageContext).load(uri);
        this.applyOptions(imageContext, strDrawable, options);
        this.convertTypeRequest(uri, strDrawable, options);
        // dontAnimate turns off Glide's default crossfade, so the image or placeholder appears at
        // once; into binds the request to the view, and Glide cancels any earlier request on that
        // same view.
        strDrawable.dontAnimate().into(imageView);
    }


    /**
     * Same flow as the string load, except that a CenterCrop followed by GlideRoundTransform built
     * from roundDp is set on the request before applyOptions runs.
     */
    @Override
    public void loadRounded(final Context context, final String uri, final ImageView imageView, final ImageLoaderOptions options, final int roundDp) {
        if (imageView == null)
            return;
        Context imageContext = this.getActualContext(context, imageView);
        if (!this.checkContextValid(imageContext))
            return;
        DrawableTypeRequest<String> strDrawable = Glide.with(imageContext).load(uri);
        // The array order is the order of application, so GlideRoundTransform receives the bitmap
        // after CenterCrop has already cropped it.
        strDrawable.transform(new BitmapTransformation[]{new CenterCrop(imageContext), new GlideRoundTransform(imageContext, roundDp)});
        this.applyOptions(imageContext, strDrawable, options);
        this.convertTypeRequest(uri, strDrawable, options);
        strDrawable.dontAnimate().into(imageView);
    }


    /**
     * Binds the request to the fragment through obtainRequestManager, so Glide pauses and cancels
     * it with the fragment's lifecycle. A null fragment passes checkFragmentValid and falls back
     * to the view's context. Options use the view's context because the transforms built in
     * applyBitmapTransforms need a Context.
     */
    @Override
    public void load(final Fragment fragment, final String uri, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null || !this.checkFragmentValid(fragment))
            return;
        DrawableTypeRequest<String> strDrawable = this.obtainRequestManager(fragment, imageView).load(uri);
        this.applyOptions(imageView.getContext(), strDrawable, options);
        this.convertTypeRequest(uri, strDrawable, options);
        strDrawable.dontAnimate().into(imageView);
    }


    /**
     * Resource loads skip convertTypeRequest, so there is no GIF check and the disk strategy stays
     * as applyOptions leaves it.
     */
    @Override
    public void load(final Context context, final int resId, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null)
            return;
        Context imageContext = this.getActualContext(context, imageView);
        if (!this.checkContextValid(imageContext))
            return;
        DrawableTypeRequest<Integer> intDrawable = Glide.with(imageContext).load(resId);
        this.applyOptions(imageContext, intDrawable, options);
        intDrawable.dontAnimate().into(imageView);
    }


    /**
     * Fragment-bound counterpart of the resource load; the same null-fragment fallback applies
     * through obtainRequestManager.
     */
    @Override
    public void load(final Fragment fragment, final int resId, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null || !this.checkFragmentValid(fragment))
            return;

        DrawableTypeRequest<Integer> intDrawable = obtainRequestManager(fragment, imageView).load(resId);
        applyOptions(imageView.getContext(), intDrawable, options);
        intDrawable.dontAnimate().into(imageView);
    }


    /**
     * Uri loads also skip convertTypeRequest; applyOptions returns the request it was given, so
     * the chain continues straight from its result.
     */
    @Override
    public void load(final Context context, final Uri uri, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null)
            return;
        Context imageContext = this.getActualContext(context, imageView);
        if (!this.checkContextValid(imageContext))
            return;
        DrawableTypeRequest<Uri> uriDrawable = Glide.with(imageContext).load(uri);
        this.applyOptions(imageContext, uriDrawable, options).dontAnimate().into(imageView);
    }


    /**
     * Fragment-bound Uri load, built as a single chain for the same reason as the context
     * overload.
     */
    @Override
    public void load(final Fragment fragment, final Uri uri, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null || !this.checkFragmentValid(fragment))
            return;
        this.applyOptions(imageView.getContext(), this.obtainRequestManager(fragment, imageView).load(uri), options).dontAnimate().into(imageView);

    }


    /**
     * A null file is rejected up front because its name is read for convertTypeRequest. The ".gif"
     * check there runs on the bare file name: "clip.gif" keeps its source in the disk cache, while
     * "clip.jpg" goes to the asBitmap branch.
     */
    @Override
    public void load(final Context context, final File file, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null || file == null)
            return;
        Context imageContext = this.getActualContext(context, imageView);
        if (!this.checkContextValid(imageContext))
            return;
        DrawableTypeRequest<File> fileDrawable = Glide.with(imageContext).load(file);
        this.applyOptions(imageContext, fileDrawable, options);
        this.convertTypeRequest(file.getName(), fileDrawable, options);
        fileDrawable.dontAnimate().into(imageView);
    }


    /**
     * Fragment-bound file load; the file, view and fragment checks all happen before any Glide
     * request is created.
     */
    @Override
    public void load(final Fragment fragment, final File file, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null || file == null || !this.checkFragmentValid(fragment))
            return;

        DrawableTypeRequest<File> fileDrawable = this.obtainRequestManager(fragment, imageView).load(file);
        this.applyOptions(imageView.getContext(), fileDrawable, options);
        this.convertTypeRequest(file.getName(), fileDrawable, options);
        fileDrawable.dontAnimate().into(imageView);
    }


    /**
     * Downloads the image into Glide's disk cache and emits the cached File on the main thread.
     * The path depends on the options. If options is null or either resize dimension equals
     * INVALID_VALUE (for example width 200 and height INVALID_VALUE), the callback path downloads
     * at original size. Only when both dimensions are set does the blocking path fetch that size.
     */
    @Override
    public Observable<File> loadToFile(final Context context, final String uri, final ImageLoaderOptions options) {
        if (!this.checkContextValid(context))
            return Observable.error(new Throwable("context is invalid"));
        if (options == null || (options.getResizeWidth() == ImageLoaderOptions.INVALID_VALUE || options.getResizeHeight() == ImageLoaderOptions.INVALID_VALUE)) {
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(final Subscriber<? super File> subscriber) {
                    // This download is bound to the application rather than the caller's context,
                    // so an activity stopping does not cancel it; observeOn moves the callback's
                    // delivery to the main thread.
                    Glide.with(AppBuild.getApplication()).load(uri).downloadOnly(
                            new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(final File resource, final GlideAnimation<? super File> glideAnimation) {
                                    // The isUnsubscribed check drops the file when the subscriber
                                    // has already left, so no events reach a disposed subscriber.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(resource);
                                        subscriber.onCompleted();
                                        subscriber.unsubscribe();
                                    }
                                }
                            });
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }

        // The FutureTarget is requested when loadToFile is called, before any subscription, using
        // the caller's context.
        final FutureTarget<File> fileFutureTarget = Glide.with(context).
                load(uri).
                downloadOnly(options.getResizeWidth(), options.getResizeHeight());
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(final Subscriber<? super File> subscriber) {
                // get blocks until the download finishes or fails, which is why the Observable is
                // subscribed on the io scheduler. Glide's failures arrive as ExecutionException
                // and are forwarded through onError.
                try {
                    File file = fileFutureTarget.get();
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (final ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // Clearing in finally releases Glide's hold on the target whether get
                    // succeeded or threw.
                    Glide.clear(fileFutureTarget);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same two paths as the context overload. Only the sized path binds to the fragment; the
     * unsized path still downloads through the application.
     */
    @Override
    public Observable<File> loadToFile(final Fragment fragment, final String uri, final ImageLoaderOptions options) {
        if (!this.checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        }
        if (options == null || (options.getResizeWidth() == ImageLoaderOptions.INVALID_VALUE || options.getResizeHeight() == ImageLoaderOptions.INVALID_VALUE)) {
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(final Subscriber<? super File> subscriber) {
                    Glide.with(AppBuild.getApplication()).load(uri).downloadOnly(
                            new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(final File resource, final GlideAnimation<? super File> glideAnimation) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(resource);
                                        subscriber.onCompleted();
                                        subscriber.unsubscribe();
                                    }
                                }
                            });
                }
            })
                    .observeOn(AndroidSchedulers.mainThread());
        }
        final FutureTarget<File> fileFutureTarget = Glide.with(fragment).
                load(uri).
                downloadOnly(options.getResizeWidth(), options.getResizeHeight());
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(final Subscriber<? super File> subscriber) {
                try {
                    File file = fileFutureTarget.get();
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (final ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    Glide.clear(fileFutureTarget);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Nothing happens until subscription: the request is built and started inside call, on the
     * subscribing thread, and no scheduler is applied here. Glide 3 requires into to run on the
     * main thread, so callers subscribe there. The bitmap arrives through the SimpleTarget
     * callback, at the override size when both resize dimensions are set and otherwise at original
     * size.
     */
    @Override
    public Observable<Bitmap> loadToBitmap(final Context context, final String uri, final ImageLoaderOptions options) {
        if (!this.checkContextValid(context))
            return Observable.error(new Throwable("context is invalid"));
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                DrawableTypeRequest<String> strDrawable = Glide.with(context).load(uri);
                applyOptions(context, strDrawable, options);
                strDrawable.asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(resource);
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    }
                });
            }
        });
    }


    /**
     * Fragment-bound variant; fragment.getContext() supplies the Context that applyOptions passes
     * to the transforms.
     */
    @Override
    public Observable<Bitmap> loadToBitmap(final Fragment fragment, final String uri, final ImageLoaderOptions options) {
        if (!this.checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        }
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                DrawableTypeRequest<String> strDrawable = Glide.with(fragment).load(uri);
                applyOptions(fragment.getContext(), strDrawable, options);
                strDrawable.asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(resource);
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    }
                });
            }
        });
    }


    /**
     * Downloads the source through ProgressTarget, reports progress as ProgressResource items,
     * then shows the downloaded file in imageView. onConnecting sends onStart, and downloading
     * sends items with a null resource and the fraction read. Once downloaded, one item carries
     * the file and 1.0, and completion comes only in onDelivered.
     */
    @Override
    public Observable<ProgressResource> loadAndMonitor(final Fragment fragment, final String uri, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null)
            return Observable.error(new Throwable("image view can not be null"));
        if (!this.checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        }
        return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
            @Override
            public void call(final Subscriber<? super ProgressResource> subscriber) {
                Glide.with(fragment).load(uri).downloadOnly(
                        new ProgressTarget<String, File>(uri, new DownloadFileTarget()) {
                            @Override
                            protected void onConnecting() {
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onStart();
                            }

                            @Override
                            protected void onDownloading(final long bytesRead, final long contentLength) {
                                if (!subscriber.isUnsubscribed()) {
                                    // The float cast keeps the division from truncating to 0; for
                                    // example, 512 of 2048 bytes gives 0.25.
                                    float progressValue = (float) bytesRead / contentLength;
                                    ProgressResource<File> progressResource =
                                            new ProgressResource<>(null, progressValue);
                                    subscriber.onNext(progressResource);
                                }
                            }

                            @Override
                            protected void onDownloaded(final File file) {
                                // The download can outlast the fragment, so its state is checked
                                // again before touching the view. When the fragment is gone the
                                // method returns, and no final item with the file is emitted.
                                if (!GlideImageLoader.this.checkFragmentValid(fragment))
                                    return;
                                DrawableTypeRequest<File> fileDrawable =
                                        GlideImageLoader.this.obtainRequestManager(fragment, imageView).load(file);
                                // Using the view's current drawable as placeholder keeps it on
                                // screen while the file decodes; a placeholder from options still
                                // wins because applyOptions runs afterwards.
                                fileDrawable.placeholder(imageView.getDrawable());
                                applyOptions(imageView.getContext(), fileDrawable, options);
                                // This File overload of convertTypeRequest decides through
                                // FileUtils.isGIF on the downloaded file instead of a name check
                                // on the URL.
                                convertTypeRequest(file, fileDrawable, options);
                                fileDrawable.dontAnimate().into(imageView);
                                // The final item carries the file and a progress of 1.0, which
                                // lets subscribers tell it apart from the null-resource progress
                                // updates.
                                if (!subscriber.isUnsubscribed()) {
                                    float progressValue = 1.0F;
                                    ProgressResource<File> progressResource =
                                            new ProgressResource<>(file, progressValue);
                                    subscriber.onNext(progressResource);
                                }
                            }


                            @Override
                            protected void onDelivered() {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                    subscriber.unsubscribe();
                                }
                            }
                        });
            }
        });
    }


    /**
     * Emits the same progress sequence as the fragment overload but displays nothing; the
     * subscriber receives the downloaded File in the last item.
     */
    @Override
    public Observable<ProgressResource> loadAndMonitor(final Activity activity, final String uri, final ImageLoaderOptions options) {
        if (activity == null || activity.isFinishing())
            return Observable.error(new Throwable("fragment is invalid"));
        return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
            @Override
            public void call(final Subscriber<? super ProgressResource> subscriber) {
                Glide.with(activity).load(uri).downloadOnly(
                        new ProgressTarget<String, File>(uri, new DownloadFileTarget()) {
                            @Override
                            protected void onConnecting() {
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onStart();
                            }

                            @Override
                            protected void onDownloading(final long bytesRead, final long contentLength) {
                                if (!subscriber.isUnsubscribed()) {
                                    float progressValue = (float) bytesRead / contentLength;
                                    ProgressResource<File> progressResource =
                                            new ProgressResource<>(null, progressValue);
                                    subscriber.onNext(progressResource);
                                }
                            }


                            @Override
                            protected void onDownloaded(final File file) {
                                // A finishing activity suppresses the final file item, matching
                                // the fragment check in the other overload.
                                if (activity == null || activity.isFinishing())
                                    return;
                                if (!subscriber.isUnsubscribed()) {
                                    float progressValue = 1.0F;
                                    ProgressResource<File> progressResource =
                                            new ProgressResource<>(file, progressValue);
                                    subscriber.onNext(progressResource);
                                }
                            }

                            @Override
                            protected void onDelivered() {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                    subscriber.unsubscribe();
                                }
                            }
                        });
            }
        });
    }


    /**
     * The context is resolved and validated twice: once here to bind the download, and again in
     * onDownloaded, because the activity behind it may have finished while bytes were arriving.
     */
    @Override
    public Observable<ProgressResource> loadAndMonitor(final Context context, final String uri, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null)
            return Observable.error(new Throwable("image view can not be null"));
        final Context imageContext = this.getActualContext(context, imageView);
        if (!this.checkContextValid(imageContext)) {
            return Observable.error(new Throwable("context is invalid"));
        }
        return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
            @Override
            public void call(final Subscriber<? super ProgressResource> subscriber) {
                Glide.with(imageContext).load(uri).downloadOnly(
                        new ProgressTarget<String, File>(uri, new DownloadFileTarget()) {
                            @Override
                            protected void onConnecting() {
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onStart();
                            }

                            @Override
                            protected void onDownloading(final long bytesRead, final long contentLength) {
                                if (!subscriber.isUnsubscribed()) {
                                    float progressValue = (float) bytesRead / contentLength;
                                    ProgressResource<File> progressResource =
                                            new ProgressResource<>(null, progressValue);
                                    subscriber.onNext(progressResource);
                                }
                            }


                            @Override
                            protected void onDownloaded(final File file) {
                                if (imageView == null)
                                    return;
                                // Recomputed from the original arguments rather than reusing the
                                // outer value, so checkContextValid sees the activity's current
                                // state before the display request is bound.
                                Context imageContext = getActualContext(context, imageView);
                                if (!checkContextValid(imageContext))
                                    return;
                                DrawableTypeRequest<File> fileDrawable = Glide.with(imageContext).load(file);
                                applyOptions(imageContext, fileDrawable, options);
                                convertTypeRequest(file, fileDrawable, options);
                                fileDrawable.dontAnimate().into(imageView);
                                if (!subscriber.isUnsubscribed()) {
                                    float progressValue = 1f;
                                    ProgressResource<File> progressResource = new ProgressResource<>(file, progressValue);
                                    subscriber.onNext(progressResource);
                                }
                            }


                            @Override
                            protected void onDelivered() {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                    subscriber.unsubscribe();
                                }
                            }
                        });
            }
        });
    }


    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it. Whichever thread
     * calls this runs its own half directly and hands the other half to the opposite thread. Any
     * exception is printed and swallowed, so nothing reaches the caller.
     */
    @Override
    public void clearAllCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppBuild.getApplication()).clearMemory();
                // Nothing waits for this thread, so the method returns before the disk cache has
                // been emptied.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(AppBuild.getApplication()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(AppBuild.getApplication()).clearDiskCache();
                // Posting to a Handler on the main looper defers the memory clear until the main
                // thread runs it, after this method has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(AppBuild.getApplication()).clearMemory();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * create a glide request manager
     */
    private RequestManager obtainRequestManager(final Fragment fragment, final ImageView imageView) {
        RequestManager requestManager;
        // Fragment-bound managers follow the fragment's lifecycle. With a null fragment the
        // fallback is the view's context, then the application, so Glide.with is never handed a
        // null context from here.
        if (fragment == null) {
            Context imageContext = imageView == null ? null : imageView.getContext();
            imageContext = imageContext == null ? AppBuild.getApplication() : imageContext;
            requestManager = Glide.with(imageContext);
        } else {
            requestManager = Glide.with(fragment);
        }
        return requestManager;
    }


    /**
     * Copies ImageLoaderOptions onto a Glide request and returns the same request for chaining. A
     * null option leaves the request untouched, so Glide's defaults stay for size, transforms and
     * caching. Each optional value is applied only when it differs from INVALID_VALUE.
     */
    private DrawableTypeRequest applyOptions(final Context context, DrawableTypeRequest request, final ImageLoaderOptions option) {
        if (request == null || option == null)
            return request;
        if (option.getPlaceHolder() != ImageLoaderOptions.INVALID_VALUE)
            request.placeholder(option.getPlaceHolder());
        if (option.getErrorHolder() != ImageLoaderOptions.INVALID_VALUE)
            request.error(option.getErrorHolder());
        // Override needs both sides; a width of 300 with height INVALID_VALUE leaves sizing to the
        // target.
        if (option.getResizeWidth() != ImageLoaderOptions.INVALID_VALUE && option.getResizeHeight() != ImageLoaderOptions.INVALID_VALUE)
            request.override(option.getResizeWidth(), option.getResizeHeight());
        applyBitmapTransforms(context, request, option);
        // Cache settings are always written. Skipping disk selects NONE; otherwise RESULT caches
        // the transformed, resized output. convertTypeRequest may later replace this with SOURCE
        // for GIFs.
        request.skipMemoryCache(option.isSkipMemoryCache())
                .diskCacheStrategy(option.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT);
        return request;
    }


    /**
     * GIFs keep their source in the disk cache, everything else is loaded as a bitmap
     */
    private DrawableTypeRequest convertTypeRequest(final String url, final DrawableTypeRequest drawableRequest, final ImageLoaderOptions option) {
        // The test is a plain substring match anywhere in the string, so "a.gif?size=2" counts as
        // GIF. A null option or empty url takes the asBitmap branch.
        if (option != null && !TextUtils.isEmpty(url) && url.contains(".gif"))
            drawableRequest.diskCacheStrategy(option.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.SOURCE);
        else
            drawableRequest.asBitmap();
        return drawableRequest;
    }


    /**
     * The same choice for files, decided by FileUtils.isGIF on the file itself; a null file or
     * option takes the asBitmap branch.
     */
    private DrawableTypeRequest convertTypeRequest(final File file, final DrawableTypeRequest drawableRequest, final ImageLoaderOptions option) {
        if (option != null && file != null && FileUtils.isGIF(file))
            drawableRequest.diskCacheStrategy(option.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.SOURCE);
        else
            drawableRequest.asBitmap();
        return drawableRequest;
    }


    /**
     * An explicit context always wins. Only a null context falls back to the view's context, then
     * to the application, which checkContextValid accepts.
     */
    private Context getActualContext(final Context context, final ImageView imageView) {
        Context imageContext = context;
        if (imageContext == null) {
            imageContext = imageView == null ? null : imageView.getContext();
            imageContext = imageContext == null ? AppBuild.getApplication() : imageContext;
        }
        return imageContext;
    }


    /**
     * @return true ,it is valid, other wise false
     */
    private boolean checkContextValid(final Context context) {
        // The activity checks come before the ContextWrapper branch because every Activity is also
        // a ContextWrapper. Wrappers such as a themed context around an activity are unwrapped
        // recursively until an activity or a non-wrapper context is reached, and any non-activity
        // end point counts as valid.
        if (context == null) {
            return false;
        } else if (context instanceof FragmentActivity) {
            return this.checkActivityValid((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return this.checkActivityValid((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return this.checkContextValid(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }


    /**
     * @return true ,it is valid, other wise false
     */
    private boolean checkActivityValid(final Activity activity) {
        if (activity == null || activity.isFinishing())
            return false;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }


    /**
     * @return true ,it is valid, other wise false
     */
    private boolean checkFragmentValid(final Fragment fragment) {
        // A null fragment is valid because obtainRequestManager then falls back to the view's or
        // the application's context. A fragment counts as invalid once it has no activity or is
        // detached.
        if (fragment == null)
            return true;
        if (fragment.getActivity() == null || fragment.isDetached())
            return false;
        return true;
    }


    /**
     * Builds one ordered list, scale transform first and corner shape second, so rounding or
     * circle cropping works on the already scaled bitmap. Shape precedence is a uniform radius,
     * then circle, then per-corner radii. For example, CENTER_CROP with radius 8 yields CenterCrop
     * then RoundedCornersTransformation with radius 8 and margin 0, and isCircle is then ignored.
     * Only called from applyOptions, which has already returned on a null option.
     */
    private void applyBitmapTransforms(final Context context, final DrawableTypeRequest request, final ImageLoaderOptions option) {
        List<Transformation<Bitmap>> bitmapTransforms = new ArrayList<Transformation<Bitmap>>();
        // Any other scale type adds no scaling transform.
        switch (option.getScaleType()) {
            case ImageLoaderOptions.CENTER_CROP:
                bitmapTransforms.add(new CenterCrop(context));
                break;
            case ImageLoaderOptions.FIT_CENTER:
                bitmapTransforms.add(new FitCenter(context));
                break;
            default:
                break;
        }
        if (option.getRadius() != ImageLoaderOptions.INVALID_VALUE) {
            bitmapTransforms.add(new RoundedCornersTransformation(context, option.getRadius(), 0));
        } else {
            if (option.isCircle()) {
                bitmapTransforms.add(new CropCircleTransformation(context));
            } else {
                // Each set corner adds its own RoundedCornersTransformation, so top-left 4 and
                // bottom-right 12 give two transforms applied one after the other.
                if (option.getTopLeftRadius() != ImageLoaderOptions.INVALID_VALUE)
                    bitmapTransforms.add(
                            new RoundedCornersTransformation(context, option.getTopLeftRadius(),
                                    0, RoundedCornersTransformation.CornerType.TOP_LEFT));
                if (option.getTopRightRadius() != ImageLoaderOptions.INVALID_VALUE)
                    bitmapTransforms.add(
                            new RoundedCornersTransformation(context, option.getTopRightRadius(),
                                    0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
                if (option.getBottomLeftRadius() != ImageLoaderOptions.INVALID_VALUE)
                    bitmapTransforms.add(new RoundedCornersTransformation(context,
                            option.getBottomLeftRadius(), 0,
                            RoundedCornersTransformation.CornerType.BOTTOM_LEFT));
                if (option.getBottomRightRadius() != ImageLoaderOptions.INVALID_VALUE)
                    bitmapTransforms.add(new RoundedCornersTransformation(context,
                            option.getBottomRightRadius(), 0,
                            RoundedCornersTransformation.CornerType.BOTTOM_RIGHT));
            }
        }
        // An empty list means no call, so the request gets no bitmap transform from here;
        // MultiTransformation applies the list entries in order.
        if (bitmapTransforms.size() != 0)
            request.bitmapTransform(new MultiTransformation<Bitmap>(bitmapTransforms));

    }
}
