// Stand-in for the AdMob SDK's error type.
package com.google.android.gms.ads;

public class AdError {
}
