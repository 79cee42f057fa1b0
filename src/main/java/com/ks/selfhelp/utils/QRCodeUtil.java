/*
 * Declares an empty class with no fields or methods.
 */
package com.ks.selfhelp.utils;

public class QRCodeUtil {
}
