// Stand-in for the old AdMob SDK, which is not served: only what the app calls.
package com.google.ads;

public interface Ad {
}
