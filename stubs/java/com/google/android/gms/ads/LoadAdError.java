// Stand-in for the AdMob SDK's load error type.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
