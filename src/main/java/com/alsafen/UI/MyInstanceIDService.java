/*
 * Adds nothing; all token-refresh handling is inherited from InstanceIDListenerService.
 */
package com.alsafen.UI;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDService extends InstanceIDListenerService{
}
