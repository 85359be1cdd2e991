/*
 * Bundles many small, unrelated jobs into one Runnable. Each constructor sets an integer kind and
 * two operand slots, and run() switches on that kind, casts the operands and does the matching
 * job. Kinds 13 to 28 go to private helpers, and any other value goes to the default URL branch.
 * The jobs cover connection and sign-in callbacks, lifecycle-helper error resolution, the
 * measurement runtime's startup sequence, task continuations and listener dispatch, loader result
 * delivery and constraint observer updates. All fields are final and set once, so one instance can
 * be run again; kind 4 reposts itself. A caller must pair kind with operands whose types match the
 * casts in run(), otherwise a ClassCastException is thrown only when the runner executes.
 */
package app.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.loader.content.ModernAsyncTask$Status;
import androidx.media3.exoplayer.j1_2;
import androidx.work.impl.model.WorkSpec;

import app.cache.AppIdResolver;
import app.cache.AppIdWrapper;
import app.cache.AppIdentity;
import app.cache.ConsentSettings;
import app.cache.DelayedTask;
import app.cache.EnvironmentInfo;
import app.cache.Flags;
import app.cache.HealthMonitor;
import app.cache.IMeasurementService;
import app.cache.InitParams;
import app.cache.InstallReferrerReporter;
import app.cache.LocalDatabase;
import app.cache.LogChannel;
import app.cache.MeasurementConfig;
import app.cache.MeasurementFrontend;
import app.cache.MeasurementLogger;
import app.cache.MeasurementPrefs;
import app.cache.MeasurementRuntime;
import app.cache.MeasurementService;
import app.cache.MeasurementServiceClient;
import app.cache.ReferrerConnection;
import app.cache.RuntimeProvider;
import app.cache.ScreenInfo;
import app.cache.ServiceBinderHandler;
import app.cache.ServiceCallRunnable;
import app.cache.ServiceConnectionHandler;
import app.cache.SessionManager;
import app.cache.StandardCodecHolder;
import app.cache.StringPref;
import app.cache.ThreadUtil;
import app.cache.WorkerScheduler;

