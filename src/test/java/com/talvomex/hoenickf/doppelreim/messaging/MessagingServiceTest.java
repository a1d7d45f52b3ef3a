/*
 * Checks that the manifest registers MyFirebaseMessagingService as the one service in this package
 * for the Firebase messaging event action, and that an instance built by Robolectric returns a
 * binder for that intent.
 */
package com.talvomex.hoenickf.doppelreim.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    @Test
    public void serviceIsRegisteredForMessagesAndBinds() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so services of other packages are not counted.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
        assertNotNull(service.onBind(event));
    }
}
