/*
 * Wraps one of two jobs as a Runnable. The constructor that is called fixes the mode, and run
 * casts the shared Object and int slots back to the types that constructor stored. Mode 0 decodes
 * a document from protobuf bytes through the owner's serializer, stamps its read time, and puts it
 * into a shared map under its key if the filter accepts it. Mode 1 forwards the stored limits,
 * handler and callbacks to FreezeGuard.runLoop.
 */
package app.runner;

import functions.DocumentFilter;
import model.MutableDocument;
import model.SnapshotVersion;
import proto.ProtoDocumentParser;
import store.RemoteStoreClient;
import time.Timestamp;

import android.os.Handler;

import com.jaldania.tb_island.FreezeGuard;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;

import assertions.Checks;

/**
 * Runnable with two modes: mode 0 parses a document from bytes, sets its read time, filters it
 * and puts it into a target HashMap; mode 1 runs a FreezeGuard check.
 */
public final class DocumentLoadTask implements Runnable {

    /**
     * Chooses the branch in run: the document constructor sets 0 and the FreezeGuard constructor
     * sets 1, and any value other than 0 takes the FreezeGuard branch.
     */
    public final int mode;

    /**
     * Both modes reuse these slots with different meanings, so any change to one constructor's
     * assignments must match the casts in its branch of run.
     */
    public final Object owner;
    public final Object payload;
    public final int firstQualifier;
    public final int secondQualifier;
    public final Object filter;
    public final Object documents;

    public DocumentLoadTask(RemoteStoreClient snapshot, byte[] documentBytes, int readTimeSeconds, int readTimeNanos, 
                              DocumentFilter filter, HashMap documents) {
        mode = 0;
        this.owner = snapshot;
        this.payload = documentBytes;
        this.firstQualifier = readTimeSeconds;
        this.secondQualifier = readTimeNanos;
        this.filter = filter;
        this.documents = documents;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RemoteStoreClient snapshot = (RemoteStoreClient) owner;
                byte[] documentBytes = (byte[]) payload;
                int readTimeSeconds = firstQualifier;
                int readTimeNanos = secondQualifier;
                DocumentFilter filter = (DocumentFilter) this.filter;
                HashMap documents = (HashMap) this.documents;

                MutableDocument doc;
                try {
                    doc = snapshot.serializer.deserialize(ProtoDocumentParser.parse(documentBytes));
                    // The read time is built from the seconds and nanos passed in; for example, 12
                    // and 500 give a timestamp of 12.0000005 seconds.
                    doc.readTime = new SnapshotVersion(
                            new Timestamp(readTimeSeconds, readTimeNanos));

                } catch (InvalidProtocolBufferException e) {
                    // logError does not return normally
                    Checks.logError("MaybeDocument failed to parse: %s", e);
                    throw null;
                }
                // A null filter accepts every document; otherwise the result of apply is unboxed
                // as a Boolean. Tasks that share one HashMap lock on the map itself, so inserts
                // only stay consistent if every other user of the map locks on the same object.
                if (filter == null || (Boolean) filter.apply(doc)) {
                    synchronized (documents) {
                        documents.put(doc.key, doc);
                    }
                }
                break;
            default:
                Handler handler = (Handler) payload;
                Runnable onWarn = (Runnable) this.filter;
                // Arguments are passed in the FreezeGuard order, which differs from the field
                // order: warnLimit, handler, onWarn, critLimit, onCrit.
                FreezeGuard.runLoop((FreezeGuard) owner, firstQualifier, handler, onWarn, secondQualifier, (Runnable) this.documents);
                break;
        }
    }

    public DocumentLoadTask(
            FreezeGuard freezeGuard,
            int warnLimit,
            Handler handler,
            Runnable onWarn,
            int critLimit,
            Runnable onCrit
    ) {
        this.mode = 1;
        this.owner = freezeGuard;
        this.firstQualifier = warnLimit;
        this.payload = handler;
        this.filter = onWarn;
        this.secondQualifier = critLimit;
        this.documents = onCrit;
    }
}
