package com.belrivan.cleaner;

// Asks RuLocalService to sync.
public class SyncEvent {
}
