/*
 * Implements the photo monitor service with no behaviour: init ignores its listener and
 * browse-stop sends nothing.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror;

import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;

public class NewPhotoMonitorService implements PhotoMonitor.Service {

    @Override
    public void init(PhotoMonitor.Listener listener) {

    }

    @Override
    public void sendPhotoBrowseStop() {

    }
}
