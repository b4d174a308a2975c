/*
 * Empty class with only a no-argument constructor, holding no state or behavior.
 */
package com.belrivan.cleaner;

public class ReservedTypeA {
    public ReservedTypeA() {
    }
}
