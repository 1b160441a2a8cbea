/*
 * Declares an empty class with no fields or methods.
 */
package com.velmerel.p2501;

public class JavaConst {
}
