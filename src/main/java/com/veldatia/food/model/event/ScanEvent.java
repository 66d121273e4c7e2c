/*
 * Carries one string code, set at construction, in a public mutable field.
 */
package com.veldatia.food.model.event;

public class ScanEvent {

    public String code;

    public ScanEvent(String code) {
        this.code = code;
    }

}
