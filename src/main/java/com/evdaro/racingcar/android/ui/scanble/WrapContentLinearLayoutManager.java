/*
 * A vertical, non-reversed LinearLayoutManager whose layout pass catches IndexOutOfBoundsException
 * from RecyclerView. It writes a fixed message to the app logger and to Crashlytics and does not
 * rethrow, so that error doesn't crash the app.
 */
package com.evdaro.racingcar.android.ui.scanble;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.download.RcLogger;
import kotlin.jvm.internal.Intrinsics;

public final class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");

        // If the exception fires, this layout pass stops partway and the children keep whatever
        // state it reached until the next layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            RcLogger.instance.logError("WrapContentLinearLayoutManager meet a IOOBE in RecyclerView");
            FirebaseCrashlytics.getInstance().log("WrapContentLinearLayoutManager meet a IOOBE in RecyclerView");
        }

    }
}
