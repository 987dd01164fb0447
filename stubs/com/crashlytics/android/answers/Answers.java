package com.crashlytics.android.answers;

/**
 * Stand-in for the usage-report service's kit: the app only creates it and hands it to
 * AnalyticsInitializer, which logs it. Nothing is sent anywhere.
 */
public class Answers {
}
