/*
 * Keeps the services in the order they were added; adding one first builds its native part, and
 * their names, in that order, are what Crcp.connect offers the panel.
 */
package com.evrebex.maxhub.crcp;

import java.util.ArrayList;
import java.util.List;

/**
 * The services that a Crcp endpoint offers.
 */
public class ServiceManager {
    private final List<Service> mServices = new ArrayList<>();

    public void addService(Service service) {
        service.attach();
        mServices.add(service);
    }

    List<String> getServiceNames() {
        List<String> names = new ArrayList<>();
        for (Service service : mServices) {
            names.add(service.getServiceName());
        }
        return names;
    }
}
