/*
 * An empty class with no fields or methods.
 */
package com.Zalronex;

public class CCLabelTTF{
}
