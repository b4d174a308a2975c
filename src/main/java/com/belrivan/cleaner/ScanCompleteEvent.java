package com.belrivan.cleaner;

// Posted when the junk scan has been stopped.
public class ScanCompleteEvent {
}
