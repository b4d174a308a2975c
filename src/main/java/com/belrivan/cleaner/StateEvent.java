package com.belrivan.cleaner;

// Tells RuLocalService that a screen came to the front.
public class StateEvent {
}
