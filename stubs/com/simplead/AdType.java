/*
 * Stand-in for the self-promotion ad library (not served here): the ad formats.
 */
package com.simplead;

public enum AdType {
    RECTANGLE
}
