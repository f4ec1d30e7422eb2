// Stand-in for the EverythingMe android-logger report filter (me.everything.logger.g.a_2 in the
// obfuscated build the app uses): lowest level, entry types, earliest time.
package me.everything.logger.g;

public class a_2 {
    int level;
    int types;
    long fromTime;

    public void a(int level) {
        this.level = level;
    }

    public void b(int types) {
        this.types = types;
    }

    public void a(long fromTime) {
        this.fromTime = fromTime;
    }
}
