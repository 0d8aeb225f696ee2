/*
 * An image view that loads pictures through Glide, clips itself to a circle or rounded-rectangle
 * outline, can paint a stroke ring over its content, and plays animated drawables with a set loop
 * count. Chained setters store shape, stroke, fade, size, placeholder and listener settings in
 * fields and in one shared RequestOptions. Each load method first checks the host Activity, then
 * opens a request scope whose callback hands a Glide builder to applyTo. applyTo reads all stored
 * settings at that moment, so request settings must be made before the load call. Shape changes
 * reach the screen through updateOutline (outline clipping) and dispatchDraw (stroke).
 */
package com.elralix.ui.widget.yppmageview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.app.imageloader.glide.GlideApp;
import com.app.imageloader.glide.GlideRequest;
import com.app.imageloader.glide.GlideRequests;
import com.app.imageloader.glide.YppGlideManageScope;
import com.app.imagemonitor.ImageMonitor;
import com.app.imagemonitor.MonitorRequestListener;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.animation.webp.WebPDrawable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class YppImageView extends AppCompatImageView {
  /**
   * 0 means no shape, 1 circle (isCircleType), 2 square (isSquareType); onMeasure makes both 1 and
   * 2 square.
   */
  public int circleType;
  /**
   * Sent to Glide as an override size only when both dimensions are nonzero; onMeasure overwrites
   * both for square and circle types.
   */
  public int overrideWidth;
  public int overrideHeight;
  /**
   * The listener installed by setLoopCount, kept so a later call can find it in requestListeners
   * and replace it.
   */
  public RequestListener<Drawable> readyListener;
  /**
   * Applied by applyTo after the shared options, so when true it takes precedence over a format
   * set with setDecodeArgb.
   */
  public boolean preferArgb8888;
  /**
   * When non-empty it is loaded as a thumbnail request, and errorDrawable is then not applied.
   */
  public String thumbnailUrl;
  /**
   * Copied into each request builder by applyTo; setListener briefly sets it to null and
   * addListener or setLoopCount recreate it.
   */
  public List<RequestListener<Drawable>> requestListeners = new ArrayList<>();
  /**
   * Pixel radius; a positive value turns on outline clipping through needsClip.
   */
  public float radius;
  @Deprecated
  public Drawable placeholder;
  @Deprecated
  public Drawable errorDrawable;
  /**
   * Accumulates every chained option setter and is applied to each later load until
   * resetRequestOptions replaces it.
   */
  public RequestOptions requestOptions;
  /**
   * A positive value makes setListener reinstall the ready listener after clearing the list.
   */
  public int loopCount;
  /**
   * Inner rectangle, inset by strokeWidth on each side, that dispatchDraw clears out of the stroke
   * layer.
   */
  public RectF rect;
  public Paint paint;
  /**
   * A positive width turns on the stroke pass in dispatchDraw; zero or negative draws none.
   */
  public float strokeWidth;
  public int strokeColor;
  public DrawablePlayListener playListener;
  /**
   * CLEAR mode erases the inner shape from the stroke-colored layer, leaving only the ring.
   */
  public PorterDuffXfermode xfermode;
  /**
   * Per-corner radii filled by the outline provider and read by drawShape; null until the outline
   * is first computed.
   */
  public float[] corners;
  /**
   * Reused by drawRoundRectPath for every stroke draw.
   */
  public Path clipPath = new Path();
  /**
   * Selects which corners are rounded: 0 all, 1 to 4 one side, 5 to 8 one corner, as the outline
   * provider branches show.
   */
  public int cornerType;
  /**
   * Hook run last in applyTo, so it can change anything set on the builder before it.
   */
  public ApplyOptions applyOptions;
  public boolean fade;
  /**
   * Cross-fade duration in milliseconds; the XML default is 500.
   */
  public int fadeTime;


  public YppImageView(Context context) {
    this(context, null);
  }

  public YppImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Lets callers adjust the Glide builder directly; applyTo calls it just before the request
   * starts.
   */
  public interface ApplyOptions {

    void apply(BaseRequestOptions<?> requestOptions);
  }

  /**
   * The paint and xfermode are created before initAttributes, which calls updateOutline;
   * initRequestOptions then installs a fresh RequestOptions.
   */
  public YppImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    rect = new RectF();
    paint = new Paint();
    paint.setAntiAlias(true);
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    initAttributes(attrs, context);
    initRequestOptions(context);
  }

  /**
   * Reads the XML attributes with defaults of 0 radius, corner type 0 (all corners), no shape, no
   * fade, 500 ms fade, no stroke and a white stroke color. The array is recycled before
   * updateOutline so the outline is built from the read values.
   */
  public final void initAttributes(AttributeSet attrs, Context context) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YppImageView);
    radius = typedArray.getDimension(R.styleable.YppImageView_iv_radius, 0f);
    cornerType = typedArray.getInt(R.styleable.YppImageView_iv_enableCorner, 0);
    circleType = typedArray.getInt(R.styleable.YppImageView_iv_circleType, 0);
    placeholder = typedArray.getDrawable(R.styleable.YppImageView_iv_placeHolder);
    errorDrawable = typedArray.getDrawable(R.styleable.YppImageView_iv_errorDrawable);
    fade = typedArray.getBoolean(R.styleable.YppImageView_iv_fade, false);
    fadeTime = typedArray.getInt(R.styleable.YppImageView_iv_fadeTime, 500);
    strokeWidth = typedArray.getDimension(R.styleable.YppImageView_iv_strokeWidth, 0f);
    strokeColor = typedArray.getColor(R.styleable.YppImageView_iv_strokeColor,
            getResources().getColor(R.color.white));
    typedArray.recycle();
    updateOutline();
  }

  // circle type 1: circle
  public final boolean isCircleType() {
    return 1 == circleType;
  }

  // circle type 2: square
  public final boolean isSquareType() {
    return 2 == circleType;
  }


  /**
   * Static accessors let the anonymous outline provider read the current fields each time it runs.
   */
  public static float getRadius(YppImageView ycImageView) {
    return ycImageView.radius;
  }

  public static int getCornerType(YppImageView ycImageView) {
    return ycImageView.cornerType;
  }


  public YppImageView setPlayListener(DrawablePlayListener playListener) {
    this.playListener = playListener;
    return this;
  }

  @CheckResult
  public YppImageView asSquare() {
    // Square type only changes how onMeasure sizes the view, so no outline update is made here.
    if (2 == circleType) {
      return this;
    }
    circleType = 2;
    return this;
  }

  @CheckResult
  public YppImageView asCircle() {
    if (1 == circleType) {
      return this;
    }
    circleType = 1;
    updateOutline();
    return this;
  }

  /**
   * Rebuilds the outline only when the type changes, since circle clipping depends on it.
   */
  @CheckResult
  public YppImageView setCircleType(@RoundType int circleType) {
    if (circleType == this.circleType) {
      return this;
    }
    this.circleType = circleType;
    updateOutline();
    return this;
  }

  /**
   * A radius equal to the current one returns early; a radius of 0 on a non-circle view makes
   * updateOutline drop clipping.
   */
  @CheckResult
  public YppImageView setRadius(int radius) {
    if (radius == this.radius) {
      return this;
    }
    this.radius = radius;
    updateOutline();
    return this;
  }


  /**
   * The color is a resource id resolved now; like the other stroke setters this does not
   * invalidate, so the change shows on the next draw.
   */
  @CheckResult
  public YppImageView setStroke(int width, @ColorRes int color) {
    strokeWidth = width;
    strokeColor = getResources().getColor(color);
    return this;
  }

  @CheckResult
  public YppImageView setStrokeWidth(int width) {
    this.strokeWidth = width;
    return this;
  }

  @CheckResult
  public YppImageView setStrokeColor(@ColorInt int color) {
    this.strokeColor = color;
    return this;
  }

  /**
   * RequestOptions setters change the shared instance in place, so their return value can be
   * ignored here.
   */
  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView setDecodeArgb(boolean argb) {
    ensureRequestOptions();
    requestOptions.format(argb ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565);
    return this;
  }


  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView transform(@NonNull Transformation<Bitmap> transformations) {
    ensureRequestOptions();
    requestOptions.transform(transformations);
    return this;
  }


  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView transforms(@NonNull Transformation<Bitmap>... transformations) {
    ensureRequestOptions();
    requestOptions.transform(transformations);
    return this;
  }

  // replaces all listeners with the given one, keeping the loop count listener
  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView setListener(RequestListener<Drawable> listener) {
    // Clearing and then nulling the list also drops the ready listener, which is why setLoopCount
    // is called again. Example: loopCount 2 and listeners [ready, A]; setListener(B) gives [new
    // ready, B].
    ensureRequestOptions();
    if (requestListeners != null) {
      requestListeners.clear();
    }
    requestListeners = null;
    if (loopCount > 0) {
      setLoopCount(loopCount);
    }
    return addListener(listener);
  }

  // same as setListener; null only drops the listeners
  public YppImageView replaceListener(RequestListener<Drawable> listener) {
    setListener(listener);
    // Removes the first null entry, so passing null leaves only the reinstalled ready listener, if
    // any.
    requestListeners.remove(null);
    return this;
  }

  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView addListener(RequestListener<Drawable> listener) {
    ensureRequestOptions();
    // Recreated because setListener leaves the list null; null listeners are stored like any
    // other.
    if (requestListeners == null) {
      requestListeners = new ArrayList<>();
    }
    requestListeners.add(listener);
    return this;
  }


  /**
   * The loop count is captured when the listener is built, so a new count needs a new listener,
   * which setLoopCount provides. requestListeners must be non-null here; setLoopCount makes sure
   * of that.
   */
  public final void installReadyListener(int loopCount) {
    readyListener = new RequestListener<Drawable>() {


      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                  boolean isFirstResource) {
        // Returning false lets Glide go on with the failure, so error drawables are still shown.
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
        // The drawable is set here because a true return tells Glide this listener has handled the
        // target.
        setImageDrawable(resource);
        if (resource instanceof Animatable2Compat) {
          ((Animatable2Compat) resource).registerAnimationCallback(getAnimationCallback(YppImageView.this));
        }
        if (resource instanceof GifDrawable) {
          GifDrawable drawable = (GifDrawable) resource;
          drawable.setLoopCount(loopCount);
          // The start callback is called by hand for Glide's GifDrawable before starting it.
          getAnimationCallback(YppImageView.this).onAnimationStart(drawable);
          drawable.start();
        } else if (resource instanceof com.velvatra.animation.gif.GifDrawable) {
          FrameAnimationDrawable drawable = (com.velvatra.animation.gif.GifDrawable) resource;
          // Resetting first makes each frame-animation drawable start from its first frame with
          // the new loop limit.
          drawable.reset();
          drawable.setLoopLimit(loopCount);
          drawable.start();
        } else if (resource instanceof APNGDrawable) {
          FrameAnimationDrawable drawable = (APNGDrawable) resource;
          drawable.reset();
          drawable.setLoopLimit(loopCount);
          drawable.start();
        } else if (resource instanceof WebPDrawable) {
          FrameAnimationDrawable drawable = (WebPDrawable) resource;
          drawable.reset();
          drawable.setLoopLimit(loopCount);
          drawable.start();
        }
        return true;
      }
    };
    requestListeners.add(readyListener);
  }


  @SuppressLint("CheckResult")
  @CheckResult
  public <T> YppImageView setOption(@NonNull Option<T> option, @NonNull T value) {
    ensureRequestOptions();
    requestOptions.set(option, value);
    return this;
  }


  /**
   * Turns off Glide's transition animations through the shared options.
   */
  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView noAnimation() {

    ensureRequestOptions();
    requestOptions.dontAnimate();
    return this;
  }

  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView setResourceClass(@NonNull Class<?> clazz) {
    ensureRequestOptions();
    requestOptions.decode(clazz);
    return this;
  }

  @SuppressLint("CheckResult")
  @CheckResult
  public @NonNull
  YppImageView setDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {

    ensureRequestOptions();
    requestOptions.diskCacheStrategy(diskCacheStrategy);
    return this;
  }

  /**
   * Called by each option setter because requestOptions is a public field that may have been set
   * to null.
   */
  public final void ensureRequestOptions() {

    if (requestOptions == null) {
      requestOptions = new RequestOptions();
    }

  }

  @CheckResult
  public YppImageView setFade(boolean fade) {
    this.fade = fade;
    return this;
  }

  @CheckResult
  public YppImageView setFadeTime(int fadeTime) {
    this.fadeTime = fadeTime;
    return this;
  }

  @SuppressLint("CheckResult")
  @CheckResult
  public YppImageView setOverrideSize(int width, int height) {
    // A zero width or height is ignored and keeps the previous override; onMeasure may still
    // overwrite both values.
    if (width == 0 || height == 0) {
      return this;
    }
    overrideWidth = width;
    overrideHeight = height;
    return this;
  }

  @SuppressLint("CheckResult")
  @CheckResult
  @Deprecated
  public YppImageView setPlaceholderRes(@DrawableRes int res) {
    placeholder = AppCompatResources.getDrawable(getContext(), res);
    return this;
  }

  @SuppressLint("CheckResult")
  @CheckResult
  @Deprecated
  public YppImageView setPlaceholderDrawable(@Nullable Drawable drawable) {
    placeholder = drawable;
    return this;
  }

  @CheckResult
  @Deprecated
  public YppImageView setErrorDrawableRes(@DrawableRes int res) {
    errorDrawable = AppCompatResources.getDrawable(getContext(), res);
    // The thumbnail URL is cleared because applyTo applies the error drawable only when no
    // thumbnail URL is set.
    thumbnailUrl = "";
    return this;
  }

  public final boolean hasStroke() {
    return strokeWidth > 0;
  }


  public final void updateOutline() {

    // With no radius and no circle type, the default provider is restored and the view is not
    // clipped to an outline.
    if (!needsClip()) {
      // Restoring the background provider without clipping undoes any earlier circle or rounded
      // outline.
      setOutlineProvider(ViewOutlineProvider.BACKGROUND);
      setClipToOutline(false);
      invalidate();
      return;
    }

    setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        // The provider reads the view size and fields each time Glide or the framework asks for
        // the outline, so later field changes apply on the next rebuild.
        int w = view.getWidth();
        int h = view.getHeight();

        // Before layout gives the view a size, the outline is left empty.
        if (w == 0 || h == 0) {
          return;
        }

        int left = 0;
        int top = 0;

        int right = w;
        int bottom = h;

        if (isCircle(YppImageView.this)) {
          // The oval is anchored at the top-left square of side min(w, h); a 200x100 view gets an
          // oval at 0,0,100,100.
          int s = Math.min(w, h);
          right = s;
          bottom = s;
          outline.setOval(left, top, right, bottom);
        } else {
          // edges whose corners stay square are pushed out by the radius
          if (getCornerType(YppImageView.this) == 0) {
            // all corners
            corners = new float[]{
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    getRadius(YppImageView.this), getRadius(YppImageView.this)
            };
          } else if (getCornerType(YppImageView.this) == 1) {
            // bottom corners
            top -= getRadius(YppImageView.this);
            // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
            // which is how Path.addRoundRect reads them in drawRoundRectPath.
            corners = new float[]{
                    0, 0,
                    0, 0,
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    getRadius(YppImageView.this), getRadius(YppImageView.this)
            };
          } else if (getCornerType(YppImageView.this) == 2) {
            // left corners
            right += getRadius(YppImageView.this);
            corners = new float[]{
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    0, 0,
                    0, 0,
                    getRadius(YppImageView.this), getRadius(YppImageView.this)
            };
          } else if (getCornerType(YppImageView.this) == 3) {
            // top corners
            bottom += getRadius(YppImageView.this);
            corners = new float[]{
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    0, 0,
                    0, 0
            };
          } else if (getCornerType(YppImageView.this) == 4) {
            // right corners
            left -= getRadius(YppImageView.this);
            corners = new float[]{
                    0, 0,
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    0, 0
            };
          } else if (getCornerType(YppImageView.this) == 5) {
            // top left corner
            right += getRadius(YppImageView.this);
            bottom += getRadius(YppImageView.this);
            corners = new float[]{
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    0, 0,
                    0, 0,
                    0, 0
            };
          } else if (getCornerType(YppImageView.this) == 6) {
            // top right corner
            left -= getRadius(YppImageView.this);
            bottom += getRadius(YppImageView.this);
            corners = new float[]{
                    0, 0,
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    0, 0,
                    0, 0
            };
          } else if (getCornerType(YppImageView.this) == 7) {
            // bottom right corner
            left -= getRadius(YppImageView.this);
            top -= getRadius(YppImageView.this);
            corners = new float[]{
                    0, 0,
                    0, 0,
                    getRadius(YppImageView.this), getRadius(YppImageView.this),
                    0, 0
            };
          } else if (getCornerType(YppImageView.this) == 8) {
            // bottom left corner
            right += getRadius(YppImageView.this);
            top -= getRadius(YppImageView.this);
            corners = new float[]{
                    0, 0,
                    0, 0,
                    0, 0,
                    getRadius(YppImageView.this), getRadius(YppImageView.this)
            };
          }
          // setRoundRect takes one radius, so the pushed-out edges place unwanted rounded corners
          // beyond the view bounds. Example: cornerType 3, w 100, h 50, radius 10 gives
          // 0,0,100,60; the bottom corners lie below y 50.
          outline.setRoundRect(left, top, right, bottom, getRadius(YppImageView.this));
        }
      }
    });
    // Clipping to the outline cuts both the content and the stroke layer to the shape.
    setClipToOutline(true);
    invalidate();
  }


  public final boolean needsClip() {

    // Square type alone does not clip; only a positive radius or the circle type does.
    return (radius > 0) || isCircleType();
  }

  public static boolean isCircle(YppImageView ycImageView) {
    return ycImageView.isCircleType();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // The stroke is painted after the content: a layer is filled with the stroke color, the inner
    // shape is cleared out of it, and restoring the layer composites the remaining ring. Example:
    // 100x100 with stroke 4 gives an inner rect of 4,4,96,96 and a 4 px band.
    super.dispatchDraw(canvas);
    if (hasStroke()) {
      int w = canvas.getWidth();
      int h = canvas.getHeight();

      rect.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);

      int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
      canvas.drawColor(strokeColor);

      paint.setColor(strokeColor);
      paint.setStyle(Paint.Style.FILL);
      paint.setXfermode(xfermode);

      drawShape(canvas, w, h, strokeWidth);

      // The xfermode is removed so the shared paint does not keep CLEAR mode.
      paint.setXfermode(null);

      canvas.restoreToCount(sc);
    }
  }


  /**
   * Chooses circle, per-corner path, uniform rounded rect or plain rect, and uses the corner array
   * once the outline provider has filled it.
   */
  public final void drawShape(Canvas canvas, int w, int h, float inset) {

    if (isCircleType()) {
      // The circle is centred in the top-left square like the oval outline; 100x100 with inset 4
      // draws radius 46 at 50,50.
      float curRadius = Math.min(w, h) / 2f;
      canvas.drawCircle(curRadius, curRadius, curRadius - inset, paint);
    } else {

      if (corners != null) {
        drawRoundRectPath(canvas, rect, corners, paint);
      } else {

        if (radius <= 0) {
          canvas.drawRect(rect, paint);
        } else {
          canvas.drawRoundRect(rect, radius, radius, paint);

        }
      }
    }
  }


  public final void drawRoundRectPath(Canvas canvas, RectF rect, float[] corners, Paint paint) {

    // The shared Path is reset first so shapes from earlier draws do not pile up.
    clipPath.reset();
    clipPath.addRoundRect(rect, corners, Path.Direction.CW);
    canvas.drawPath(clipPath, paint);

  }


  public final void initRequestOptions(Context context) {
    requestOptions = new RequestOptions();
  }

  /**
   * Drops every option set through the chained setters, including the override size that applyTo
   * wrote into them.
   */
  public void resetRequestOptions() {
    requestOptions = new RequestOptions();
  }


  @Nullable
  public void loadUri(@Nullable final Uri uri) {

    // Loading stops when the host Activity is destroyed or finishing; the request is built in the
    // callback passed to createScope.
    if (isContextDestroyed(getContext())) {
      return;
    }

    YppGlideManageScope.INSTANCE.createScope(this,
            requests -> applyUri(uri, requests));
  }

  private Unit applyUri(Uri uri, GlideRequests requests) {
    GlideRequest<Drawable> requestBuilder = requests.load(uri);
    applyTo(requestBuilder, uri);
    // The callback is a Kotlin function typed to return Unit.
    return null;
  }

  @Nullable
  public void loadFile(@Nullable final File file) {
    if (isContextDestroyed(getContext())) {
      return;
    }

    YppGlideManageScope.INSTANCE.createScope(this,
            requests -> applyFile(file, requests));
  }

  private Unit applyFile(File file, GlideRequests requests) {
    GlideRequest<Drawable> requestBuilder = requests.load(file);
    applyTo(requestBuilder, file);
    return null;
  }

  @Nullable
  public void loadResourceId(@DrawableRes @RawRes @Nullable final Integer drawableResId) {

    if (isContextDestroyed(getContext())) {
      return;
    }
    // If the lookup fails or the id is null, the id itself is passed as applyTo's second argument.
    Object resourceName = drawableResId;
    if (drawableResId != null) {
      try {
        // The resource type name, such as drawable or raw, is what reaches applyTo as its second
        // argument.
        resourceName = getResources().getResourceTypeName(drawableResId);
      } catch (Exception e) {
        Log.i("YppImageView", "can not get resourceName from id");
      }
    }
    final Object finalResourceName = resourceName;
    YppGlideManageScope.INSTANCE.createScope(this,
            requests -> applyResourceId(drawableResId, finalResourceName, requests));
  }

  private Unit applyResourceId(Integer drawableResId, Object resourceName, GlideRequests requests) {
    GlideRequest<Drawable> requestBuilder = requests.load(drawableResId);
    applyTo(requestBuilder, resourceName);
    return null;
  }


  @Nullable
  public void loadDrawable(@Nullable final Drawable drawable) {
    if (isContextDestroyed(getContext())) {
      return;
    }

    YppGlideManageScope.INSTANCE.createScope(this,
            requests -> applyDrawable(drawable, requests));
  }

  private Unit applyDrawable(Drawable drawable, GlideRequests requests) {
    GlideRequest<Drawable> requestBuilder = requests.load(drawable);
    applyTo(requestBuilder, drawable);
    return null;
  }


  @Nullable
  public void loadString(@Nullable final String url) {
    if (isContextDestroyed(getContext())) {
      return;
    }

    YppGlideManageScope.INSTANCE.createScope(this,
            requests -> applyString(url, requests));
  }

  private Unit applyString(String url, GlideRequests requests) {
    GlideRequest<Drawable> requestBuilder = requests.load(url);
    applyTo(requestBuilder, url);
    return null;
  }

  @Nullable
  public void loadObject(@Nullable final Object model) {
    if (isContextDestroyed(getContext())) {
      return;
    }

    YppGlideManageScope.INSTANCE.createScope(this,
            requests -> applyObject(model, requests));
  }

  /**
   * Same as loadObject.
   */
  public void load(@Nullable final Object model) {
    loadObject(model);
  }

  private Unit applyObject(Object model, GlideRequests requests) {
    GlideRequest<Drawable> requestBuilder = requests.load(model);
    applyTo(requestBuilder, model);
    return null;
  }


  @SuppressLint("CheckResult")
  public final void applyTo(GlideRequest<Drawable> drawableRequestBuilder, Object o) {
    // Order matters: later builder calls take precedence over the shared options applied first,
    // and applyOptions runs last.
    ensureRequestOptions();

    if (overrideWidth != 0 && overrideHeight != 0) {
      // The override is written into the shared options, so it stays in effect for later loads.
      requestOptions.override(overrideWidth, overrideHeight);
    }
    drawableRequestBuilder.apply(requestOptions);

    if (placeholder != null) {
      drawableRequestBuilder.placeholder(placeholder);
    }

    if (!TextUtils.isEmpty(thumbnailUrl)) {
      GlideRequest<Drawable> thumbnailRequestBuilder =
              GlideApp.with(this).load(thumbnailUrl);
      drawableRequestBuilder.thumbnail(thumbnailRequestBuilder);

    } else {
      if (errorDrawable != null) {

        drawableRequestBuilder.error(errorDrawable);
      }
    }

    if (fade) {
      drawableRequestBuilder.transition(DrawableTransitionOptions.withCrossFade(fadeTime));
    }

    // Every stored listener, including the ready listener, is attached to this request only.
    if (!requestListeners.isEmpty()) {
      for (RequestListener<Drawable> l : requestListeners) {
        drawableRequestBuilder.addListener(l);
      }
    }

    if (ImageMonitor.isMonitorEnabled()) {
      drawableRequestBuilder.addListener(new MonitorRequestListener(this));
    }

    if (preferArgb8888) {
      drawableRequestBuilder.format(DecodeFormat.PREFER_ARGB_8888);
    }

    if (applyOptions != null) {
      applyOptions.apply(drawableRequestBuilder);
    }

    // The request starts here and delivers into this view unless a listener reports it handled the
    // result.
    ViewTarget<ImageView, Drawable> target = drawableRequestBuilder
            .into(this);

    if (YppGlideManageScope.INSTANCE.isImageOptimizationEnabled()) {

      // Glide then clears the request when the view is detached and restarts it when the view is
      // attached again.
      target.clearOnDetach();
    }
  }


  /**
   * Forwards start and end events to playListener, looked up at each event so a listener set later
   * still gets them.
   */
  public Animatable2Compat.AnimationCallback animationCallback =
          new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationStart(Drawable drawable) {
              super.onAnimationStart(drawable);
              if (getPlayListener(YppImageView.this) != null) {
                getPlayListener(YppImageView.this).onPlayStart(drawable);
              }
            }

            @Override
            public void onAnimationEnd(Drawable drawable) {
              super.onAnimationEnd(drawable);
              if (getPlayListener(YppImageView.this) != null) {
                getPlayListener(YppImageView.this).onPlayEnd(drawable);
              }
            }
          };

  public static DrawablePlayListener getPlayListener(YppImageView ycImageView) {
    return ycImageView.playListener;
  }

  public static Animatable2Compat.AnimationCallback getAnimationCallback(YppImageView ycImageView) {
    return ycImageView.animationCallback;
  }

  @CheckResult
  public YppImageView setLoopCount(int loopCount) {
    ensureRequestOptions();

    if (requestListeners == null) {
      requestListeners = new ArrayList<>();
    }

    // Returns early when the same count is already installed and its listener is still in the
    // list; after setListener the old listener is gone, so a new one is installed.
    if (this.loopCount == loopCount && readyListener != null && requestListeners
            .contains(readyListener)) {
      return this;
    }

    this.loopCount = loopCount;

    if (readyListener != null) {
      // The old ready listener is removed so two of them with different counts are not both
      // attached.
      requestListeners.remove(readyListener);
    }

    installReadyListener(loopCount);
    return this;
  }

  /**
   * Only the four known animated drawable types are checked; any other drawable reports false.
   */
  public boolean isAnimating() {
    Drawable drawable = getDrawable();
    if (drawable instanceof GifDrawable) {
      return ((GifDrawable) drawable).isRunning();
    } else if (drawable instanceof com.velvatra.animation.gif.GifDrawable) {
      return ((com.velvatra.animation.gif.GifDrawable) drawable).isRunning();
    } else if (drawable instanceof APNGDrawable) {
      return ((APNGDrawable) drawable).isRunning();
    } else if (drawable instanceof WebPDrawable) {
      return ((WebPDrawable) drawable).isRunning();
    } else {
      return false;
    }
  }

  /**
   * Stops the animated drawable shown, if any; the drawable and its callbacks stay.
   */
  public void stopAnimation() {
    if (getDrawable() instanceof android.graphics.drawable.Animatable) {
      ((android.graphics.drawable.Animatable) getDrawable()).stop();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Square and circle types measure to a square: min of the two sizes when both are nonzero,
    // else the larger. Example: 300x200 gives 200, 0x200 gives 200.
    if (isSquareType() || isCircleType()) {
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int height = View.MeasureSpec.getSize(heightMeasureSpec);

      int size;

      if (width != 0 && height != 0) {
        size = Math.min(width, height);
      } else {
        size = Math.max(width, height);
      }

      setMeasuredDimension(size, size);
      // The measured size also becomes the decode size for the next load.
      overrideHeight = size;
      overrideWidth = size;
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * A null context counts as destroyed; wrappers are unwrapped until an Activity is found, and a
   * chain without one counts as alive.
   */
  public final boolean isContextDestroyed(Context context) {

    if (context == null) {
      return true;
    }

    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return ((Activity) context).isDestroyed() || ((Activity) context).isFinishing();
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return false;
  }

  public void clearGlide() {
    if (isContextDestroyed(getContext())) {
      return;
    }
    // Clears through the scope's request manager when there is one, then through a manager for the
    // view's context as well.
    RequestManager manager = YppGlideManageScope.INSTANCE.getRequestManager(this);
    if (manager != null) {
      manager.clear(this);
    }
    GlideApp.with(getContext()).clear(YppImageView.this);

  }

  /**
   * Drops the play listener and removes all callbacks from the current drawable without stopping
   * it.
   */
  public YppImageView releaseAnimation() {
    playListener = null;
    if (getDrawable() instanceof Animatable2Compat) {
      ((Animatable2Compat) getDrawable()).clearAnimationCallbacks();
    }
    return this;
  }

  /**
   * Source-only marker on setCircleType's parameter; it is dropped at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface RoundType {
  }
}