import app.async.BlockingCallback;
import app.async.CompletionDispatcher;
import app.async.SettableFuture;
import app.availability.ApiAvailability;
import app.availability.ServicesUtil;
import app.base.ComponentBase;
import app.common.AccountAccessor;
import app.common.AccountAccessorStub;
import app.common.BaseClient;
import app.common.BinderProxy;
import app.common.DirectExecutor;
import app.common.ErrorMessages;
import app.common.Preconditions;
import app.common.ScopedClient;
import app.compat.PermissionChecker;
import app.constraints.ConstraintController;
import app.core.MultiRoleHolder;
import app.dispatch.ServiceBrokerCallback;
import app.executor.ExecutorThreadFactory;
import app.grs.FragmentLifecycleState;
import app.hms.ResolveCallback;
import app.holder.ConstraintTracker;
import app.loader.task.LoadTask;
import app.queue.ListenerQueue;
import unnamed.TextUtils2;
import app.tasks.ContinuationRunner;
import app.tasks.GmsTask;
import app.tasks.ListenerEntry;
import app.tasks.OnCanceledListener;
import app.tasks.OnCompleteListener;
import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.SuccessContinuation;
import app.tasks.TaskExecutors;
import app.tasks.TaskImpl;
import app.util4.ImageUtils;
import app.util4.PackageManagerWrapper;
import app.work.DelayedWorkTracker;
import logging.Logger2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.zabr;
import com.google.android.gms.common.internal.zaaa;
import com.google.android.gms.internal.measurement.a6_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.z5_2;
import com.google.android.gms.internal.measurement.zzcl;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzq;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.support.api.ResolveResult;
import com.huawei.secure.android.common.webview.SafeGetUrl;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable whose work is chosen by {@code kind}; {@code target} and {@code payload} hold its operands.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, and every other value,
     * including negatives, falls to the default branch.
     */
    public final int kind;
    /**
     * Primary operand whose cast type depends on kind, such as a ServiceBrokerCallback for kind 0
     * or a ContinuationRunner for kinds 20 and 21. In kind 8 it holds the new instance id string
     * instead of an object to act on.
     */
    public final Object target;
    /**
     * Secondary operand, also cast per kind. Its role swaps with target in some cases: kind 8 and
     * kind 13 use payload as the object acted on and target as the value.
     */
    public final Object payload;

    /**
     * General constructor for kinds without a typed overload, such as 4, 6 to 19 and 25 to 28. It
     * does no null checks, so a null operand only fails when run() dereferences it.
     */
    public TaskRunner(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fills the same two slots as the three-argument form but takes payload before target. The
     * trailing boolean only gives this overload a distinct signature.
     */
    public TaskRunner(int kind, Object payload, Object target, boolean swapped) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Builds a kind 5 runner. The connection supplies the reporter and package name in run(), and
     * the second argument is the referrer service object that receives the transaction.
     */
    public TaskRunner(ReferrerConnection pending, com.google.android.gms.internal.measurement.a0_2 referrer, ReferrerConnection self) {
        this.kind = 5;
        this.target = pending;
        this.payload = referrer;
    }

    /**
     * Builds a kind 3 runner. A null state fails here through requireNonNull, while a null helper
     * is only noticed when run() calls it.
     */
    public TaskRunner(FragmentLifecycleState state, LifecycleHelper helper) {
        this.kind = 3;
        this.payload = helper;
        Objects.requireNonNull(state);
        this.target = state;
    }

    /**
     * Builds a kind 0 runner that delivers a broker connection result to the callback. The
     * callback is null-checked at construction, the result is not.
     */
    public TaskRunner(ServiceBrokerCallback callback, ConnectionResult connectionResult) {
        this.kind = 0;
        this.payload = connectionResult;
        Objects.requireNonNull(callback);
        this.target = callback;
    }

    /**
     * Builds a kind 2 runner that tries to resolve a failed connection through the helper's
     * activity or dialogs.
     */
    public TaskRunner(LifecycleHelper helper, FailedConnection failedConnection) {
        this.kind = 2;
        Objects.requireNonNull(helper);
        this.target = helper;
        this.payload = failedConnection;
    }

    /**
     * Builds a kind 1 runner that finishes sign-in with the given response for the coordinator.
     */
    public TaskRunner(SignInCoordinator coordinator, zak response) {
        this.kind = 1;
        this.payload = response;
        Objects.requireNonNull(coordinator);
        this.target = coordinator;
    }

    /**
     * Builds a kind 20 runner, which applies the runner's continuation to the finished task and
     * stores the returned value.
     */
    public TaskRunner(ContinuationRunner runner, GmsTask task) {
        this.kind = 20;
        this.payload = task;
        Objects.requireNonNull(runner);
        this.target = runner;
    }

    /**
     * The byte argument only selects kind 21, which treats the continuation's return value as
     * another task to chain onto.
     */
    public TaskRunner(ContinuationRunner runner, GmsTask task, byte marker) {
        this.kind = 21;
        this.payload = task;
        Objects.requireNonNull(runner);
        this.target = runner;
    }

    /**
     * Builds a kind 22 runner, which hands the whole task to the entry's completion listener.
     */
    public TaskRunner(ListenerEntry entry, GmsTask task) {
        this.kind = 22;
        this.payload = task;
        Objects.requireNonNull(entry);
        this.target = entry;
    }

    /**
     * The byte argument only selects kind 23, which hands the task's result to a success listener.
     */
    public TaskRunner(ListenerEntry entry, GmsTask task, byte marker) {
        this.kind = 23;
        this.payload = task;
        Objects.requireNonNull(entry);
        this.target = entry;
    }

    /**
     * The char argument only selects kind 24, which runs a success continuation held by the entry
     * and chains onto the task it returns.
     */
    public TaskRunner(ListenerEntry entry, GmsTask task, char marker) {
        this.kind = 24;
        this.payload = task;
        Objects.requireNonNull(entry);
        this.target = entry;
    }

    /**
     * Kind 13: target is the Runnable and payload the service. The service is initialized and the
     * worker-thread check passes before the list is touched, and the list is created on first use.
     * processQueue() is called after every add.
     */
    private final void queueRunnable() {
        MeasurementService service = (MeasurementService) payload;
        service.ensureInitialized();
        service.getScheduler().checkOnWorkerThread();
        if (service.pendingTasks == null) service.pendingTasks = new ArrayList<>();
        service.pendingTasks.add((Runnable) target);
        service.processQueue();
    }

    /**
     * Kind 14: installs payload as the frontend's event interceptor on the worker thread. Setting
     * the same holder again, or any holder while none is set, passes. Replacing a different
     * existing holder fails checkState with the message shown.
     */
    private final void setEventInterceptor() {
        MeasurementFrontend frontend = ((AppMeasurementDynamiteService) target).j.frontend;
        MeasurementRuntime.requireInitialized(frontend);
        MultiRoleHolder holder = (MultiRoleHolder) payload;
        frontend.checkOnWorkerThread();
        frontend.checkInitialized();
        MultiRoleHolder existing = frontend.eventInterceptor;
        if (holder != existing) {
            Preconditions.checkState("EventInterceptor already set.", existing == null);
        }
        frontend.eventInterceptor = holder;
    }

    /**
     * Kind 15: ends a load task with payload as its value. A cancelled task that is the loader's
     * cancellingTask clears that slot and starts the pending task. The loader's current task
     * publishes the value unless the loader is abandoned. A non-current task that is the
     * cancelling one takes the cancellation path. Every path finishes with status FINISHED.
     */
    private final void postLiveDataResult() {
        LoadTask task = (LoadTask) target;
        Object value = payload;
        if (task.cancelled.get()) {
            if (task.loader.cancellingTask == task) {
                SystemClock.uptimeMillis();
                task.loader.cancellingTask = null;
                // Clearing cancellingTask before executePendingTask() lets the next queued load
                // start, since this task no longer occupies the cancelling slot.
                task.loader.executePendingTask();
            }
        } else if (task.loader.task == task) {
            if (!task.loader.abandoned) {
                SystemClock.uptimeMillis();
                // task is cleared before publishing, so an observer reacting to the value sees the
                // loader as idle.
                task.loader.task = null;
                MutableLiveData liveData = task.loader.liveResult;
                if (liveData != null) {
                    // LiveData.setValue must be called on the main thread. Other threads use
                    // postValue, which delivers later on the main looper and, if posts pile up,
                    // keeps only the latest value.
                    if (Looper.myLooper() == Looper.getMainLooper()) liveData.setValue(value);
                    else liveData.postValue(value);
                }
            }
        } else if (task.loader.cancellingTask == task) {
            SystemClock.uptimeMillis();
            task.loader.cancellingTask = null;
            task.loader.executePendingTask();
        }
        // Set on every path, including when the result is dropped because the loader was abandoned
        // or the task was superseded.
        task.status = ModernAsyncTask$Status.FINISHED;
    }

    /**
     * Kind 16: under the dispatcher lock, releases one waiter by counting down its latch. A null
     * waiter means no one is blocked, so nothing happens.
     */
    private final void releaseWaiter() {
        synchronized (((CompletionDispatcher) target).lock) {
            BlockingCallback waiter = ((CompletionDispatcher) target).waiter;
            if (waiter == null) return;
            // Waits until the future's lock is free before releasing the waiter.
            synchronized (((SettableFuture) payload).lock) {
            }
            waiter.latch.countDown();
        }
    }

    /**
     * Kind 17: works like kind 16 but calls getResult() on the future first. If that call throws,
     * countDown is skipped and the exception leaves run().
     */
    private final void releaseWaiterAndRemove() {
        synchronized (((CompletionDispatcher) target).lock) {
            BlockingCallback waiter = ((CompletionDispatcher) target).waiter;
            if (waiter == null) return;
            ((SettableFuture) payload).getResult();
            waiter.latch.countDown();
        }
    }

    /**
     * Kind 18: runs payload on the current thread. When preventNetworkOperations is set, a
     * StrictMode policy first makes any network access on this thread kill the process.
     */
    private final void runLoggedTask() {
        ExecutorThreadFactory factory = (ExecutorThreadFactory) target;
        if (factory.preventNetworkOperations) StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
        // Every Throwable from the task is caught, so the executing thread survives. It is logged
        // at level 6 (Log.ERROR) under the GlideExecutor tag when that level is loggable.
        try {
            ((Runnable) payload).run();
        } catch (Throwable t) {
            factory.uncaughtThrowableStrategy.getClass();
            if (Log.isLoggable("GlideExecutor", 6)) Log.e("GlideExecutor", "Request threw uncaught throwable", t);
        }
    }

    /**
     * Kind 19: logs the spec's field a with a fixed prefix, then passes a one-element array
     * holding payload to the tracker's scheduler.
     */
    private final void scheduleWork() {
        WorkSpec spec = (WorkSpec) payload;
        Logger2.getInstance().debug(DelayedWorkTracker.TAG, TextUtils2.concatStrings("Scheduling work ", spec.a));
        ((DelayedWorkTracker) target).scheduler.schedule(new WorkSpec[]{spec});
    }

    /**
     * Kind 20: settles the runner's resultTask from the continuation. A canceled source cancels
     * the result without calling the continuation at all.
     */
    private final void completeContinuation() {
        if (((TaskImpl) payload).canceled) {
            ((ContinuationRunner) target).resultTask.setCanceled();
            return;
        }
        Object result;
        try {
            // The continuation receives the whole source task, so a failed source reaches it and
            // it decides what to do.
            result = ((ContinuationRunner) target).continuation.then((GmsTask) payload);
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException is unwrapped so the result carries the original cause.
            // For example, an IOException wrapped inside it becomes the result's exception. A
            // non-Exception cause such as an Error leaves the wrapper itself as the exception.
            if (e.getCause() instanceof Exception) {
                ((ContinuationRunner) target).resultTask.setException((Exception) e.getCause());
            } else {
                ((ContinuationRunner) target).resultTask.setException(e);
            }
            return;
        } catch (Exception e) {
            ((ContinuationRunner) target).resultTask.setException(e);
            return;
        }
        ((ContinuationRunner) target).resultTask.setResult(result);
    }

    /**
     * Kind 21: the continuation returns another task, and the runner is attached to it so the
     * runner's result follows that task. Unlike kind 20, a canceled source is not checked first,
     * so the continuation sees it.
     */
    private final void chainContinuation() {
        ContinuationRunner runner = (ContinuationRunner) target;
        GmsTask nextTask;
        try {
            nextTask = (GmsTask) runner.continuation.then((GmsTask) payload);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                runner.resultTask.setException((Exception) e.getCause());
            } else {
                runner.resultTask.setException(e);
            }
            return;
        } catch (Exception e) {
            runner.resultTask.setException(e);
            return;
        }

        // A null returned task is reported through the runner's own onFailure as a
        // NullPointerException, not thrown out of run().
        if (nextTask == null) {
            runner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The direct executor runs the forwarding listeners on whichever thread completes the
        // returned task.
        DirectExecutor executor = TaskExecutors.DIRECT;
        nextTask.addOnSuccessListener(executor, runner);
        TaskImpl nextImpl = (TaskImpl) nextTask;
        ListenerEntry entry = new ListenerEntry(executor, (OnFailureListener) runner);
        ListenerQueue queue = nextImpl.listenerQueue;
        // The failure and cancel listeners go straight onto the listener queue. flushIfComplete
        // after each add lets a task that has already finished deliver to the new entry at once
        // instead of never.
        queue.add(entry);
        nextImpl.flushIfComplete();
        queue.add(new ListenerEntry(executor, (OnCanceledListener) runner));
        nextImpl.flushIfComplete();
    }

    /**
     * Kind 22: calls onComplete under the entry's monitor so a concurrent change of listener
     * cannot interleave with delivery. A null listener skips the call.
     */
    private final void notifyComplete() {
        ListenerEntry entry = (ListenerEntry) target;
        synchronized (entry.monitor) {
            if (entry.listener == null) return;
            ((OnCompleteListener) entry.listener).onComplete((GmsTask) payload);
        }
    }

    /**
     * Kind 23: works like kind 22 but passes the source task's getResult() value to onSuccess,
     * read while holding the monitor.
     */
    private final void notifySuccess() {
        ListenerEntry entry = (ListenerEntry) target;
        synchronized (entry.monitor) {
            if (entry.listener == null) return;
            ((OnSuccessListener) entry.listener).onSuccess(((GmsTask) payload).getResult());
        }
    }

    /**
     * Kind 24: the entry's monitor field holds the SuccessContinuation, which is applied to the
     * source's result. The entry itself then receives the chained task's outcome as success,
     * failure or cancel listener.
     */
    private final void chainContinuationOnSuccess() {
        ListenerEntry entry = (ListenerEntry) target;
        GmsTask nextTask;
        try {
            nextTask = ((SuccessContinuation) entry.monitor).then(((GmsTask) payload).getResult());
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                entry.onFailure((Exception) e.getCause());
            } else {
                entry.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            entry.onCanceled();
            return;
        } catch (Exception e) {
            entry.onFailure(e);
            return;
        }

        // A null returned task fails the entry with a NullPointerException, matching the handling
        // in kind 21.
        if (nextTask == null) {
            entry.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        DirectExecutor executor = TaskExecutors.DIRECT;
        nextTask.addOnSuccessListener(executor, entry);
        TaskImpl nextImpl = (TaskImpl) nextTask;
        ListenerEntry failureEntry = new ListenerEntry(executor, (OnFailureListener) entry);
        ListenerQueue queue = nextImpl.listenerQueue;
        queue.add(failureEntry);
        nextImpl.flushIfComplete();
        // Each add is followed by flushIfComplete so an already finished chained task still
        // reaches the new listener.
        queue.add(new ListenerEntry(executor, (OnCanceledListener) entry));
        nextImpl.flushIfComplete();
    }

    /**
     * Kind 25: runs target as a Callable and completes payload with its value. Any Exception is
     * stored directly. Errors and other Throwables are wrapped in a RuntimeException so the task
     * always ends with an Exception.
     */
    private final void callAndSetResult() {
        TaskImpl task = (TaskImpl) payload;
        try {
            task.setResult(((Callable) target).call());
        } catch (Exception e) {
            task.setException(e);
        } catch (Throwable t) {
            task.setException(new RuntimeException(t));
        }
    }

    /**
     * Kind 26: hands the callback's client and the result to the client implementation's static
     * method b.
     */
    private final void deliverResolveResult() {
        HuaweiApiClientImpl.b(((ResolveCallback) target).client, (ResolveResult) payload);
    }

    /**
     * Kind 27: same arguments as kind 26, passed to static method a instead.
     */
    private final void deliverResolveError() {
        HuaweiApiClientImpl.a(((ResolveCallback) target).client, (ResolveResult) payload);
    }

    /**
     * Kind 28: payload is a list of controllers. Each one gets the tracker's current state copied
     * in and then its update callback called with it. An empty list does nothing.
     */
    private final void notifyObservers() {
        for (ConstraintController observer : (ArrayList<ConstraintController>) payload) {
            observer.currentValue = ((ConstraintTracker) target).currentState;
            observer.updateCallback(observer.callback, observer.currentValue);
        }
    }

    @Override
    public final void run() {
        // Each case casts target and payload to the types its constructor stored. Cases 13 to 28
        // delegate to the helpers above.
        switch (kind) {
            // Kind 0 delivers a broker connection result. Nothing happens unless an API manager is
            // registered for the callback's apiKey. When connectionResult.W() is false, the result
            // is passed to that manager's onConnectionFailed.
            case 0: {
                ServiceBrokerCallback callback = (ServiceBrokerCallback) target;
                MessageQuery apiManager = (MessageQuery) ((DevApiTypeSwitchMap) callback.manager).clients.get((AlarmImpl) callback.apiKey);
                if (apiManager != null) {
                    ConnectionResult connectionResult = (ConnectionResult) payload;
                    if (connectionResult.W()) {
                        // connected is set before the request below, so a sign-in result arriving
                        // later (kind 1) can request the service immediately.
                        callback.connected = true;
                        com.google.android.gms.common.api.c_2 client = (com.google.android.gms.common.api.c_2) callback.client;
                        // When client.c() is false, the service is requested at once with the
                        // scoped client's scopes, or with an empty set when scopedClient.c() is
                        // false, and a null account accessor.
                        if (!client.c()) {
                            try {
                                Set set;
                                ScopedClient scopedClient = (ScopedClient) client;
                                if (scopedClient.c()) {
                                    set = scopedClient.scopes;
                                } else {
                                    set = Collections.emptySet();
                                }
                                ((BaseClient) client).k(null, set);
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.a("Failed to get service from broker.");
                                apiManager.onConnectionFailed(new ConnectionResult(10, null, null), null);
                            }
                        } else if (callback.connected) {
                            AccountAccessor accessor = (AccountAccessor) callback.accountAccessor;
                            if (accessor == null) return;
                            Set scopes = (Set) callback.scopes;
                            ((BaseClient) client).k(accessor, scopes);
                        }
                    } else {
                        apiManager.onConnectionFailed(connectionResult, null);
                    }
                }
                return;
            }
            // Kind 1 finishes sign-in. If signInResult.W() is false, or the account response's
            // result fails it, that result goes to the callbacks' handleFailure. Otherwise the
            // returned binder becomes the account accessor, which is stored with the coordinator's
            // scopes. Every path ends by calling f() on the sign-in client.
            case 1: {
                SignInCoordinator coordinator = (SignInCoordinator) target;
                coordinator.getClass();
                zak sign = (zak) payload;
                ConnectionResult signInResult = sign.b;
                if (signInResult.W()) {
                    zaaa accountResponse = sign.c;
                    Preconditions.checkNotNull(accountResponse);
                    ConnectionResult accountResult = accountResponse.c;
                    if (!accountResult.W()) {
                        String valueOf = String.valueOf(accountResult);
                        // An account failure after a passing sign-in result is logged through
                        // Log.wtf with a fresh Exception so the stack trace is recorded.
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), new Exception());
                        coordinator.callbacks.handleFailure(accountResult);
                        ((BaseClient) coordinator.signInClient).f();
                        return;
                    }
                    ServiceBrokerCallback callbacks = coordinator.callbacks;
                    IBinder iBinder = accountResponse.b;
                    AccountAccessor accessor;
                    if (iBinder == null) {
                        accessor = null;
                    } else {
                        int interfaceVersion = AccountAccessorStub.INTERFACE_VERSION;
                        // queryLocalInterface returns the object itself when the binder belongs to
                        // this process, which avoids parceling. Otherwise a BinderProxy wraps the
                        // remote binder under the same descriptor.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new BinderProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    callbacks.getClass();
                    Set scopes;
                    // A null binder or null coordinator scopes is reported to handleFailure as
                    // ConnectionResult code 4.
                    if (accessor != null && (scopes = coordinator.scopes) != null) {
                        callbacks.accountAccessor = accessor;
                        callbacks.scopes = scopes;
                        // The service is requested here only if the broker callback (kind 0) has
                        // already marked the connection. Otherwise kind 0 later finds the stored
                        // accessor and scopes and makes the request.
                        if (callbacks.connected) {
                            ((BaseClient) (com.google.android.gms.common.api.c_2) callbacks.client).k(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        callbacks.handleFailure(new ConnectionResult(4, null, null));
                    }
                } else {
                    coordinator.callbacks.handleFailure(signInResult);
                }
                ((BaseClient) coordinator.signInClient).f();
                return;
            }
            // Kind 2 resolves a failed connection for the helper and does nothing while the helper
            // is not started. The listed error codes get user-facing handling. All others are
            // logged and reported through onResolutionFailure.
            case 2: {
                LifecycleHelper helper = (LifecycleHelper) target;
                if (!helper.started) return;
                FailedConnection failedConnection = (FailedConnection) payload;
                ConnectionResult connectionResult = failedConnection.result;
                int errorCode = connectionResult.b;
                ApiAvailability availability = helper.apiAvailability;
                availability.getClass();
                boolean hasResolution = true;
                switch (errorCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        // hasResolution stays true only for a nonzero code with a pending intent.
                        // In that case the pending intent and failing client id go to
                        // GoogleApiActivity, which is launched from the helper's fragment with
                        // request code 1.
                        if (connectionResult.b == 0 || connectionResult.c == null) hasResolution = false;
                        if (hasResolution) {
                            Object fragment = helper.fragment;
                            Activity activity = helper.getActivity();
                            PendingIntent pendingIntent = connectionResult.c;
                            Preconditions.checkNotNull(pendingIntent);
                            int clientId = failedConnection.clientId;
                            int activityField = GoogleApiActivity.b;
                            Intent intent = new Intent(activity, GoogleApiActivity.class);
                            intent.putExtra("pending_intent", pendingIntent);
                            intent.putExtra("failing_client_id", clientId);
                            intent.putExtra("notify_manager", false);
                            ((FunctionHolder) fragment).startActivityForResult(intent, 1);
                            return;
                        }
                        Activity activity = helper.getActivity();
                        // Without a pending intent, the availability dialog is shown and a
                        // notification updated whenever an error resolution intent exists for the
                        // code. For example, code 18 with such an intent takes this branch rather
                        // than the progress dialog below.
                        if (availability.getErrorResolutionIntent(connectionResult.b, activity, null) != null) {
                            availability.showErrorDialog(helper.getActivity(), (FunctionHolder) helper.fragment, connectionResult.b, helper);
                            availability.updateNotification(helper.getActivity().getApplicationContext(), connectionResult, true);
                            return;
                        } else if (connectionResult.b == 18) {
                            Activity dialogActivity = helper.getActivity();
                            // 16842874 is android.R.attr.progressBarStyleLarge
                            ProgressBar progressBar = new ProgressBar(dialogActivity, null, 16842874);
                            progressBar.setIndeterminate(true);
                            progressBar.setVisibility(0);
                            AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                            builder.setView(progressBar);
                            builder.setMessage(ErrorMessages.getMessage(18, dialogActivity));
                            builder.setPositiveButton("", null);
                            AlertDialog dialog = builder.create();
                            ApiAvailability.showDialog(dialogActivity, dialog, "GooglePlayServicesUpdatingDialog", helper);
                            Context applicationContext = helper.getActivity().getApplicationContext();
                            // The holder pairs this runner with the dialog. The cleanup below
                            // reaches the helper through holder.second, the same object the
                            // receiver was built with.
                            MultiRoleHolder holder = new MultiRoleHolder(this, dialog);
                            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                            intentFilter.addDataScheme("package");
                            zabr packageReceiver = new zabr(holder);
                            PermissionChecker.registerReceiver(applicationContext, packageReceiver, intentFilter);
                            packageReceiver.a = applicationContext;
                            // If isUpdating already reports false once the receiver is registered,
                            // the cleanup runs at once. It clears the pending failure, sends
                            // message 3 to the manager's handler, dismisses the dialog if it is
                            // showing and unregisters the receiver. Otherwise the receiver stays
                            // registered.
                            if (!ServicesUtil.isUpdating(applicationContext)) {
                                LifecycleHelper pendingHelper = (LifecycleHelper) ((TaskRunner) holder.second).target;
                                pendingHelper.pendingFailure.set(null);
                                Handler handler = pendingHelper.manager.handler;
                                handler.sendMessage(handler.obtainMessage(3));
                                if (dialog.isShowing()) dialog.dismiss();
                                // The context is cleared under the receiver's lock right after
                                // unregistering, so a later check of packageReceiver.a finds null
                                // and skips a second unregister.
                                synchronized (packageReceiver) {
                                    Context context = packageReceiver.a;
                                    if (context != null) context.unregisterReceiver(packageReceiver);
                                    packageReceiver.a = null;
                                }
                            }
                            availability.updateNotification(helper.getActivity().getApplicationContext(), connectionResult, true);
                            return;
                        } else {
                            // A code-18 dialog or a user-facing code with no resolution intent
                            // ends here, reported as a resolution failure for the failing client
                            // id.
                            helper.onResolutionFailure(connectionResult, failedConnection.clientId);
                            return;
                        }
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    default:
                        // Codes 8 and 10 to 16, and any code not listed, are treated as not
                        // user-facing. The log line records the full result before failure is
                        // reported.
                        Log.w("BaseLifecycleHelper", "Not showing dialog since ConnectionResult is not user-facing: ".concat(String.valueOf(connectionResult)));
                        helper.onResolutionFailure(connectionResult, failedConnection.clientId);
                        return;
                }
            }
            // Kind 3 replays lifecycle callbacks in order for each state level reached. State 1
            // gives onCreate only, state 3 gives onCreate, onStart and onResume, state 4 adds
            // onStop, and state 0 runs nothing.
            case 3: {
                FragmentLifecycleState state = (FragmentLifecycleState) target;
                int currentState = state.state;
                LifecycleHelper helper = (LifecycleHelper) payload;
                // The nested bundle is read under the key ConnectionlessLifecycleHelper. A null
                // saved state gives onCreate(null).
                if (currentState > 0) helper.onCreate(state.savedState != null ? ((Bundle) state.savedState).getBundle("ConnectionlessLifecycleHelper") : null);
                if (state.state >= 2) {
                    // started is set before onStart, which is also the flag kind 2 checks before
                    // acting.
                    helper.started = true;
                    helper.onStart();
                }
                if (state.state >= 3) helper.onResume();
                if (state.state >= 4) helper.onStop();
                return;
            }
            // Kind 4 runs a delayed task after preparing the provider. When needsWorkerThread() is
            // true, it reposts this same runner to the scheduler and returns, and the later run
            // takes the else branch.
            case 4: {
                ((RuntimeProvider) payload).prepare();
                if (ThreadUtil.needsWorkerThread()) {
                    ((RuntimeProvider) payload).getScheduler().post(this);
                } else {
                    // scheduledTime is read before it is reset. A nonzero value means a schedule
                    // is pending, and resetting it to 0 before execute() makes a second run
                    // without rescheduling do nothing.
                    boolean wasScheduled = ((DelayedTask) target).scheduledTime != 0;
                    ((DelayedTask) target).scheduledTime = 0L;
                    if (wasScheduled) ((DelayedTask) target).execute();
                }
                return;
            }
            // Kind 5 runs on the worker thread. It puts the connection's package name in a Bundle
            // under package_name, sends it as transaction 1 through the referrer service and reads
            // a Bundle back.
            case 5: {
                ReferrerConnection ref = (ReferrerConnection) target;
                InstallReferrerReporter owner = ref.reporter;
                com.google.android.gms.internal.measurement.a0_2 referrerService = (com.google.android.gms.internal.measurement.a0_2) payload;
                MeasurementRuntime app = owner.measurementRuntime;
                WorkerScheduler scheduler = app.scheduler;
                MeasurementRuntime.requireActive(scheduler);
                scheduler.checkOnWorkerThread();
                Bundle params = new Bundle();
                params.putString("package_name", ref.packageName);
                try {
                    com.google.android.gms.internal.auth.a_2 service = (com.google.android.gms.internal.measurement.y_2) referrerService;
                    Parcel parcel = service.A();
                    com.google.android.gms.internal.measurement.x_2.c(parcel, params);
                    Parcel reply = service.B(parcel, 1);
                    Bundle response = (Bundle) com.google.android.gms.internal.measurement.x_2.a(reply, Bundle.CREATOR);
                    // The reply parcel is recycled once the Bundle has been read out of it.
                    reply.recycle();
                    // A null reply Bundle and any exception from the transaction are logged as
                    // errors, not rethrown from this block.
                    if (response == null) {
                        MeasurementLogger logger = app.logger;
                        MeasurementRuntime.requireActive(logger);
                        logger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementLogger logger = app.logger;
                    MeasurementRuntime.requireActive(logger);
                    String msg = e.getMessage();
                    logger.error.logArg(msg, "Exception occurred while retrieving the Install Referrer");
                }
                WorkerScheduler schedulerAfter = app.scheduler;
                MeasurementRuntime.requireActive(schedulerAfter);
                schedulerAfter.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            // Kind 6 performs the measurement runtime's startup on the worker thread. It builds
            // and initializes its components, fills in app identity, logs status, settles default
            // consent and records first open. When upload is possible it also reconciles stored
            // app ids and starts the first service work. Every path that returns sets
            // prefs.initializedFlag.
            case 6: {
                MeasurementRuntime runtime = (MeasurementRuntime) target;
                WorkerScheduler scheduler = runtime.scheduler;
                MeasurementRuntime.requireActive(scheduler);
                scheduler.checkOnWorkerThread();
                MeasurementConfig config = runtime.config;
                ((MeasurementRuntime) config.runtime).getClass();
                // Environment info, app identity, local database and service client are each
                // constructed, initialized and stored on the runtime in this order before utils
                // and prefs are initialized.
                EnvironmentInfo environmentInfo = new EnvironmentInfo(runtime);
                environmentInfo.initializeComponent();
                runtime.environmentInfo = environmentInfo;
                InitParams initParams = (InitParams) payload;
                AppIdentity identity = new AppIdentity(runtime, initParams.creationTime);
                identity.initialize();
                runtime.appIdentity = identity;
                LocalDatabase database = new LocalDatabase(runtime);
                database.initialize();
                runtime.localDatabase = database;
                MeasurementServiceClient serviceClient = new MeasurementServiceClient(runtime);
                serviceClient.initialize();
                runtime.serviceClient = serviceClient;
                StandardCodecHolder codec = runtime.utils;
                // codec.initialized is set at the end of this block, so running this case a second
                // time with the same runtime fails here.
                if (codec.initialized) throw new IllegalStateException("Can't initialize twice");
                codec.checkOnWorkerThread();
                SecureRandom random = new SecureRandom();
                long nextLong = random.nextLong();
                // A zero seed is drawn again once. A second zero is only logged and is still
                // stored as the seed.
                if (nextLong == 0) {
                    nextLong = random.nextLong();
                    if (nextLong == 0) {
                        MeasurementLogger codecLogger = ((MeasurementRuntime) codec.runtime).logger;
                        MeasurementRuntime.requireActive(codecLogger);
                        codecLogger.serviceWarning.log("Utils falling back to Random for random id");
                    }
                }
                codec.randomSeed.set(nextLong);
                MeasurementRuntime codecRuntime = (MeasurementRuntime) codec.runtime;
                // onComponentInitialized is called before the initialized flag is set, and is
                // later compared through the runtime's initialized component count.
                codecRuntime.onComponentInitialized();
                codec.initialized = true;
                MeasurementPrefs prefs = runtime.prefs;
                if (prefs.initialized) throw new IllegalStateException("Can't initialize twice");
                // Prefs use a private-mode (0) shared preferences file. has_been_opened is written
                // true the first time, so hasBeenOpened is false only on the first startup after
                // install or a data clear.
                SharedPreferences sharedPreferences = ((MeasurementRuntime) prefs.runtime).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                prefs.sharedPreferences = sharedPreferences;
                boolean hasBeenOpened = sharedPreferences.getBoolean("has_been_opened", false);
                prefs.hasBeenOpened = hasBeenOpened;
                if (!hasBeenOpened) {
                    SharedPreferences.Editor edit = prefs.sharedPreferences.edit();
                    edit.putBoolean("has_been_opened", true);
                    edit.apply();
                }
                // The period flag is clamped to at least 0 and must then be positive, so a zero or
                // negative flag fails checkArgument before the monitor is stored.
                long max = Math.max(0L, ((Long) Flags.HEALTH_MONITOR_PERIOD.get(null)).longValue());
                HealthMonitor healthMonitor = new HealthMonitor();
                healthMonitor.prefs = prefs;
                Preconditions.checkNotEmpty("health_monitor");
                Preconditions.checkArgument(max > 0);
                // All three keys share the health_monitor prefix, which keeps the monitor's stored
                // values together in the prefs file.
                healthMonitor.startKey = "health_monitor:start";
                healthMonitor.countKey = "health_monitor:count";
                healthMonitor.valueKey = "health_monitor:value";
                healthMonitor.maxAge = max;
                prefs.healthMonitor = healthMonitor;
                ((MeasurementRuntime) prefs.runtime).onComponentInitialized();
                prefs.initialized = true;
                AppIdentity appIdentity = runtime.appIdentity;
                if (appIdentity.initialized) throw new IllegalStateException("Can't initialize twice");
                MeasurementRuntime identityRuntime = (MeasurementRuntime) appIdentity.runtime;
                Context context = identityRuntime.context;
                String resourcePackage = identityRuntime.resourcePackage;
                String packageName = context.getPackageName();
                Context appContext = identityRuntime.context;
                PackageManager packageManager = appContext.getPackageManager();
                MeasurementLogger logger = identityRuntime.logger;
                String installer = "unknown";
                // Defaults remain when the package manager is null or a lookup fails. In that case
                // the identity gets version code Integer.MIN_VALUE and the name Unknown.
                int versionCode = Integer.MIN_VALUE;
                String versionName = "Unknown";
                String appName = "Unknown";
                if (packageManager == null) {
                    MeasurementRuntime.requireActive(logger);
                    AppIdWrapper appId = MeasurementLogger.safeAppId(packageName);
                    logger.error.logArg(appId, "PackageManager is null, app identity information might be inaccurate. appId");
                } else {
                    try {
                        installer = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        MeasurementRuntime.requireActive(logger);
                        AppIdWrapper appId = MeasurementLogger.safeAppId(packageName);
                        logger.error.logArg(appId, "Error retrieving app installer package name. appId");
                    }
                    // A null installer becomes manual_install and com.android.vending becomes an
                    // empty string. If getInstallerPackageName throws, installer keeps unknown.
                    if (installer == null) {
                        installer = "manual_install";
                    } else if ("com.android.vending".equals(installer)) {
                        installer = "";
                    }
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            // A null or empty application label is replaced by Unknown. Version
                            // name and code are taken only when package info is returned.
                            String label = TextUtils.isEmpty(applicationLabel) ? "Unknown" : applicationLabel.toString();
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                            appName = label;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        MeasurementRuntime.requireActive(logger);
                        AppIdWrapper appId = MeasurementLogger.safeAppId(packageName);
                        // appName is still Unknown in this log, because it is assigned only after
                        // a successful lookup.
                        logger.error.logArgs("Error retrieving package info. appId, appName", appId, appName);
                    }
                }
                appIdentity.packageName = packageName;
                appIdentity.installerPackage = installer;
                appIdentity.versionName = versionName;
                appIdentity.versionCode = versionCode;
                // The timestamp starts at 0 for each startup.
                appIdentity.timestamp = 0L;
                String providedAppId = identityRuntime.providedAppId;
                // A provided app id counts only when origin is am. It seeds adMobAppId below, but
                // a non-empty resource app id later overwrites adMobAppId with the admob_app_id
                // resource, which may be null.
                boolean useProvidedAppId = !TextUtils.isEmpty(providedAppId) && "am".equals(identityRuntime.origin);
                int collectionState = identityRuntime.getCollectionState();
                // The collection state here only picks a log line. 0 means enabled, 1 to 7 name
                // the setting that turned collection off, and any other value is logged as denied
                // storage consent.
                switch (collectionState) {
                    case 0:
                        MeasurementRuntime.requireActive(logger);
                        logger.verbose.log("App measurement collection enabled");
                        break;
                    case 1:
                        MeasurementRuntime.requireActive(logger);
                        logger.info.log("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        MeasurementRuntime.requireActive(logger);
                        logger.verbose.log("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        MeasurementRuntime.requireActive(logger);
                        logger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        MeasurementRuntime.requireActive(logger);
                        logger.info.log("App measurement disabled via the manifest");
                        break;
                    case 5:
                        MeasurementRuntime.requireActive(logger);
                        logger.verbose.log("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        MeasurementRuntime.requireActive(logger);
                        logger.warning.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        MeasurementRuntime.requireActive(logger);
                        logger.info.log("App measurement disabled via the global data collection setting");
                        break;
                    default:
                        MeasurementRuntime.requireActive(logger);
                        logger.info.log("App measurement disabled due to denied storage consent");
                        break;
                }
                appIdentity.gmpAppId = "";
                appIdentity.adMobAppId = "";
                if (useProvidedAppId) {
                    appIdentity.adMobAppId = providedAppId;
                }
                try {
                    String googleAppId = AppIdResolver.getGoogleAppId(appContext, resourcePackage);
                    // gmpAppId is normalized to an empty string when the resolver returns null or
                    // empty, so later isEmpty checks treat both the same.
                    appIdentity.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
                    if (!TextUtils.isEmpty(googleAppId)) {
                        Resources resources = appContext.getResources();
                        // When no resource package was configured, it is looked up from the
                        // context before resolving admob_app_id.
                        if (TextUtils.isEmpty(resourcePackage)) resourcePackage = AppIdResolver.getResourcePackage(appContext);
                        int identifier = resources.getIdentifier("admob_app_id", "string", resourcePackage);
                        String string = null;
                        // getIdentifier returns 0 when no such resource exists. A
                        // NotFoundException is swallowed, so string stays null in both cases.
                        if (identifier != 0) {
                            try {
                                string = resources.getString(identifier);
                            } catch (Resources.NotFoundException e) {
                            }
                        }
                        appIdentity.adMobAppId = string;
                    }
                    if (collectionState == 0) {
                        MeasurementRuntime.requireActive(logger);
                        logger.verbose.logArgs("App measurement enabled for app package, google app id", appIdentity.packageName, TextUtils.isEmpty(appIdentity.gmpAppId) ? appIdentity.adMobAppId : appIdentity.gmpAppId);
                    }
                } catch (IllegalStateException e) {
                    MeasurementRuntime.requireActive(logger);
                    AppIdWrapper appId = MeasurementLogger.safeAppId(packageName);
                    logger.error.logArgs("Fetching Google App Id failed with exception. appId", appId, e);
                }
                // safelistedEvents stays null unless the metadata key analytics.safelisted_events
                // names a string array resource.
                appIdentity.safelistedEvents = null;
                MeasurementConfig safelistedEventsGetter = identityRuntime.config;
                safelistedEventsGetter.getClass();
                Preconditions.checkNotEmpty("analytics.safelisted_events");
                BaseBundle meta = safelistedEventsGetter.getMetadata();
                MeasurementRuntime configRuntime = (MeasurementRuntime) safelistedEventsGetter.runtime;
                Integer num = null;
                if (meta == null) {
                    MeasurementLogger configLogger = configRuntime.logger;
                    MeasurementRuntime.requireActive(configLogger);
                    configLogger.error.log("Failed to load metadata: Metadata bundle is null");
                } else if (meta.containsKey("analytics.safelisted_events")) {
                    num = Integer.valueOf(meta.getInt("analytics.safelisted_events"));
                }
                List safelistedEvents = null;
                if (num != null) {
                    try {
                        // A missing metadata bundle, a missing key or a missing resource leaves
                        // the list null, with an error logged for the first and last.
                        String[] stringArray = configRuntime.context.getResources().getStringArray(num.intValue());
                        if (stringArray != null) safelistedEvents = Arrays.asList(stringArray);
                    } catch (Resources.NotFoundException e) {
                        MeasurementLogger configLogger = configRuntime.logger;
                        MeasurementRuntime.requireActive(configLogger);
                        configLogger.error.logArg(e, "Failed to load string array from metadata: resource not found");
                    }
                }
                if (safelistedEvents != null) {
                    // An empty list is ignored with a warning. Otherwise every name must pass
                    // isValidName, and the loop breaks at the first invalid one without assigning,
                    // so one bad name drops the whole list.
                    if (safelistedEvents.isEmpty()) {
                        MeasurementRuntime.requireActive(logger);
                        logger.warning.log("Safelisted event list is empty. Ignoring");
                    } else {
                        Iterator it = safelistedEvents.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                String eventName = (String) it.next();
                                StandardCodecHolder eventUtils = identityRuntime.utils;
                                MeasurementRuntime.requireNonNull(eventUtils);
                                if (!eventUtils.isValidName("safelisted event", eventName)) {
                                    break;
                                }
                            } else {
                                appIdentity.safelistedEvents = safelistedEvents;
                                break;
                            }
                        }
                    }
                }
                if (packageManager != null) {
                    // The instant app flag is 1 only when a package manager exists and the context
                    // is an instant app. Otherwise it is 0.
                    appIdentity.instantAppFlag = ImageUtils.isInstantApp(appContext) ? 1 : 0;
                } else {
                    appIdentity.instantAppFlag = 0;
                }
                identityRuntime.onComponentInitialized();
                appIdentity.initialized = true;
                MeasurementLogger runtimeLogger = runtime.logger;
                MeasurementRuntime.requireActive(runtimeLogger);
                LogChannel info = runtimeLogger.info;
                config.getVersion();
                info.logArg(74029L, "App measurement initialized, version");
                MeasurementRuntime.requireActive(runtimeLogger);
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = identity.getAppPackage();
                // Debug hints are logged only when no app id was provided. Faster debug mode is
                // reported on when the debug system property shown in the log equals this app's
                // package, and an empty package counts as off.
                if (TextUtils.isEmpty(runtime.providedAppId)) {
                    boolean debugApp;
                    if (TextUtils.isEmpty(appPackage)) {
                        debugApp = false;
                    } else {
                        debugApp = codecRuntime.config.getSystemProperty("debug.firebase.analytics.app").equals(appPackage);
                    }
                    if (debugApp) {
                        MeasurementRuntime.requireActive(runtimeLogger);
                        info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementRuntime.requireActive(runtimeLogger);
                        info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appPackage)));
                    }
                }
                MeasurementRuntime.requireActive(runtimeLogger);
                runtimeLogger.debug.log("Debug-level message logging enabled");
                // A mismatch between the expected and initialized component counts is only logged.
                // Startup continues and fullyInitialized is still set.
                int expectedCount = runtime.expectedComponentCount;
                AtomicInteger initializedCount = runtime.initializedComponentCount;
                if (expectedCount != initializedCount.get()) {
                    MeasurementRuntime.requireActive(runtimeLogger);
                    Integer expected = Integer.valueOf(expectedCount);
                    Integer actual = Integer.valueOf(initializedCount.get());
                    runtimeLogger.error.logArgs("Not all components initialized", expected, actual);
                }
                runtime.fullyInitialized = true;
                zzcl initArgs = initParams.initArgs;
                WorkerScheduler workerScheduler = runtime.scheduler;
                MeasurementRuntime.requireActive(workerScheduler);
                workerScheduler.checkOnWorkerThread();
                MeasurementRuntime.requireNonNull(prefs);
                ConsentSettings consent = prefs.getConsent();
                prefs.checkOnWorkerThread();
                SharedPreferences preferences = prefs.getPreferences();
                // consentSource starts at 100, the same default used when consent_source is
                // missing. Manifest default flags win when either is set and prefs allow source
                // -10.
                int consentSource = 100;
                int storedConsentSource = preferences.getInt("consent_source", 100);
                Object configOwner = config.runtime;
                Boolean adStorage = config.getBooleanFlag("google_analytics_default_allow_ad_storage");
                Boolean analyticsStorage = config.getBooleanFlag("google_analytics_default_allow_analytics_storage");
                long startTime = runtime.startTimeMillis;
                MeasurementFrontend frontend = runtime.frontend;
                ConsentSettings defaultConsent;
                // For example, only google_analytics_default_allow_ad_storage set to false gives
                // ConsentSettings(false, null) with source -10, provided canOverrideConsent(-10)
                // is true.
                if ((adStorage != null || analyticsStorage != null) && prefs.canOverrideConsent(-10)) {
                    defaultConsent = new ConsentSettings(adStorage, analyticsStorage);
                    consentSource = -10;
                } else if (!TextUtils.isEmpty(runtime.getAppIdentity().getGmpAppId())
                        && (storedConsentSource == 0 || storedConsentSource == 30 || storedConsentSource == 10 || storedConsentSource == 30 || storedConsentSource == 30 || storedConsentSource == 40)) {
                    MeasurementRuntime.requireInitialized(frontend);
                    frontend.setConsent(ConsentSettings.DEFAULT, -10, startTime);
                    defaultConsent = null;
                } else if (TextUtils.isEmpty(runtime.getAppIdentity().getGmpAppId()) && initArgs != null) {
                    Bundle consentBundle = initArgs.g;
                    if (consentBundle != null && prefs.canOverrideConsent(30)) {
                        defaultConsent = ConsentSettings.fromBundle(consentBundle);
                        if (!defaultConsent.equals(ConsentSettings.DEFAULT)) {
                            consentSource = 30;
                        } else {
                            defaultConsent = null;
                        }
                    } else {
                        defaultConsent = null;
                    }
                } else {
                    defaultConsent = null;
                }
                // A chosen default is recorded with its source and replaces the stored consent
                // that applyConsent then receives.
                if (defaultConsent != null) {
                    MeasurementRuntime.requireInitialized(frontend);
                    frontend.setConsent(defaultConsent, consentSource, startTime);
                    consent = defaultConsent;
                }
                MeasurementRuntime.requireInitialized(frontend);
                frontend.applyConsent(consent);
                j1_2 firstOpenTime = prefs.firstOpenTime;
                // The start time is logged as the first open and passed to firstOpenTime.h only
                // while firstOpenTime.g() returns 0.
                if (firstOpenTime.g() == 0L) {
                    MeasurementRuntime.requireActive(runtimeLogger);
                    Long firstOpen = startTime;
                    runtimeLogger.verbose.logArg(firstOpen, "Persisting first open");
                    firstOpenTime.h(startTime);
                }
                MeasurementRuntime.requireInitialized(frontend);
                InstallReferrerReporter reporter = frontend.referrerReporter;
                // The stored referrer state is cleared only when the reporter both finds its
                // service available and says it should report.
                if (reporter.isServiceAvailable() && reporter.shouldReport()) {
                    MeasurementPrefs reporterPrefs = reporter.measurementRuntime.prefs;
                    MeasurementRuntime.requireNonNull(reporterPrefs);
                    reporterPrefs.referrerState.set(null);
                }
                // If uploading is impossible but measurement is enabled, each missing prerequisite
                // is logged, followed by a final error. The checks cover both permissions and, for
                // a non-instant app that is not package-side, the receiver and service
                // registrations.
                if (!runtime.canUpload()) {
                    if (runtime.isEnabled()) {
                        MeasurementRuntime.requireNonNull(codec);
                        if (!codec.hasPermission("android.permission.INTERNET")) {
                            MeasurementRuntime.requireActive(runtimeLogger);
                            runtimeLogger.error.log("App is missing INTERNET permission");
                        }
                        if (!codec.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementRuntime.requireActive(runtimeLogger);
                            runtimeLogger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context runtimeContext = runtime.context;
                        if (!PackageManagerWrapper.from(runtimeContext).isCallerInstantApp() && !config.isPackageSide()) {
                            if (!StandardCodecHolder.isReceiverEnabled(runtimeContext)) {
                                MeasurementRuntime.requireActive(runtimeLogger);
                                runtimeLogger.error.log("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!StandardCodecHolder.isServiceEnabled(runtimeContext)) {
                                MeasurementRuntime.requireActive(runtimeLogger);
                                runtimeLogger.error.log("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementRuntime.requireActive(runtimeLogger);
                        runtimeLogger.error.log("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    // This is the upload path. Stored app ids are reconciled first, and the check
                    // is skipped only when both the gmp and the admob app id are empty.
                    ComponentBase codecComponent = codec;
                    boolean missingGmpAppId = TextUtils.isEmpty(runtime.getAppIdentity().getGmpAppId());
                    StringPref instanceIdPref = prefs.instanceIdPref;
                    appIdCheck: {
                        if (missingGmpAppId) {
                            AppIdentity currentIdentity = runtime.getAppIdentity();
                            currentIdentity.checkInitialized();
                            if (TextUtils.isEmpty(currentIdentity.adMobAppId)) {
                                break appIdCheck;
                            }
                        }
                        MeasurementRuntime.requireNonNull(codecComponent);
                        String gmpAppId = runtime.getAppIdentity().getGmpAppId();
                        prefs.checkOnWorkerThread();
                        String storedGmpAppId = prefs.getPreferences().getString("gmp_app_id", null);
                        AppIdentity checkedIdentity = runtime.getAppIdentity();
                        checkedIdentity.checkInitialized();
                        String adMobAppId = checkedIdentity.adMobAppId;
                        prefs.checkOnWorkerThread();
                        // When appIdChanged reports a change, all prefs are cleared except
                        // measurement_enabled, which is read first and written back if present. A
                        // stored false survives the clear as false.
                        if (StandardCodecHolder.appIdChanged(gmpAppId, storedGmpAppId, adMobAppId, prefs.getPreferences().getString("admob_app_id", null))) {
                            MeasurementRuntime.requireActive(runtimeLogger);
                            runtimeLogger.info.log("Rechecking which service to use due to a GMP App Id change");
                            prefs.checkOnWorkerThread();
                            prefs.checkOnWorkerThread();
                            Boolean measurementEnabled;
                            if (prefs.getPreferences().contains("measurement_enabled")) {
                                measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
                            } else {
                                measurementEnabled = null;
                            }
                            SharedPreferences.Editor clearEditor = prefs.getPreferences().edit();
                            clearEditor.clear();
                            clearEditor.apply();
                            if (measurementEnabled != null) {
                                prefs.checkOnWorkerThread();
                                SharedPreferences.Editor enabledEditor = prefs.getPreferences().edit();
                                enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                enabledEditor.apply();
                            }
                            // Local data, the service binding, first open time and the stored
                            // instance id are also reset, so nothing collected under the old id
                            // carries over.
                            runtime.getLocalStore().clearData();
                            runtime.serviceClient.resetService();
                            runtime.serviceClient.disconnect();
                            firstOpenTime.h(startTime);
                            instanceIdPref.set(null);
                        }
                        // The current ids are written back on every upload-path startup, so the
                        // next startup compares against them.
                        String newGmpAppId = runtime.getAppIdentity().getGmpAppId();
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor gmpEditor = prefs.getPreferences().edit();
                        gmpEditor.putString("gmp_app_id", newGmpAppId);
                        gmpEditor.apply();
                        AppIdentity latestIdentity = runtime.getAppIdentity();
                        latestIdentity.checkInitialized();
                        String newAdMobAppId = latestIdentity.adMobAppId;
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor adMobEditor = prefs.getPreferences().edit();
                        adMobEditor.putString("admob_app_id", newAdMobAppId);
                        adMobEditor.apply();
                    }
                    // Without analytics storage consent the stored instance id is set to null
                    // before it is read, so the frontend caches null.
                    if (!prefs.getConsent().isGranted(zzah.ANALYTICS_STORAGE)) {
                        instanceIdPref.set(null);
                    }
                    MeasurementRuntime.requireInitialized(frontend);
                    String instanceId = instanceIdPref.get();
                    frontend.cachedInstanceId.set(instanceId);
                    ((a6_2) z5_2.b.a.a()).getClass();
                    // When the feature flag is on but the remote config class cannot be loaded, a
                    // non-empty stored rollout state is cleared with a warning.
                    if (config.isFeatureEnabled(null, Flags.REMOTE_CONFIG_CHECK)) {
                        MeasurementRuntime.requireNonNull(codecComponent);
                        try {
                            ((MeasurementRuntime) codecComponent.runtime).context.getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e) {
                            StringPref rolloutState = prefs.rolloutState;
                            if (!TextUtils.isEmpty(rolloutState.get())) {
                                MeasurementRuntime.requireActive(runtimeLogger);
                                runtimeLogger.serviceWarning.log("Remote config removed with active feature rollouts");
                                rolloutState.set(null);
                            }
                        }
                    }
                    // With neither app id, startup sets prefs initialized and returns before
                    // enabling, session or service work.
                    if (TextUtils.isEmpty(runtime.getAppIdentity().getGmpAppId())) {
                        AppIdentity finalIdentity = runtime.getAppIdentity();
                        finalIdentity.checkInitialized();
                        if (TextUtils.isEmpty(finalIdentity.adMobAppId)) {
                            prefs.initializedFlag.set(true);
                            return;
                        }
                    }
                    boolean enabled = runtime.isEnabled();
                    SharedPreferences storedPreferences = prefs.sharedPreferences;
                    // Deferred collection is derived only when neither prefs nor config hold an
                    // explicit setting. Enabled true stores false, and enabled false stores true.
                    if ((storedPreferences == null ? true : !storedPreferences.contains("deferred_analytics_collection")) && !config.hasDeferredCollectionSetting()) {
                        prefs.setDeferredCollection(!enabled);
                    }
                    if (enabled) {
                        MeasurementRuntime.requireInitialized(frontend);
                        frontend.onEnabled();
                    }
                    SessionManager sessionManager = runtime.sessionManager;
                    MeasurementRuntime.requireInitialized(sessionManager);
                    // The session tracker starts, then the app instance id is fetched into a new
                    // reference that nothing else keeps.
                    sessionManager.activityTracker.onAppStart();
                    runtime.getServiceClient().fetchAppInstanceId(new AtomicReference<>());
                    MeasurementServiceClient client = runtime.getServiceClient();
                    Bundle defaultParams = prefs.defaultEventParams.getBundle();
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    // App metadata is built with false, and the default event params from prefs
                    // are sent with it through the service client.
                    zzq appMetadata = client.buildAppMetadata(false);
                    client.runWithService(new ServiceCallRunnable(client, appMetadata, defaultParams));
                }
                prefs.initializedFlag.set(true);
                return;
            }
            // Kind 7 applies a conditional property from payload. When conditional.c.W() returns
            // null the property is removed, otherwise it is set. In both cases nothing happens
            // unless the service has metadata for conditional.a.
            case 7: {
                ServiceBinderHandler binderHandler = (ServiceBinderHandler) target;
                binderHandler.service.ensureInitialized();
                zzac conditional = (zzac) payload;
                if (conditional.c.W() == null) {
                    MeasurementService service = binderHandler.service;
                    service.getClass();
                    String appId = conditional.a;
                    Preconditions.checkNotNull(appId);
                    zzq metadata = service.getAppMetadata(appId);
                    if (metadata != null) {
                        service.removeConditionalProperty(conditional, metadata);
                        return;
                    }
                    return;
                }
                MeasurementService service = binderHandler.service;
                service.getClass();
                String appId = conditional.a;
                Preconditions.checkNotNull(appId);
                zzq metadata = service.getAppMetadata(appId);
                if (metadata != null) {
                    service.setConditionalProperty(conditional, metadata);
                    return;
                }
                return;
            }
            // Kind 8: payload is the frontend and target the new instance id. The id is always
            // stored.
            case 8: {
                ComponentBase frontend = (MeasurementFrontend) payload;
                AppIdentity identity = ((MeasurementRuntime) frontend.runtime).getAppIdentity();
                boolean changed = false;
                // The change hook runs only when a non-null previous id differs from the new one.
                // A first assignment from null or an identical id does not trigger it.
                if (identity.instanceId != null && !identity.instanceId.equals(target)) {
                    changed = true;
                }
                identity.instanceId = (String) target;
                if (changed) {
                    ((MeasurementRuntime) frontend.runtime).getAppIdentity().onInstanceIdChanged();
                    return;
                }
                return;
            }
            // Kind 9: target is the frontend and payload the result receiver. A session id is
            // returned only when the session flag is on, analytics storage is granted, the session
            // is unexpired at the current time and the stored id is nonzero.
            case 9: {
                ComponentBase frontend = (MeasurementFrontend) target;
                SessionManager sessionManager = ((MeasurementRuntime) frontend.runtime).sessionManager;
                MeasurementRuntime.requireInitialized(sessionManager);
                ((e7_2) d7_2.b.a.a()).getClass();
                MeasurementRuntime sessionRuntime = (MeasurementRuntime) sessionManager.runtime;
                Long sessionId = null;
                if (sessionRuntime.config.isFeatureEnabled(null, Flags.SESSION_ID_ENABLED)) {
                    MeasurementPrefs prefs = sessionRuntime.prefs;
                    MeasurementRuntime.requireNonNull(prefs);
                    if (!prefs.getConsent().isGranted(zzah.ANALYTICS_STORAGE)) {
                        MeasurementRuntime.requireActive(sessionRuntime.logger);
                        sessionRuntime.logger.warning.log("Analytics storage consent denied; will not get session id");
                    } else {
                        MeasurementRuntime.requireNonNull(prefs);
                        sessionRuntime.clock.getClass();
                        // The current wall-clock time decides expiry. An expired session sends
                        // null even if an id is still stored.
                        if (!prefs.isSessionExpired(System.currentTimeMillis())) {
                            MeasurementRuntime.requireNonNull(prefs);
                            if (prefs.sessionIdPref.g() != 0) {
                                MeasurementRuntime.requireNonNull(prefs);
                                sessionId = Long.valueOf(prefs.sessionIdPref.g());
                            }
                        }
                    }
                } else {
                    MeasurementRuntime.requireActive(sessionRuntime.logger);
                    sessionRuntime.logger.warning.log("getSessionId has been disabled.");
                }
                MeasurementRuntime frontendRuntime = (MeasurementRuntime) frontend.runtime;
                j0_2 resultReceiver = (j0_2) payload;
                // A found id is sent through the utils helper. Every other case calls j(null) on
                // the receiver, and a RemoteException there is logged, not thrown.
                if (sessionId != null) {
                    StandardCodecHolder utils = frontendRuntime.utils;
                    MeasurementRuntime.requireNonNull(utils);
                    utils.sendLong(resultReceiver, sessionId);
                } else {
                    try {
                        resultReceiver.j(null);
                    } catch (RemoteException e) {
                        MeasurementLogger frontendLogger = frontendRuntime.logger;
                        MeasurementRuntime.requireActive(frontendLogger);
                        frontendLogger.error.logArg(e, "getSessionId failed with exception");
                    }
                }
                return;
            }
            // Kind 10: passes payload through as the enabled Boolean together with true. A null
            // payload is passed on as is.
            case 10:
                ((MeasurementFrontend) target).setMeasurementEnabled((Boolean) payload, true);
                return;
            // Kind 11 sends the current screen to the bound service. Without a bound service the
            // update is logged and dropped.
            case 11: {
                MeasurementServiceClient client = (MeasurementServiceClient) target;
                IMeasurementService service = client.service;
                MeasurementRuntime clientRuntime = (MeasurementRuntime) client.runtime;
                if (service == null) {
                    MeasurementLogger clientLogger = clientRuntime.logger;
                    MeasurementRuntime.requireActive(clientLogger);
                    clientLogger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screen = (ScreenInfo) payload;
                    if (screen == null) {
                        // A null screen is sent as id 0 with null name and class. onServiceUsed is
                        // called only after a send that did not throw.
                        service.setCurrentScreen(0L, null, null, clientRuntime.context.getPackageName());
                    } else {
                        service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, clientRuntime.context.getPackageName());
                    }
                    client.onServiceUsed();
                    return;
                } catch (RemoteException e) {
                    MeasurementLogger clientLogger = ((MeasurementRuntime) client.runtime).logger;
                    MeasurementRuntime.requireActive(clientLogger);
                    clientLogger.error.logArg(e, "Failed to send current screen to the service");
                    return;
                }
            }
            // Kind 12 forwards the disconnected component name to the client's static handler,
            // with the client taken from the connection handler.
            case 12:
                MeasurementServiceClient.onServiceDisconnected(((ServiceConnectionHandler) target).client, (ComponentName) payload);
                return;
            case 13:
                queueRunnable();
                return;
            case 14:
                setEventInterceptor();
                return;
            case 15:
                postLiveDataResult();
                return;
            case 16:
                releaseWaiter();
                return;
            case 17:
                releaseWaiterAndRemove();
                return;
            case 18:
                runLoggedTask();
                return;
            case 19:
                scheduleWork();
                return;
            case 20:
                completeContinuation();
                return;
            case 21:
                chainContinuation();
                return;
            case 22:
                notifyComplete();
                return;
            case 23:
                notifySuccess();
                return;
            case 24:
                chainContinuationOnSuccess();
                return;
            case 25:
                callAndSetResult();
                return;
            case 26:
                deliverResolveResult();
                return;
            case 27:
                deliverResolveError();
                return;
            case 28:
                notifyObservers();
                return;
            // Any other kind takes the URL from the object returned by SafeGetUrl.a and stores it
            // with setUrl. It then counts down the latch in payload so a thread waiting on it can
            // continue. If getting the URL throws, the latch is not released.
            default: {
                SafeGetUrl safeGetUrl = (SafeGetUrl) target;
                safeGetUrl.setUrl(SafeGetUrl.a(safeGetUrl).getUrl());
                ((CountDownLatch) payload).countDown();
                return;
            }
        }
    }
}
