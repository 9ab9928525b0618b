package app.home;

/**
 * Broadcast actions between the course screens.
 */
public class Actions {
    /** The course reservation closed itself after a checkout; the course list reloads. */
    public static final String ACTION_CLOSE_COURSE_INFO = "newpos.starwars.actCloseCourseInfo";
}
