/*
 * Swaps a fragment into an activity's container view, replacing whatever that container already
 * holds; a null fragment or null manager makes the call do nothing.
 */
package com.evrebex.maxhub.mobile.common.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int id) {
        if (fragment == null || fragmentManager == null) {
            return;
        }

        //开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not by the time this method returns.
        transaction.commit();
    }
}
