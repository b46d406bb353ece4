package app.screens;

/** Firestore's log level: 1 debug (each write is logged), 2 warnings only. */
public class LogSettings {
    public static volatile int level = 2;
}
