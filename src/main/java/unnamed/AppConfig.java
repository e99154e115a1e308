package unnamed;

public class AppConfig {
    public static boolean metadataEnabled = true;
    public static String scheduleUrl = "https://app-site.example/schedule.json";
    /** The maker's store page; none is known, so the menu's other-app item stays hidden. */
    public static String storeLink = null;
    public static String websiteUrl = "https://app-site.example/";
}
