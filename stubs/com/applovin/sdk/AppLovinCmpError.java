// Stand-in for the AppLovin MAX SDK: an error of its consent flow (the stand-in's flow reports none).
package com.applovin.sdk;

public class AppLovinCmpError {
}
