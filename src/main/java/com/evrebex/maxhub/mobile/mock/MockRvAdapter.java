/*
 * Builds a receiver list adapter prefilled with ten made-up records, so the list can be shown
 * without real devices.
 */
package com.evrebex.maxhub.mobile.mock;

import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.mobile.modules.devices.EntranceConstract;
import com.evrebex.maxhub.mobile.modules.devices.view.ReceiverListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MockRvAdapter {

    public static ReceiverListAdapter getInstance(EntranceConstract.Presenter presenter) {
        List<ReceiverRecord> records = genMockRecords();
        ReceiverListAdapter adapter = new ReceiverListAdapter(null);
        adapter.update(records);
        return adapter;
    }

    private static List<ReceiverRecord> genMockRecords() {

        List<ReceiverRecord> records = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // Ports run from 9000 to 9009 and the name suffix from 0 to 9; each record takes the
            // current time when it is created.
            ReceiverRecord record = new ReceiverRecord("192.168.54.1", 9000 + i, "Maxuhb-00" + i, "12345678", System.currentTimeMillis(), "?mh2=");
            records.add(record);
        }

        return records;
    }
}
