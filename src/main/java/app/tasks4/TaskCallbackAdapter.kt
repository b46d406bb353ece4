/*
 * Serves as one callback object for many unrelated interfaces, where the constructor's kind
 * decides which branch runs and target is cast to the type that branch expects. The Task
 * continuation turns lookup, query, transaction-read and commit results into snapshots, recorded
 * versions or decoded write results. Other entry points score codecs against a track format,
 * install an auth provider and its token listener, route channel messages, and report transfer
 * progress. Another runs one bounded index backfill pass across collection groups, and the
 * listeners forward Task success or failure to callbacks. A wrong kind for a given target fails
 * with a ClassCastException at the first cast.
 */
package app.tasks4

import android.app.usage.UsageStatsManager
import android.location.LocationManager
import android.util.Log
import authprovider.InternalAuthProvider
import authprovider.TokenRefresher
import callbacks.ResultCallback
import callbacks.SuccessCallback
import channel.MethodResult
import channel.Reply
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.inmobi.media.Lo
import consume.ValueConsumer
import core.TransactionState
import core.ViewSnapshot
import credentials.AppCheckTokenProvider
import credentials.AuthCredentialsProvider
import errors.ErrorCodes
import events.EventItem
import function.ValueFunction
import handlers.EventHandler
import inject.DeferredHandler
import inject.Provider
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import io.appmetrica.analytics.impl.C2
import io.appmetrica.analytics.impl.X5_2
import io.appmetrica.analytics.impl.e2_2
import io.appmetrica.analytics.location.impl.u_2
import listeners.SuccessHandler
import local.DocumentCache
import local.DocumentsResult
import local.IndexBackfillPass
import local.ObjectPair
import local.OverlayCache
import media.TrackFormat
import mediacodec.CodecInfo
import mediacodec.CodecUtil
import mediacodec.ScoreProvider
import message.MessageHandler
import model.Document
import model.DocumentKey
import model.IndexOffset
import model.Version
import mutation.Overlay
import mutation.PatchMutation
import playgames.PlayServiceError
import plugin.AuthRequest
import proto.CommitResponse
import remote.RemoteDatastore
import remote.RemoteSerializer
import supply.ValueSupplier
import transfer.TransferRequest
import util.Assertions
import util.StoreLog

/**
 * Shared callback object: [kind] selects which callback a call belongs to, [target] holds its receiver.
 */
class TaskCallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int)
    : Continuation<Any?, Any?>, ScoreProvider, DeferredHandler, FunctionWithThrowable<Any?, Any?>,
        MessageHandler, ActivationBarrierCallback, ValueSupplier, ValueConsumer, ValueFunction,
        OnSuccessListener<Any?>, OnFailureListener {
    /**
     * Kinds 0, 1, 2 and 11 have their own branches, and every other kind reaches the commit
     * branch, which treats target as a RemoteDatastore.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            // Builds a cache-sourced snapshot (fromCache true). When the task result is null, the
            // snapshot has no document and hasPendingWrites is false.
            0 -> {
                val reference = target as DocumentReference
                val result = task.result as Document?
                val hasPendingWrites = result != null && result.hasPendingWrites()
                DocumentSnapshot(reference.firestore, reference.key, result, true, hasPendingWrites)
            }

            // Wraps the target's core query in a new Query bound to the same firestore, so the
            // snapshot and its query share one instance.
            1 -> {
                val query = target as Query
                val firestore = query.firestore
                QuerySnapshot(Query(query.query, firestore), task.result as ViewSnapshot?, firestore)
            }

            // A transactional single-document read. A failed task rethrows its own exception, and
            // a successful one must hold exactly one document.
            2 -> {
                val transaction = target as Transaction
                if (!task.isSuccessful) {
                    throw task.exception!!
                }
                val result = task.result as List<*>
                // Each Assertions.fail is followed by a throw, so the branch never goes on to
                // index an unexpected list.
                if (result.size != 1) {
                    Assertions.fail("Mismatch in docs returned from document lookup.")
                    throw NullPointerException()
                }
                val document = result[0] as Document
                val firestore = transaction.firestore
                // A found document yields a snapshot holding it, and a missing one yields a
                // snapshot with a null document. Any other document type is treated as an
                // assertion failure. Neither snapshot is marked as cached or pending.
                if (document.isFoundDocument()) {
                    DocumentSnapshot(firestore, document.key, document, false, false)
                } else {
                    if (!document.isNoDocument()) {
                        Assertions.fail("BatchGetDocumentsRequest returned unexpected document type: "
                                + Document::class.java.canonicalName)
                        throw NullPointerException()
                    }
                    DocumentSnapshot(firestore, document.key, null, false, false)
                }
            }

            // Records the version of each document read in the transaction, with missing documents
            // stored as Version.NONE. A key read twice must report the same version, or the
            // transaction aborts. The task is returned unchanged, so a failed task passes through
            // without recording anything.
            11 -> {
                val transaction = target as TransactionState
                if (task.isSuccessful) {
                    for (document in task.result as List<Document>) {
                        val version: Version
                        if (document.isFoundDocument()) {
                            version = document.version
                        } else {
                            if (!document.isNoDocument()) {
                                Assertions.fail("Unexpected document type in transaction: $document")
                                throw NullPointerException()
                            }
                            version = Version.NONE
                        }
                        val readVersions = transaction.readVersions
                        val key = document.key
                        if (readVersions.containsKey(key)) {
                            if ((readVersions[key] as Version) != version) {
                                throw FirestoreException("Document version changed between two reads.", ErrorCode.ABORTED)
                            }
                            continue
                        }
                        readVersions[key] = version
                    }
                }
                task
            }

            else -> {
                // Before the failure is rethrown, an UNAUTHENTICATED error invalidates the
                // channel's auth token, so a later call does not reuse that token.
                val datastore = target as RemoteDatastore
                if (!task.isSuccessful) {
                    if (task.exception is FirestoreException
                            && (task.exception as FirestoreException).code == ErrorCode.UNAUTHENTICATED) {
                        val channel = datastore.channel
                        channel.authProvider.invalidateToken()
                        synchronized(channel.lock) {}
                    }
                    throw task.exception!!
                }
                val result = task.result as CommitResponse
                // The commit time is decoded once and shared by every write result. The list keeps
                // the response's order and has writeResultCount entries.
                val commitVersion = RemoteSerializer.decodeVersion(result.commitTime())
                val count = result.writeResultCount()
                val list = ArrayList<Any?>(count)
                for (i in 0 until count) {
                    list.add(RemoteSerializer.decodeMutationResult(result.writeResult(i), commitVersion))
                }
                list
            }
        }
    }

    /**
     * Returns 1 only when the codec's mime type equals the format's sample type or its
     * alternative, and the codec supports the format. Otherwise it returns 0.
     */
    override fun getScore(codec: Any?): Int {
        val codecInfo = codec as CodecInfo
        val format = target as TrackFormat
        return if (codecInfo.mimeType == format.sampleMimeType
                || codecInfo.mimeType == CodecUtil.getAlternativeMimeType(format)) {
            if (codecInfo.isFormatSupported(format, false)) 1 else 0
        } else 0
    }

    /**
     * Forwards every item to the target EventHandler, whatever the kind.
     */
    override fun accept(item: Any?) {
        (target as EventHandler).handle(item as EventItem?)
    }

    /**
     * Kinds other than 9 and 6 return the input unchanged.
     */
    override fun apply(input: Any?): Any? = when (kind) {
        9 -> C2.c(target as e2_2?, input as UsageStatsManager?)
        6 -> u_2.a(target as u_2?, input as LocationManager?)
        else -> input
    }

    override fun handle(provider: Provider) {
        when (kind) {
            4 -> {
                val tokenProvider = target as AppCheckTokenProvider
                synchronized(tokenProvider) {
                    // Any provided value fails the cast here
                    if (provider.get() != null) {
                        throw ClassCastException()
                    }
                }
            }

            else -> {
                val credentialsProvider = target as AuthCredentialsProvider
                synchronized(credentialsProvider) {
                    // The work runs under the credentials provider's lock. It stores the new
                    // provider, signals a token change, and then registers the ID-token listener
                    // with the auth instance.
                    credentialsProvider.internalAuthProvider = provider.get() as InternalAuthProvider?
                    credentialsProvider.onTokenChanged()
                    val authProvider = credentialsProvider.internalAuthProvider
                    val listener = credentialsProvider.idTokenListener
                    val auth = authProvider as FirebaseAuth
                    Preconditions.checkNotNull(listener)
                    val listeners = auth.d
                    // The listener is added before the refresher is told the count, so the count
                    // includes this listener.
                    listeners.add(listener)
                    // The refresher is created lazily under the auth instance's lock, so
                    // concurrent callers share a single instance.
                    val refresher = synchronized(auth) {
                        if (auth.x == null) {
                            val app = Preconditions.checkNotNull(auth.a)
                            auth.x = TokenRefresher(app)
                        }
                        auth.x
                    }
                    refresher.setListenerCount(listeners.size)
                }
            }
        }
    }

    /**
     * Kind 7 routes to the config converter handler, and any other kind routes to the deep link
     * holder.
     */
    override fun onMessage(message: Any?, reply: Reply?) {
        when (kind) {
            7 -> Pigeon.AppMetricaConfigConverterPigeon.a(target as Pigeon.AppMetricaConfigConverterPigeon?, message, reply)
            else -> Pigeon.InitialDeepLinkHolderPigeon.a(target as Pigeon.InitialDeepLinkHolderPigeon?, message, reply)
        }

    }

    fun updateProgress(total: Long, progress: Long) {
        val callback = (target as TransferRequest).progressListener
        if (callback != null) {
            // An unknown total (-1) or a zero total gives a percent of -1. Otherwise 512 of 2048
            // bytes gives 25.0.
            val percent =
                if (total == -1L || total == 0L) -1.0f else progress * 100f / total
            callback.progress.bytes = progress
            callback.progress.percent = percent
            // Message 10 is sent only when the total changes. The 64-bit total is split into its
            // high and low 32 bits, so 5000000000 becomes arg1 1 and arg2 705032704.
            if (total != callback.totalBytes) {
                callback.totalBytes = total
                val handler = callback.handler
                if (handler != null) {
                    handler.obtainMessage(
                        10,
                        (total shr 32).toInt(),
                        total.toInt(),
                        callback).sendToTarget()
                }
            }
        }
    }

    /**
     * Runs one backfill pass limited to maxDocumentsToProcess documents. It returns how many
     * documents were processed across all collection groups it visited.
     */
    override fun get(): Any? {
        val runner = target as IndexBackfillPass
        val localStore = runner.indexSource
        val indexManager = localStore.current.indexManager
        val processedCollectionGroups: MutableSet<String> = HashSet<String>()
        val initialCount = runner.maxDocumentsToProcess
        var documentsRemaining = initialCount
        while (documentsRemaining > 0) {
            val collectionGroup = indexManager.nextCollectionGroup()
            // The pass stops when no group is left, or when the index manager hands back a group
            // already processed in this pass.
            if (collectionGroup == null
                    || processedCollectionGroups.contains(collectionGroup)) {
                break
            }
            StoreLog.log(1,
                "IndexBackfiller",
                "Processing collection: %s",
                collectionGroup)
            val groupIndexManager = localStore.current.indexManager
            val localDocumentsView = runner.documentsSource.current.localDocuments
            val existingOffset = groupIndexManager.getMinOffset(collectionGroup)
            // Loads cached documents of the group that lie after the group's stored minimum
            // offset, at most the remaining budget.
            val existingDocs = (localDocumentsView.documentCache as DocumentCache).getAll(collectionGroup,
                existingOffset,
                documentsRemaining)
            // Overlays use only the leftover budget. With 50 remaining and 30 documents loaded, up
            // to 20 overlays newer than the offset's batch id are fetched, and none are fetched if
            // nothing is left.
            val overlays = if (documentsRemaining - existingDocs.size > 0) {
                (localDocumentsView.overlayCache as OverlayCache).getOverlays(
                    existingOffset.largestBatchId, documentsRemaining - existingDocs.size, collectionGroup)
            } else {
                HashMap<DocumentKey, Overlay>()
            }

            var largestBatchId = -1
            for (overlay in overlays.values) {
                // A key known only from an overlay gets its base document from the cache when the
                // mutation is a patch, and an invalid placeholder otherwise.
                if (!existingDocs.containsKey(overlay.mutation.key)) {
                    val mutation = overlay.mutation
                    val key = mutation.key
                    existingDocs[key] = if (mutation is PatchMutation) {
                        (localDocumentsView.documentCache as DocumentCache).get(key)
                    } else {
                        Document.invalid(key)
                    }
                }
                // largestBatchId stays -1 when there are no overlays.
                largestBatchId = Math.max(largestBatchId, overlay.largestBatchId)
            }
            localDocumentsView.applyOverlays(overlays, existingDocs.keys)
            val result = DocumentsResult.of(
                localDocumentsView.computeDocuments(existingDocs,
                    overlays,
                    emptySet<DocumentKey>()),
                largestBatchId)
            val documents = result.documents
            groupIndexManager.updateIndexEntries(documents)
            // The new offset takes the largest document offset seen, starting from the existing
            // one. Its batch id is the larger of the result's and the existing batch id, so the
            // stored offset never moves backwards.
            var maxOffset = existingOffset
            for (entry in documents) {
                val offset = IndexOffset.fromDocument(entry.value as Document)
                if (offset.compareTo(maxOffset) > 0) {
                    maxOffset = offset
                }
            }
            val updatedOffset = IndexOffset(maxOffset.readTime,
                maxOffset.documentKey,
                Math.max(result.batchId,
                    existingOffset.largestBatchId))
            StoreLog.log(1,
                "IndexBackfiller",
                "Updating offset: %s",
                updatedOffset)
            groupIndexManager.updateCollectionGroup(collectionGroup, updatedOffset)
            // With a budget of 50 and 30 documents processed here, the next group may take 20, and
            // the method returns 50 minus the final remainder.
            documentsRemaining -= documents.size()
            processedCollectionGroups.add(collectionGroup)
        }

        return initialCount - documentsRemaining
    }

    /**
     * Any failure is reported as FailedToAuthenticate. A null exception message becomes an empty
     * string.
     */
    override fun onFailure(exception: Exception) {
        Log.i("PlayService", "isAuthenticated: " + exception.localizedMessage + " toString: " + exception)
        val errorCode = PlayServiceError.FailedToAuthenticate
        val code = ErrorCodes.codeOf(errorCode)
        val errorMessage = exception.message ?: ""
        val request = target as AuthRequest
        val pendingCall = request.pendingCall as ObjectPair?
        Log.i(if (pendingCall != null) pendingCall.first as String? else null, "error")
        val currentCall = request.pendingCall as ObjectPair?
        if (currentCall != null) {
            (currentCall.second as MethodResult).error(code, errorMessage, null)
        }
        // Clearing the pending call means it receives at most one reply.
        request.pendingCall = null
    }

    /**
     * Kinds 23, 24 and any unlisted kind go to SuccessCallback, while 25, 26 and 27 each go to
     * their own callback type.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            23, 24 -> (target as SuccessCallback).invoke(result)
            25 -> (target as ResultCallback).invoke(result)
            26 -> (target as Lo).invoke(result)
            27 -> (target as SuccessHandler).invoke(result)
            else -> (target as SuccessCallback).invoke(result)
        }
    }

    override fun onWaitFinished() {
        X5_2.a(target as X5_2?)
    }
}
