/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.sy.app.viewutils;

class UnusedHolder {
}
