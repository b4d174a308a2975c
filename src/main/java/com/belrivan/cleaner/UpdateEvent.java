package com.belrivan.cleaner;

// Asks RuLocalService to update.
public class UpdateEvent {
}
