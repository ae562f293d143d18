package com.youview.tinydnssd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Stand-in for tiny-dnssd's resolver, which is not served: it hands on to JmDNS. It browses a
 * service type on the loopback address, resolves what it finds, and tells the listener, on the
 * main thread and at most once per debounce period, of all services found so far.
 */
public class DiscoverResolver {
    private static final String TAG = "DiscoverResolver";

    public interface Listener {
        void onServicesChanged(Map<String, MDNSDiscover.Result> services);
    }

    private final String mType;
    private final Listener mListener;
    private final int mDebounceMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, MDNSDiscover.Result> mServices = new HashMap<>();
    private JmDNS mJmDNS;
    private boolean mPosted;

    public DiscoverResolver(Context context, String type, Listener listener, int debounceMillis) {
        mType = type.endsWith("local.") ? type : type + "local.";
        mListener = listener;
        mDebounceMillis = debounceMillis;
    }

    public synchronized void start() {
        if (mJmDNS != null) {
            return;
        }
        new Thread(() -> {
            try {
                // This JmDNS instance is bound to the loopback address, so it finds only services
                // announced on that interface, whereas tiny-dnssd's resolver discovers services
                // through Android's NsdManager on the device's network.
                JmDNS jmDNS = JmDNS.create(InetAddress.getLoopbackAddress(), "phone");
                synchronized (DiscoverResolver.this) {
                    mJmDNS = jmDNS;
                }
                jmDNS.addServiceListener(mType, mServiceListener);
            } catch (IOException e) {
                Log.w(TAG, "mDNS can't start: " + e);
            }
        }, "mdns-discover").start();
    }

    public synchronized void stop() {
        JmDNS jmDNS = mJmDNS;
        mJmDNS = null;
        mHandler.removeCallbacksAndMessages(null);
        mPosted = false;
        if (jmDNS != null) {
            new Thread(() -> {
                try {
                    jmDNS.close();
                } catch (IOException e) {
                    Log.w(TAG, "mDNS close: " + e);
                }
            }, "mdns-close").start();
        }
    }

    private final ServiceListener mServiceListener = new ServiceListener() {
        @Override
        public void serviceAdded(ServiceEvent event) {
            JmDNS jmDNS = mJmDNS;
            if (jmDNS != null) {
                jmDNS.requestServiceInfo(event.getType(), event.getName(), true);
            }
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            synchronized (DiscoverResolver.this) {
                mServices.remove(event.getName());
            }
            changed();
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            Inet4Address[] addresses = info.getInet4Addresses();
            MDNSDiscover.Result result = new MDNSDiscover.Result();
            result.srv = new MDNSDiscover.SRV();
            result.srv.fqdn = info.getServer();
            result.srv.port = info.getPort();
            if (addresses.length > 0) {
                result.a = new MDNSDiscover.A();
                result.a.fqdn = info.getServer();
                result.a.ipaddr = addresses[0].getHostAddress();
            }
            result.txt = new MDNSDiscover.TXT();
            result.txt.fqdn = info.getQualifiedName();
            Enumeration<String> names = info.getPropertyNames();
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                result.txt.dict.put(name, info.getPropertyString(name));
            }
            synchronized (DiscoverResolver.this) {
                mServices.put(event.getName(), result);
            }
            changed();
        }
    };

    private synchronized void changed() {
        if (mPosted || mJmDNS == null) {
            return;
        }
        mPosted = true;
        mHandler.postDelayed(() -> {
            Map<String, MDNSDiscover.Result> services;
            synchronized (DiscoverResolver.this) {
                mPosted = false;
                services = new HashMap<>(mServices);
            }
            mListener.onServicesChanged(services);
        }, mDebounceMillis);
    }
}
