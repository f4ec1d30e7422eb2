/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sy.app.account;

class Placeholder {
}
