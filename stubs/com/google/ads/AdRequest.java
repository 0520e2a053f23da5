package com.google.ads;

/** Stand-in for AdMob's ad request: carries nothing. */
public class AdRequest {}
