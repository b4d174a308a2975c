package com.belrivan.cleaner;

// Posted when RuLocalService has been created.
public class ServiceCreatedEvent {
}
