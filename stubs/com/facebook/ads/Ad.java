// Stand-in for the Facebook Audience Network ad SDK: there is no ad network here.
package com.facebook.ads;

/**
 * An ad, as handed to the listener's callbacks.
 */
public interface Ad {
}
