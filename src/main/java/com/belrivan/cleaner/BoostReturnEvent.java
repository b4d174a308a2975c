/*
 * Carries no data; posting an instance is itself the signal.
 */
package com.belrivan.cleaner;

public class BoostReturnEvent {
    public BoostReturnEvent() {
    }
}
