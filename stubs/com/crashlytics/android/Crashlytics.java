package com.crashlytics.android;

/**
 * Stand-in for the crash-report service's kit: the app only creates it and hands it to
 * AnalyticsInitializer, which logs it. Nothing is sent anywhere.
 */
public class Crashlytics {
}
