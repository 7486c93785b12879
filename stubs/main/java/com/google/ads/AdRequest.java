// Stand-in for the ad SDK's ad request (the ad service is not rebuilt): it asks for nothing.
package com.google.ads;

public class AdRequest {
}
