package com.telvorix.app.util;

import android.support.v4.app.Fragment;

import com.google.gson.internal.$Gson$Preconditions;

public class FragmentHelper {

    public static void addFragment(@android.support.annotation.z android.support.v4.app.ab fragmentManager,
                                   @android.support.annotation.z Fragment fragment, int containerViewId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);

        android.support.v4.app.ah transaction = fragmentManager.a();
        transaction.b(containerViewId, fragment);
        transaction.h();
    }
}
