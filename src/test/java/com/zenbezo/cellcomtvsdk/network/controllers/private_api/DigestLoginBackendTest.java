package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbezo.cellcomtvsdk.SdkTestBase;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.exceptions.DigistUnSuccessfulException;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The login's first private call, as LoginFragment makes it: the local backend checks the digest against the subscriber's password. */
public class DigestLoginBackendTest extends SdkTestBase {

    @Test
    public void rightPasswordListsTheSubscribersDevicesAndAWrongOneIsRefused() {
        Answer<List<CTVDevice>> right = new Answer<>();
        new CTVGetDevicesController(USER, PASSWORD).setListener(right).start();
        List<String> ids = new ArrayList<>();
        for (CTVDevice d : right.await().response.getResponse()) ids.add(d.getDeviceId());
        assertEquals(List.of("dev-0101", "dev-0102"), ids);

        CTVSessionManager.getInstance().resetAuth();
        Answer<List<CTVDevice>> wrong = new Answer<>();
        new CTVGetDevicesController(USER, "Viewer#2025").setListener(wrong).start();
        assertTrue(String.valueOf(wrong.await().error), wrong.error instanceof DigistUnSuccessfulException);
    }
}
