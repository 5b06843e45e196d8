/*
 * Holds two untyped slots, first and second, plus a fixed kind tag. Most constructors fill the
 * slots for one use, and each method casts them to the types that use needs, so a method works
 * only on a holder built for it. Callbacks shared by several uses (fail, onSuccess,
 * handleResponse, onSuccessResult, toString) branch on kind. The uses cover camera capture
 * sessions, a name-keyed map of use-case states, a preference table, relaying ad results over
 * binder transactions, geofence registration, sending or deleting cached crash reports, and a
 * cross-process file lock. setMainState writes second while holding first's monitor; no other
 * state is shared.
 */
package app.bridge;

import net.Call;
import net.Callback;
import net.ExecutorHolder;
import net.Response;

import futures.Dispatcher;

import mediation.AdObject;
import mediation.Reporter;

import modules.ModuleInstaller;

import inject.Module;
import inject.ModuleHost;
import inject.ModuleSink;
import inject.Registrar;

import remote.RemoteCall;

import tasks.LocationReceiver;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import camera.CameraController;
import camera.CaptureCallbackAdapter;
import camera.CaptureSession;
import camera.InternalStates;
import camera.ModuleConfig;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import util.CallbackExecutor;
import androidx.room.util.DBUtil;

import ads.AdBinder;
import ads.AdSession;
import ads.AdapterWrapper;
import ads.Metadata;
import ads.ParcelUtils;
import ads.RemoteHandle;
import ads.Result;
import ads.ResultWrapper;

import usecase.Group;
import usecase.UseCaseListener;
import usecase.UseCaseSet;
import usecase.UseCaseState;

import auth.AuthConfig;
import auth.AuthSession;
import app.auth2.ReferrerHandler;

import ad.MainData;
import ad.MainState;

import adapi.AdError;

import logging.AdLog;

import dispatch.DispatchTask;
import dispatch.TaskExecutor;

import app.common.CommonUtils;

import compat.CameraDevices;

import os.CameraHandler;

import billing.ProductModel;

import client.BaseClient;

import location.LocationClient;
import location.LocationService;
import location.ParcelWriter;
import location.ResultCallback;
import location.StatusCallback;

import features.ApiFeature;

import geofence.GeofenceRequest;

import crash.CrashController;
import crash.DataCollection;

import io.ReportFileFilter;

import persist.FileStore;
import persist.ReportPersistence;

import worker.WorkerExecutor;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import image.CapturedImage;

import capture.ImageRequest;

import events.Event;

import runner.EventTask;

import errors.ErrorTask;

import provider.ComponentProvider;

import insets.EdgeBounds;

import com.google.android.gms.internal.measurement.RemoteTileSource;

import callbacks.ResultListener;

import store.StoreBackend;

import text.EditTextWatcher;
import text.EditableFactory;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.EditText;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.model.Preference;

import com.google.android.gms.internal.measurement.A_2;
import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.P2_2;


