/*
 * Empty class with only a no-argument constructor and no fields or methods.
 */
package com.belrivan.cleaner;

public class ReservedTypeB {
    public ReservedTypeB() {
    }
}
