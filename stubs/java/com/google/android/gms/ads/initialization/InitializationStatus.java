// Stand-in for the AdMob SDK's initialisation status: nothing to report without an ad service.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
