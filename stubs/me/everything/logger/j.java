// Stand-in for the EverythingMe android-logger cache target type (me.everything.logger.j in the
// obfuscated build the app uses).
package me.everything.logger;

public enum j {
    EXTERNAL
}
