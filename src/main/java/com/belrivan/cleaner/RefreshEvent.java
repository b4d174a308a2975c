package com.belrivan.cleaner;

// Asks RuLocalService to refresh.
public class RefreshEvent {
}
