package com.zenbezo.cellcomtvsdk.interfaces;

/**
 * An SDK error kind that carries its error number as text.
 */
public interface CTVError {

    String getString();
}
