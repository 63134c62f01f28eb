/*
 * Carries one int to one of several receivers, where kind picks the receiver's type and how the
 * int is used. Kind 0 treats the int as a target id and releases that target from the local store
 * state. Kind 4 treats it as an audio focus change and updates the focus state and the player.
 * Kinds 1, 2, 3, 5, 6 and 7 pass it straight to a callback, and any other kind goes to an event
 * sink.
 */
package app.runner;

import store.ReferenceSet;
import ads_mobile_sdk.sh3;

import android.util.SparseArray;

import audio.AudioFocusListener;
import audio.AudioFocusOwner;
import audio.AudioFocusState;
import audio.AudioPlayer;

import logging.LogHelper;

import com.inmobi.media.Ca;
import com.inmobi.media.e2_2;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.cymevia.sdk.platforms.BaseUnityBridge;

import assertions.Checks;

import model.DocumentKey;

import status.StatusCallback;

/**
 * Passes an int value to one of several targets, selected by kind: releasing a local store
 * target, audio focus changes, and SDK and bridge callbacks.
 */
public final class TaskDispatcher implements Runnable {

    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The argument order is target, value, kind, which differs from the field order. The target
     * must be of the type that kind expects, or run fails with a ClassCastException.
     */
    public TaskDispatcher(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                LocalStoreState localStoreState = (LocalStoreState) target;
                int targetId = value;

                SparseArray<TargetData> targetDataMap =
                        localStoreState.targetDataMap;
                TargetData oldTargetData = targetDataMap.get(targetId);
                Checks.check(oldTargetData != null, "Tried to release nonexistent target: %s", targetId);
                TargetRegistry targetRegistry = localStoreState.targetRegistry;
                // Drop the reference held for each key of this target.
                for (DocumentKey key : localStoreState.targetReferences.keysForTarget(targetId))
                    targetRegistry.references().removeReference(key);

                ReferenceSet references = targetRegistry.references();
                // What gets removed from the target store is a copy of the target data carrying
                // the reference set's next id, not the entry read from the map.
                TargetData updatedTargetData = oldTargetData.withSequenceNumber(references.nextId());

                TargetRegistry referencesOwner =
                        (TargetRegistry) references.registry;
                referencesOwner.targetStore.removeTargetData(updatedTargetData);
                targetDataMap.remove(targetId);
                // targetKeys is keyed by the id held inside the target data, while targetDataMap
                // is keyed by the requested id.
                localStoreState.targetKeys.remove(oldTargetData.targetId);
                break;
            case 5:
                Ca.a((Ca) target, value);
                break;
            case 1:
                ((sh3) target).a(value);
                break;
            case 6:
                e2_2.a((e2_2) target, value);
                break;
            case 2:
                HtmlViewWrapper.reportBidRequestError((HtmlViewWrapper) target, value);
                break;
            case  3:
                BaseUnityBridge.sendEvent((BaseUnityBridge) target, value);
                break;
            case 7:
                ((StatusCallback) target).onStatus(value);
                break;
            // Although this label sits before case 4, it only catches kinds that have no case of
            // their own, such as 8 or -1.
            default:
                ((events.EventSink) target).onEvent(value);
                break;
            case 4:
                // value is an audio focus change code
                AudioFocusState state = ((AudioFocusOwner) target).state;
                // The codes follow Android's audio focus constants: 1 is gain, -1 is loss, -2 is
                // transient loss, and -3 is transient loss where ducking is allowed.
                switch (value) {
                    case -1:
                        AudioFocusListener listener = state.listener;
                        if (listener != null) {
                            AudioPlayer player = listener.player;
                            // On a permanent loss the player is notified before reset and
                            // setState(1), and its current volume is passed through unchanged.
                            player.applyFocusChange(-1, 2, player.currentVolume());
                        }
                        state.reset();
                        state.setState(1);
                        break;
                    case 1:
                        // On a gain the state is set to 2 before the player is notified, which is
                        // the reverse of the order used for a loss.
                        state.setState(2);

                        listener = state.listener;
                        if (listener != null) {
                            AudioPlayer player = listener.player;
                            player.applyFocusChange(1, 1, player.currentVolume());
                        }
                        break;
                    case -3:
                    case -2:
                        // Only -2 notifies the player and sets state 3; -3 only sets state 4.
                        if (value == -2) {
                            listener = state.listener;
                            if (listener != null) {
                                AudioPlayer player = listener.player;
                                player.applyFocusChange(0, 1, player.currentVolume());
                            }
                            state.setState(3);
                        } else {
                            state.setState(4);
                        }
                        break;
                    default:
                        // An unrecognized code is logged and leaves the state unchanged.
                        LogHelper.logValue(value, "Unknown focus change type: ", "AudioFocusManager");
                        break;
                }
                break;

        }
    }
}
