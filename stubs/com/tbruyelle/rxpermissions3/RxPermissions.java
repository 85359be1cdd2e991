/*
 * Stand-in for com.tbruyelle.rxpermissions3.RxPermissions (com.github.tbruyelle:rxpermissions, served by
 * JitPack only, which this build cannot reach): requests runtime permissions through a headless
 * RxPermissionsFragment and emits one Permission per name, in the order asked, or one for them all.
 */
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();
    static final Object TRIGGER = new Object();

    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * With no permissions nothing is asked and no Permission comes out, so requestEachCombined
     * emits one granted Permission; RxPermissions throws IllegalArgumentException instead.
     */
    public <T> ObservableTransformer<T, Permission> ensureEach(String... permissions) {
        return upstream -> upstream.flatMap(trigger -> request(permissions));
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.just(TRIGGER).compose(ensureEach(permissions));
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(list -> new Permission(String.join(", ", permissions),
                list.stream().allMatch(p -> p.granted),
                list.stream().anyMatch(p -> p.shouldShowRequestPermissionRationale))).toObservable();
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    private Observable<Permission> request(String[] permissions) {
        RxPermissionsFragment fragment = fragment();
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            // A policy-revoked permission is requested like any other here; RxPermissions answers
            // it at once as denied.
            if (fragment.isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
            } else {
                PublishSubject<Permission> subject = fragment.subjectFor(permission);
                unrequested.add(permission);
                results.add(subject);
            }
        }
        if (!unrequested.isEmpty()) {
            fragment.request(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(results));
    }
}
