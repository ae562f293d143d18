package com.youview.tinydnssd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for tiny-dnssd, which is not served: what a resolved service is made of.
 */
public class MDNSDiscover {

    private MDNSDiscover() {
    }

    /** A resolved service: its address record, its service record and its text record. */
    public static class Result {
        public A a;
        public SRV srv;
        public TXT txt;
    }

    public static class A {
        public String fqdn;
        public String ipaddr;
    }

    public static class SRV {
        /** The host the service runs on, such as "ROOM-859.local." */
        public String fqdn;
        public int port;
    }

    public static class TXT {
        public String fqdn;
        public Map<String, String> dict = new HashMap<>();
    }
}
