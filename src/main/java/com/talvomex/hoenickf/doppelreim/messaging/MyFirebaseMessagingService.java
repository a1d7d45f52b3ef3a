/*
 * Empty subclass of the Firebase messaging service; it overrides no callbacks, so inherited
 * behavior applies.
 */
package com.talvomex.hoenickf.doppelreim.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
