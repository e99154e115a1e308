package unnamed;

public class ScheduleSlot {
    /** Minutes of the day in the schedule's time zone. */
    public final int startMinute, endMinute;
    public final String title;

    public ScheduleSlot(int startMinute, int endMinute, String title) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.title = title;
    }
}
