// Stand-in for the obfuscated b_2 runnable (kind 6): hands a mapped response event to the playlist's listener.
package com.unity3d.services.ads.operation.load;

import android.util.Pair;

import crashlytics.TaskDispatcher;
import mediasource.MediaLoadData;
import mediasource.MediaPeriodId;
import player.SourceList;

public final class b_2 implements Runnable {
	private final TaskDispatcher owner;
	private final Pair pair;
	private final MediaLoadData loadData;

	public b_2(TaskDispatcher owner, Pair pair, MediaLoadData loadData, int kind) {
		this.owner = owner;
		this.pair = pair;
		this.loadData = loadData;
	}

	@Override
	public void run() {
		((SourceList) owner.secondary).listener.onResponseReceived((Integer) pair.first, (MediaPeriodId) pair.second, loadData);
	}
}
