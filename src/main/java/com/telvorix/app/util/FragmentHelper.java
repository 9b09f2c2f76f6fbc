/*
 * Puts a fragment into a container view in one transaction, after checking both arguments with
 * Gson's internal precondition helper, which throws on null.
 */
package com.telvorix.app.util;

import android.support.v4.app.Fragment;

import com.google.gson.internal.$Gson$Preconditions;

public class FragmentHelper {

    public static void addFragment(@android.support.annotation.NonNull android.support.v4.app.FragmentManager fragmentManager,
                                   @android.support.annotation.NonNull Fragment fragment, int containerViewId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);

        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragments already added to that container; commit schedules the
        // transaction to run later on the main thread rather than immediately.
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }
}
