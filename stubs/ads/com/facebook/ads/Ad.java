// Stand-in for the ad service's SDK (not rebuilt): an ad that a listener hears about.
package com.facebook.ads;

public interface Ad {
}