import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds two values whose meaning depends on {@link #kind}; each kind serves a different caller.
 */
public class TaggedHolder implements Callback, Dispatcher, Reporter, ModuleInstaller, Registrar, RemoteCall, A_2, LocationReceiver {
    /**
     * The slots cross over here: obj goes to second and obj2 to first, the reverse of the
     * four-argument constructor. kind is stored unchanged.
     */
    public TaggedHolder(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.second = obj;
        this.first = obj2;
    }

    public ProductModel buildProduct() {
        // The checks run in a fixed order. A type in second equal to "first_party" is rejected,
        // then a null id in first, then a null type. Only a non-null id with a non-null type other
        // than "first_party" reaches the ProductModel.
        if ("first_party".equals((String) this.second)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        if ((String) this.first == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if ((String) this.second != null) {
            return new ProductModel(this);
        }
        throw new IllegalArgumentException("Product type must be provided.");
    }

    @Override
    public void fail(Throwable th) {
        // Kind 2 ignores the failure, and kind 10 only clears pending state. Every other kind
        // treats first as a Completer and fails its future with th.
        switch (this.kind) {
            case 2:
                break;
            case 10: {
                // The main-thread check comes before holder.current is touched. The request is
                // cleared only if it is still the current one, so a newer request set in the
                // meantime stays in place.
                Threads.checkMainThread();
                Holder holder = (Holder) this.second;
                ImageRequest current = holder.current;
                if ((ImageRequest) this.first == current) {
                    holder.current = null;
                }
                break;
            }
            default:
                ((Completer) this.first).setException(th);
                return;
        }
    }

    @Override
    public BluetoothDeviceState k(com.google.android.gms.internal.measurement.n_2 measurementValue) {
        // Stores the given value in the state held in first, under the name held in second, and
        // returns that same state object.
        String str = (String) this.second;
        BluetoothDeviceState bluetoothDeviceState = (BluetoothDeviceState) this.first;
        bluetoothDeviceState.set(str, measurementValue);
        return bluetoothDeviceState;
    }

    public int captureBurst2(ArrayList list, CallbackExecutor executor, CaptureCallbackAdapter callback) throws CameraAccessException {
        // Wraps callback so that its events are forwarded through executor. The burst runs on the
        // session in first, using the handler of the CameraHandler in second, and the session's
        // sequence id is returned.
        CaptureCallbackAdapter adapter = new CaptureCallbackAdapter(executor, callback);
        return ((CameraCaptureSession) this.first).captureBurst(list, adapter, (Handler) ((CameraHandler) this.second).handler);
    }

    public int setRepeatingRequest(CaptureRequest request, CallbackExecutor executor, CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        // Uses the same wrapping as captureBurst2, but submits a repeating request on the session
        // in first.
        CaptureCallbackAdapter adapter = new CaptureCallbackAdapter(executor, callback);
        return ((CameraCaptureSession) this.first).setRepeatingRequest(request, adapter, (Handler) ((CameraHandler) this.second).handler);
    }

    public UseCaseSet getAttachedUseCases() {
        // second maps use-case names to their UseCaseState in insertion order. Only entries
        // flagged attached contribute, and their names are gathered solely for the debug line,
        // which also names the camera id in first.
        UseCaseSet useCaseSet = new UseCaseSet();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            UseCaseState useCaseState = (UseCaseState) entry.getValue();
            if (useCaseState.attached) {
                useCaseSet.add(useCaseState.group);
                arrayList.add((String) entry.getKey());
            }
        }
        CommonUtils.Companion.logDebug("UseCaseAttachState", "All use case: " + arrayList + " for camera: " + ((String) this.first));
        return useCaseSet;
    }

    public Collection getActiveUseCases() {
        // Filters on the attached flag, as getAttachedUseCases does. The result is a read-only
        // view over a fresh list, so later map changes do not show in it.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            if (((UseCaseState) entry.getValue()).attached) {
                arrayList.add(((UseCaseState) entry.getValue()).group);
            }
        }
        return Collections.unmodifiableCollection(arrayList);
    }

    public Collection getActiveSurfaces() {
        // Returns the listener of every attached entry in map order, as a read-only view.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.second).entrySet()) {
            if (((UseCaseState) entry.getValue()).attached) {
                arrayList.add(((UseCaseState) entry.getValue()).listener);
            }
        }
        return Collections.unmodifiableCollection(arrayList);
    }

    @Override
    public AppConfig getConfig() {
        // Pairs the Application from the ModuleConfig in first with the module config of the
        // ModuleHost in second.
        Application application = (Application) ((ModuleConfig) this.first).application;
        Module module = (Module) ((ModuleHost) this.second).getConfig();
        return new AppConfig(application, 14, module);
    }

    public Long getLongPreference(String str) {
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // Takes a pooled query with one bind slot. It must be released after use, which both exit
        // paths below do.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        query.bindString(1, str);
        RoomDatabase connectionState = (WorkDatabase_Impl) this.first;
        // Room rejects this call on the main thread unless main-thread queries are allowed. The
        // check happens before any cursor is opened.
        connectionState.assertNotMainThread();
        Cursor cursor = DBUtil.query(connectionState, query, false);
        try {
            // Returns null both when no row has the key and when the row's long_value is NULL. For
            // example, an absent key makes moveToFirst return false, so the result is null.
            Long valueOf = cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
            cursor.close();
            query.release();
            return valueOf;
        } catch (Throwable th) {
            // The cleanup is repeated here so that a failure while reading still closes the cursor
            // and returns the query to the pool before the error is rethrown.
            cursor.close();
            query.release();
            throw th;
        }
    }

    @Override
    public void handleResponse(AdError adError) {
        // Kind 8 reports the failure to the Metadata in first. Every other kind forwards it over
        // the AdSession in first.
        switch (this.kind) {
            case 8:
                Metadata metadata = (Metadata) this.first;
                try {
                    // The adapter's class name prefixes the debug line. The three metadata reports
                    // run in order, and a RemoteException from any of them skips the rest and is
                    // only logged.
                    String canonicalName = ((AdapterWrapper) this.second).adapter.getClass().getCanonicalName();
                    int code = adError.code;
                    String message = adError.message;
                    AdLog.debug(canonicalName + "failed to load mediation ad: ErrorCode = " + code + ". ErrorMessage = " + message + ". ErrorDomain = " + adError.domain);
                    metadata.reportError(adError.toMainData());
                    metadata.reportFailure(code, message);
                    metadata.reportErrorCode(code);
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }
                return;
            default:
                try {
                    // Sends the error data as a one-way transaction with code 3. A RemoteException
                    // is logged, not rethrown.
                    RemoteHandle adSession = (AdSession) this.first;
                    MainData data = adError.toMainData();
                    Parcel parcel = adSession.obtainParcel();
                    ParcelUtils.writeParcelable(parcel, data);
                    adSession.transactOneway(parcel, 3);
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }
        }
    }

    public boolean isEnabled(String str) {
        // An unknown name reports false instead of failing on a null lookup.
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.second;
        if (!linkedHashMap.containsKey(str)) {
            return false;
        }
        return ((UseCaseState) linkedHashMap.get(str)).attached;
    }

    public void dispatchEvent(Event event) {
        int code = event.code;
        TaskExecutor executor = (TaskExecutor) this.second;
        AuthSession session = (AuthSession) this.first;
        // Code 0 runs an event task with the payload, and any other code runs an error task
        // carrying that code. Both tasks are bound to the session in first and run on the executor
        // in second.
        if (code == 0) {
            executor.execute(new EventTask(session, 3, event.payload));
        } else {
            executor.execute(new ErrorTask(code, 1, session));
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        BaseClient client = (LocationClient) obj;
        ApiFeature[] features = client.getAvailableFeatures();
        GeofenceRequest request = (GeofenceRequest) this.first;
        PendingIntent pendingIntent = (PendingIntent) this.second;
        ApiFeature match = null;
        // Scans linearly for the feature named "geofences_with_callback", and the first match
        // wins. A null feature array goes straight to the older call.
        if (features != null) {
            int i = 0;
            while (true) {
                if (i >= features.length) {
                    break;
                }
                ApiFeature feature = features[i];
                if ("geofences_with_callback".equals(feature.name)) {
                    match = feature;
                    break;
                }
                i++;
            }
            // The newer call (transaction 97 with a status callback) is used only when the feature
            // is present at version 1 or higher. For example, version 0 or no match falls through
            // to transaction 57 with a result callback.
            if (match != null && match.getVersion() >= 1) {
                RemoteHandle service = (LocationService) client.getService();
                StatusCallback statusCallback = new StatusCallback(null, taskSource);
                Parcel parcel = service.obtainParcel();
                // The parcel is written as request, then pending intent, then callback binder,
                // which is the order the service reads them back.
                ParcelWriter.writeParcelable(parcel, request);
                ParcelWriter.writeParcelable(parcel, pendingIntent);
                parcel.writeStrongBinder(statusCallback);
                service.transact(parcel, 97);
                return;
            }
        }
        RemoteHandle service = (LocationService) client.getService();
        // Both paths hand the same task source to their callback binder.
        ResultCallback resultCallback = new ResultCallback(1, taskSource);
        Parcel parcel = service.obtainParcel();
        ParcelWriter.writeParcelable(parcel, request);
        ParcelWriter.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(resultCallback);
        service.transact(parcel, 57);
    }

    @Override
    public Object onSuccessResult(Object obj) {
        // Kind 8 accepts only a null value. Any non-null obj throws ClassCastException before the
        // metadata hears of the load.
        switch (this.kind) {
            case 8:
                Metadata metadata = (Metadata) this.first;
                if (obj != null) {
                    throw new ClassCastException();
                }
                try {
                    ((AdapterWrapper) this.second).getClass();
                    metadata.onLoaded();
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }
                return new ResultWrapper(metadata);
            default:
                AdObject adObject = (AdObject) obj;
                RemoteHandle adSession = (AdSession) this.first;
                Result result;
                // A null ad gets a warning and an error string over transaction 2, and the method
                // returns null. A real ad is wrapped in a binder and sent over transaction 1, and
                // a Result built on the Metadata in second is returned. A RemoteException on
                // either path is logged, and the result is still returned.
                if (adObject == null) {
                    AdLog.warn("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
                    result = null;
                    try {
                        Parcel parcel = adSession.obtainParcel();
                        parcel.writeString("Adapter returned null.");
                        adSession.transactOneway(parcel, 2);
                    } catch (RemoteException e) {
                        AdLog.error("", e);
                    }
                } else {
                    try {
                        AdBinder binder = new AdBinder(adObject);
                        Parcel parcel = adSession.obtainParcel();
                        ParcelUtils.writeBinder(parcel, binder);
                        adSession.transactOneway(parcel, 1);
                    } catch (RemoteException e) {
                        AdLog.error("", e);
                    }
                    result = new Result((Metadata) this.second);
                }
                return result;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 2 tidies up the camera after a session closes, and kind 10 does nothing. Other
        // kinds complete the Completer in first with the image in second.
        switch (this.kind) {
            case 2:
                ((CameraController) this.second).closingSessions.remove((CaptureSession) this.first);
                int k = InternalStates.ordinal(((CameraController) this.second).state);
                // Closes the device when the state ordinal is 5, 7, or 6 with a nonzero errorCode,
                // and the controller also reports release complete. For example, ordinal 6 with
                // errorCode 0 leaves the device open.
                if ((k == 5 || (k != 6 ? k == 7 : ((CameraController) this.second).errorCode != 0)) && ((CameraController) this.second).isReleaseComplete()) {
                    CameraDevice cameraDevice = ((CameraController) this.second).cameraDevice;
                    if (cameraDevice != null) {
                        CameraDevices.close(cameraDevice);
                        ((CameraController) this.second).cameraDevice = null;
                        return;
                    }
                    return;
                }
                return;
            case 10:
                return;
            default:
                ((Completer) this.first).set((CapturedImage) this.second);
                return;
        }
    }

    public void updateUseCase(String str, Group group, UseCaseListener listener) {
        // Only names already in the map are updated, and unknown names are ignored. The
        // replacement keeps the old entry's attached and active flags, and put on an existing key
        // keeps its place in the LinkedHashMap order.
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.second;
        if (linkedHashMap.containsKey(str)) {
            UseCaseState useCaseState = new UseCaseState(group, listener);
            UseCaseState useCaseState2 = (UseCaseState) linkedHashMap.get(str);
            useCaseState.attached = useCaseState2.attached;
            useCaseState.active = useCaseState2.active;
            linkedHashMap.put(str, useCaseState);
        }
    }

    public void applyMeasurementRules(BluetoothDeviceState bluetoothDeviceState, RemoteTileSource remoteTileSource) {
        // One adapter over remoteTileSource is shared by every rule call in both passes.
        P2_2 requestAdapter = new P2_2(remoteTileSource);
        // The first pass walks the TreeMap in first in ascending key order and clones
        // remoteTileSource.current before each rule runs.
        Set<Integer> keySet = ((TreeMap) this.first).keySet();
        for (Integer num : keySet) {
            com.google.android.gms.internal.measurement.c_2 snapshot = (com.google.android.gms.internal.measurement.c_2) ((com.google.android.gms.internal.measurement.c_2) remoteTileSource.current).clone();
            com.google.android.gms.internal.measurement.o_2 rule = (com.google.android.gms.internal.measurement.o_2) ((TreeMap) this.first).get(num);
            List singletonList = Collections.singletonList(requestAdapter);
            com.google.android.gms.internal.measurement.n_2 value = rule.a(bluetoothDeviceState, singletonList);
            int status = -1;
            if (value instanceof com.google.android.gms.internal.measurement.g_2) {
                status = B1_2.m(((com.google.android.gms.internal.measurement.g_2) value).a);
            }
            // When the status is 2, or -1 because the value is not of the checked type, current
            // goes back to the snapshot taken before that rule. Any other status keeps the state
            // the rule left.
            if (status == 2 || status == -1) {
                remoteTileSource.current = snapshot;
            }
        }
        // The second pass runs the rules in second with the same adapter but takes no snapshots.
        // Its status is computed and then discarded.
        for (Integer num2 : (Set<Integer>) ((TreeMap) this.second).keySet()) {
            com.google.android.gms.internal.measurement.o_2 rule2 = (com.google.android.gms.internal.measurement.o_2) ((TreeMap) this.second).get(num2);
            List singletonList2 = Collections.singletonList(requestAdapter);
            com.google.android.gms.internal.measurement.n_2 value2 = rule2.a(bluetoothDeviceState, singletonList2);
            if (value2 instanceof com.google.android.gms.internal.measurement.g_2) {
                B1_2.m(((com.google.android.gms.internal.measurement.g_2) value2).a);
            }
        }
    }

    @Override
    public Task sendCachedReports(Object obj) {
        Task task;
        // Unboxing makes a null obj throw NullPointerException. false deletes the cached reports,
        // while true completes the data-collection token and chains sending onto the task in
        // first.
        Boolean bool = (Boolean) obj;
        boolean booleanValue = bool;
        CrashController controller = (CrashController) this.second;
        if (!booleanValue) {
            // Level 2 is VERBOSE in android.util.Log, so the message is written only when that
            // level is enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            ReportFileFilter filter = CrashController.reportFilter;
            // Crash files that match the controller's filter are removed first. Then every file in
            // the reports, priority reports and native reports directories is removed.
            for (File file : (List<File>) FileStore.listOrEmpty(((File) controller.crashFiles.directory).listFiles(filter))) {
                file.delete();
            }

            FileStore store = ((ReportPersistence) controller.reportManager.persistence).fileStore;
            ReportPersistence.deleteFiles(FileStore.listOrEmpty(((File) store.reportsDir).listFiles()));
            ReportPersistence.deleteFiles(FileStore.listOrEmpty(((File) store.priorityReportsDir).listFiles()));
            ReportPersistence.deleteFiles(FileStore.listOrEmpty(((File) store.nativeReportsDir).listFiles()));

            // Marks the unsent reports as handled only after all deletions have been attempted.
            controller.unsentReportsHandled.setResult(null);
            task = com.facebook.appevents.m_2.p(null);
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
            }
            boolean booleanValue1 = bool;
            DataCollection dataCollection = controller.dataCollection;
            if (!booleanValue1) {
                dataCollection.getClass();
                throw new IllegalStateException("An invalid data collection token was used.");
            }
            ((TaskCompletionSource) dataCollection.tokenSource).setResult(null);
            WorkerExecutor executor = controller.worker.executor;
            ReferrerHandler handler = new ReferrerHandler(15, this);
            // Sending runs only after the task in first succeeds. It runs on the worker executor,
            // through a ReferrerHandler that holds this instance.
            task = ((Task) this.first).onSuccessTask(executor, handler::sendCachedReports);
        }
        return task;
    }

    @Override
    public void registerModule(ModuleSink sink) {
        ComponentProvider provider = (ComponentProvider) this.second;
        sink.add((AppCompatActivity) this.first, provider);
    }

    public void insertPreference(Preference preference) {
        RoomDatabase connectionState = (WorkDatabase_Impl) this.first;
        // This is rejected on the main thread. The insert runs inside a transaction that is marked
        // successful only if insert returns, and endTransaction in finally then commits or rolls
        // back.
        connectionState.assertNotMainThread();
        connectionState.beginTransaction();
        try {
            ((PreferenceInserter) this.second).insert(preference);
            connectionState.setTransactionSuccessful();
        } finally {
            connectionState.endTransaction();
        }
    }

    /**
     * Empties the SparseIntArray in first and leaves second unchanged.
     */
    public void getLocationInWindow() {
        ((SparseIntArray) this.first).clear();
    }

    private final void ignoreError(Throwable th) {
    }

    public void setMainState(MainState state) {
        // first serves as the monitor, so code that reads second should hold the same lock to see
        // this write.
        synchronized (this.first) {
            this.second = state;
        }
    }

    public static TaggedHolder acquireCrossProcessLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // The lock file sits in the app's files directory, so all processes of the app contend
            // on the same file.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks until no other process holds the lock. If this JVM already
            // holds an overlapping lock, it throws OverlappingFileLockException instead.
            lock = channel.lock();
            // The four-argument constructor puts the channel in first and the lock in second,
            // which is the layout release2 expects.
            return new TaggedHolder(channel, lock, 11, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // On any caught failure, whatever was opened is released and closed, errors from that
            // cleanup are ignored, and null is returned, so callers must handle the case of no
            // lock.
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    // Counts the groups of groupSize filled while placing count items; a trailing group
    // that one more item would fill also counts.
    public static int countGroups(int count, int groupSize) {
        // For groupSize of 1 or more, filled resets whenever it reaches groupSize, so it ends
        // below groupSize and the final test adds nothing. For example, count 5 with groupSize 2
        // gives 2 and leaves one item uncounted. For groupSize of 0 or less, every item counts and
        // the final test adds one more, so count 3 with groupSize 0 gives 4.
        int filled = 0;
        int groups = 0;
        for (int index = 0; index < count; index++) {
            if (++filled == groupSize) {
                groups++;
                filled = 0;
            } else if (filled > groupSize) {
                groups++;
                filled = 1;
            }
        }
        return filled + 1 > groupSize ? groups + 1 : groups;
    }

    public void release2() {
        // The lock in second is released before the channel in first is closed. If release throws,
        // the close is skipped and the error is only logged.
        try {
            ((FileLock) this.second).release();
            ((FileChannel) this.first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public String toString() {
        // Only kind 6 has a custom form, printing first as the lower bound and second as the upper
        // bound.
        switch (this.kind) {
            case 6:
                return "Bounds{lower=" + ((EdgeBounds) this.first) + " upper=" + ((EdgeBounds) this.second) + "}";
            default:
                return super.toString();
        }
    }

    public TaggedHolder(WorkDatabase_Impl database) {
        // Kind 0 keeps the database in first and a PreferenceInserter over it in second, the
        // layout that getLongPreference and insertPreference cast to.
        this.kind = 0;
        this.first = database;
        this.second = new PreferenceInserter(database, 1);
    }

    public TaggedHolder(EditText editText) {
        // Kind 23 attaches a text watcher to the field and installs a shared editable factory.
        this.kind = 23;
        this.first = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        this.second = watcher;
        editText.addTextChangedListener(watcher);
        // Double-checked creation under EditableFactory.lock builds the shared factory only once.
        // The class lookup runs with initialize set to false, and if it fails the factory is still
        // installed.
        if (EditableFactory.instance == null) {
            synchronized (EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    EditableFactory factory = new EditableFactory();
                    try {
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    EditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(EditableFactory.instance);
    }

    public TaggedHolder(ResultListener listener) {
        // Kind 16 keeps the listener in first and a Handler bound to the main looper in second.
        this.kind = 16;
        this.second = new Handler(Looper.getMainLooper());
        this.first = listener;
    }

    /**
     * Places obj in first and obj2 in second; z is not stored.
     */
    public TaggedHolder(Object obj, Object obj2, int kind, boolean z) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Leaves first and second null.
     */
    public TaggedHolder(int kind, boolean z) {
        this.kind = kind;
    }

    public TaggedHolder(StoreBackend backend) {
        this.kind = 19;
        this.first = backend;
    }

    public TaggedHolder(AuthConfig config) {
        this.kind = 20;
        this.second = config;
    }

    public TaggedHolder(CameraCaptureSession realSession, CameraHandler handler) {
        // getClass() throws NullPointerException for a null session before anything is stored.
        this.kind = 3;
        realSession.getClass();
        this.first = realSession;
        this.second = handler;
    }

    public TaggedHolder(String str) {
        // Kind 12 holds the camera id in first and an empty insertion-ordered map of use-case
        // states in second.
        this.kind = 12;
        this.second = new LinkedHashMap();
        this.first = str;
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        // Most listed kinds get a pair of empty containers, but kind 17 sets only first, to a
        // plain lock object. Any unlisted kind, including 0, gets two SparseIntArrays.
        switch (kind) {
            case 7:
                this.first = new ArrayList();
                this.second = new ArrayList();
                new ArrayList();
                return;
            case 17:
                this.first = new Object();
                return;
            case 21:
                // These TreeMaps match the casts that applyMeasurementRules makes on first and
                // second.
                this.first = new TreeMap();
                this.second = new TreeMap();
                return;
            case 25:
                this.first = new Rect();
                this.second = new Rect();
                return;
            default:
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                return;
        }
    }

    @Override
    public void onDispatch(Call call, Response response) {
        // Delivers the response on the executor held in second rather than on the calling thread,
        // wrapping the Callback in first. onError does the same with the error.
        ExecutorHolder exec = (ExecutorHolder) second;
        exec.executor.execute(new DispatchTask(this, (Callback) first, response, 2));
    }

    @Override
    public void onError(Call call, Throwable error) {
        ExecutorHolder exec = (ExecutorHolder) second;
        exec.executor.execute(new DispatchTask(this, (Callback) first, error, 3));
    }

    /**
     * Fixed at construction, and the methods that serve several uses branch on it.
     */
    public final int kind;
    /**
     * What first and second hold depends on kind. A method cast fails with ClassCastException when
     * a slot holds another type.
     */
    public Object first;
    public Object second;
    public Object callbacks;
}
