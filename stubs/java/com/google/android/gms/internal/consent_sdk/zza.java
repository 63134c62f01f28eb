// Stand-in for the consent SDK's internal component (no registry serves it): hands out the consent
// information, keeps the queue of consent form requests and loads a form for a queued request.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentForm;
import consent.ConsentFormLoadFailureListener;
import consent.ConsentFormLoadSuccessListener;
import consent.LocalStoreState;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class zza {
	/** Times of the consent form requests not yet loaded. */
	public final AtomicReference<Queue<Long>> zzb = new AtomicReference<>(new ConcurrentLinkedQueue<>());
	private final Context context;

	private zza(Context context) {
		this.context = context.getApplicationContext();
	}

	public static zza zza(Context context) {
		return new zza(context);
	}

	public LocalStoreState zzb() {
		return new LocalStoreState(context);
	}

	/** The form loader. */
	public zza zzc() {
		return this;
	}

	/** The form request queue. */
	public zza zzd() {
		return this;
	}

	/** Loads the form for the oldest queued request, on the main thread; fails with none queued. */
	public void zzb(ConsentFormLoadSuccessListener success, ConsentFormLoadFailureListener failure, boolean option) {
		boolean requested = zzb.get().poll() != null;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (requested) success.onConsentFormLoadSuccess(new ConsentForm(context));
			else failure.onConsentFormLoadFailure("no consent form requested");
		});
	}
}
