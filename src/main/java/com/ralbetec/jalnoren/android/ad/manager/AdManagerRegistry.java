/*
 * Tracks the ad managers a presenter has started, plus one RxJava Disposable, so teardown can
 * cancel the pending config request and release every manager. Managers are added before init and
 * removed when they report a reload, and null is ignored in both cases.
 */
package com.ralbetec.jalnoren.android.ad.manager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AdManagerRegistry {

    private List<AdManagerInterface> managers;
    private Disposable disposable;
    private boolean released = false;


    public AdManagerRegistry() {
        managers = new ArrayList<>();
    }

    public Disposable getDisposable() {
        return disposable;
    }

    /**
     * Holds a single subscription, so a new one overwrites the previous one without disposing it.
     */
    public void setDisposable(Disposable d) {
        disposable = d;
    }

    public void addManager(AdManagerInterface manager) {
        if (manager != null) {
            managers.add(manager);
        }
    }

    public void removeManager(AdManagerInterface manager) {
        if (manager != null) {
            if (managers.contains(manager)) {
                managers.remove(manager);
            }
        }
    }

    /**
     * Calls release on each registered manager but keeps the list, so a repeat call releases the
     * same managers again.
     */
    public void releaseAll() {
        released = true;
        for (AdManagerInterface manager : managers) {
            manager.release();
        }
    }
}
