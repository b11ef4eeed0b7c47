/*
 * Static helpers for a crop screen and its coroutine plumbing: plane geometry, picking a shape
 * view by type code, checking a mode code, detecting an instant app, turning a File into a
 * shareable Uri, grouping animators and resuming or failing coroutines. Most methods are
 * independent and keep no state. The exception is the instant-app check, which caches its answer
 * in two static fields tied to the application context it was computed for. getFileUri tries a
 * chain of fallbacks and returns the first Uri that can be built without an exception.
 */
package app.crop.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;
import services.PendingTask;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.UndispatchedCoroutine;

import androidx.core.os.BuildCompat;

import core.IconConfig;

import app.ui.base.BaseShapeView;

import app.ui.shapes.RingView;
import app.ui.shapes.RoundedRectView;
import app.ui.shapes.SignalView;

import androidx.core.content.FileProvider;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

public class CropUtils {
	/**
	 * Distance
	 **/
	public static float distance(float x1, float y1, float x2, float y2) {
		// Math.hypot computes the root of the squared differences without intermediate overflow;
		// for example, (0,0) to (3,4) gives 5.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	// Linear interpolate between a and b using percentage
	public static float lerp(float a, float b, float percentage) {
		// A percentage of 0 gives a and 1 gives b; between 10 and 20 at 0.25 gives 12.5; values
		// outside 0..1 extrapolate past the ends.
		return (a * (1 - percentage) + b * percentage);
	}


	/**
	 * Type codes 1, 2 and 3 select RingView, RoundedRectView and SignalView; any other code,
	 * including 0 or a negative one, falls back to RingView, so the result is never null. Each
	 * call builds a new view.
	 */
	public static BaseShapeView createRenderer(Context context, IconConfig config, int shapeType) {
		switch (shapeType) {
			case 1:
				return new RingView(context, config);
			case 2:
				return new RoundedRectView(context, config);
			case 3:
				return new SignalView(context, config);
			default:
				return new RingView(context, config);
		}
	}

	/**
	 * Only the codes 1 and 2 are accepted; every other int returns false.
	 */
	public static boolean isValidMode(int mode) {
		switch (mode) {
			case 1:
			case 2:
				return true;
		}
		return false;
	}


	/** INSTANT APP CHECK **/
	public static Boolean instantAppCache = null;
	public static Context appContext;

	public static synchronized boolean isInstantApp(Context context) {
		Context applicationContext = context.getApplicationContext();
		// The cache is reused only for the very same application context object, because the check
		// is a reference comparison.
		if (appContext != null && instantAppCache != null && appContext == applicationContext) {
			return instantAppCache;
		}
		boolean isInstant;
		// Clearing the cache first means that, if the lookup below throws, no stale answer from an
		// earlier context is left behind.
		instantAppCache = null;
		// From O onward the platform PackageManager answers directly; below O the app counts as
		// instant if the runtime class can be loaded through the caller context's class loader.
		if (BuildCompat.isAtLeastO()) {
			PackageManager pm = applicationContext.getPackageManager();
			isInstant = pm.isInstantApp();
			instantAppCache = isInstant;
		} else {
			try {
				context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
				instantAppCache = true;
				isInstant = true;
			} catch (ClassNotFoundException ignore) {
				instantAppCache = false;
				isInstant = false;
			}
		}
		// appContext is stored only after a result exists, so the cache and its context are
		// updated together.
		appContext = applicationContext;
		return isInstant;
	}
	/** INSTANT APP CHECK **/



	/** FILE URI PROVIDER **/
	public static final Uri getFileUri(Context context, File file) {
		String authority = context.getPackageName() + ".cropper.fileprovider";
		try {
			Log.i("AIC", "Try get URI for scope storage - content://");
			return FileProvider.getUriForFile(context, authority, file);
		} catch (Exception ex) {
			try {
				Log.e("AIC", String.valueOf(ex.getMessage()));
				Log.w("AIC", "ANR Risk -- Copying the file the location cache to avoid 'external-files-path' bug for N+ devices");
				// CROP_LIB_CACHE is not created here; if it is missing, opening the output stream
				// throws and control moves to the hand-built Uri.
				File cacheDir = new File(context.getCacheDir(), "CROP_LIB_CACHE");
				File cacheLocation = new File(cacheDir, file.getName());
				FileInputStream in = null;
				FileOutputStream out = null;
				try {
					in = new FileInputStream(file);
					out = new FileOutputStream(cacheLocation);
					// Copies the whole file on the calling thread with Kotlin's default buffer
					// size, so large files block the caller for as long as the copy takes.
					ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
					Log.i("AIC", "Completed Android N+ file copy. Attempting to return the cached file");
					return FileProvider.getUriForFile(context, authority, cacheLocation);
				} catch (Exception ex2) {
					Log.e("AIC", String.valueOf(ex2.getMessage()));
					Log.i("AIC", "Trying to provide URI manually");
					String pathStart;
					pathStart = "content://" + authority + "/files/my_images/";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Files.createDirectories(Paths.get(pathStart));
					} else {
						File fileLoc = new File(pathStart);
						if (!fileLoc.exists())
							fileLoc.mkdirs();
					}
					return Uri.parse(pathStart + file.getName());
				} finally {
					// Both streams are closed whether the copy succeeded or not; a close failure
					// here replaces any return value and sends control to the outer catch.
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}
			} catch (Exception ex2) {
				Log.e("AIC", String.valueOf(ex2.getMessage()));
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					File externalCacheDir = context.getExternalCacheDir();
					if (externalCacheDir != null) {
						try {
							Log.i("AIC", "Use External storage, do not work for OS 29 and above");
							// Joins the external cache path with the file's full absolute path, so
							// /c plus /d/x.jpg gives /c/d/x.jpg.
							return Uri.fromFile(new File(externalCacheDir.getPath(), file.getAbsolutePath()));
						} catch (Exception ex3) {
							Log.e("AIC", String.valueOf(ex3.getMessage()));
						}
					}
				}
				Log.i("AIC", "Try get URI using file://");
				return Uri.fromFile(file);
			}
		}
	}
	/** FILE URI PROVIDER **/

	public static void playAnimatorsTogether(AnimatorSet animatorSet, List<Animator> animators) {
		// Takes the longest start delay plus duration across all the animators; with A at delay
		// 100 and duration 300 and B at 0 and 250, the result is 400. An empty list gives 0.
		long totalDuration = 0;
		// Find the maximum duration of the animators chain that need to be played.
		for (int i = 0, count = animators.size(); i < count; i++) {
			Animator animator = animators.get(i);
			long duration = animator.getStartDelay() + animator.getDuration();
			totalDuration = Math.max(totalDuration, duration);
		}
		// Create a dummy animator with duration == maxDuration.
		Animator dummyAnimator = ValueAnimator.ofInt(0, 0);
		dummyAnimator.setDuration(totalDuration);
		// Inserts the placeholder animator into the caller's own list, so the list must accept
		// add; a list from asReadOnlyList with size 0 or 1 would throw here.
		animators.add(0, dummyAnimator);
		animatorSet.playTogether(animators);
	}

	/**
	 * Sizes 0 and 1 get fixed-size list wrappers. Larger lists are returned as the same instance,
	 * uncopied, so later changes to the argument show through. The cast is unchecked and relies on
	 * erasure.
	 */
	public static <T> List<T> asReadOnlyList(List<? extends T> elements) {
		switch (elements.size()) {
			case 0:
				return Collections.emptyList();
			case 1:
				return Collections.singletonList(elements.get(0));
			default:
				return (List<T>) elements;
		}
	}

	// coroutine resume helpers
	public static final  <T> void resumeCoroutine(PendingTask<? super T> task, Continuation<? super T> delegate, boolean undispatched) {
		// The state is read through takeState, and exceptionOf decides whether it is a failure. A
		// failure is wrapped by createFailure into the form that resumeWith unpacks as a thrown
		// exception.
		Object state = task.takeState();
		Throwable exception = task.exceptionOf(state);
		Object result;
		if (exception != null) {
			result = ResultKt.createFailure(exception);
		} else {
			result = task.successOf(state);
		}

		// With undispatched set, the delegate must be a DispatchedContinuation. The thread context is
		// swapped before resuming and restored in finally even if resume throws, unless an
		// undispatched completion exists and declines to clear it.
		if (undispatched) {
			DispatchedContinuation dispatched = (DispatchedContinuation) delegate;
			Continuation continuation = dispatched.continuation;
			Object countOrElement = dispatched.countOrElement;
			CoroutineContext context = continuation.getContext();
			Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
			UndispatchedCoroutine undispatchedCompletion;
			// The undispatched completion is recorded only when updateThreadContext actually
			// changed something.
			if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
				undispatchedCompletion = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
			} else {
				undispatchedCompletion = null;
			}

			try {
				// Resumes the inner continuation directly on the current thread, skipping the
				// dispatcher.
				dispatched.continuation.resumeWith(result);
			} finally {
				if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
					ThreadContextKt.restoreThreadContext(context, oldValue);
				}
			}
		} else {
			delegate.resumeWith(result);
		}

	}

	/**
	 * A CoroutineExceptionHandler in the context takes the exception if present. Otherwise, or if
	 * the handler throws, it goes to the global uncaught path. A handler failure is wrapped with
	 * the original added as suppressed, unless the handler rethrew that same object, in which case
	 * the original passes on unchanged.
	 */
	public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
		try {
			CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
			if (handler != null) {
				handler.handleException(context, exception);
				return;
			}
		} catch (Throwable handlerError) {
			if (exception != handlerError) {
				RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
				ExceptionsKt.addSuppressed(wrapped, exception);
				exception = wrapped;
			}

			CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
			return;
		}

		CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
	}
}
