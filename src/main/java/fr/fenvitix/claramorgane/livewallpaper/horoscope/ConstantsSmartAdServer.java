package fr.fenvitix.claramorgane.livewallpaper.horoscope;

/**
 * Compile-time constants are inlined into callers, so rebuild everything that uses them after
 * editing.
 */
public class ConstantsSmartAdServer {

    /**
     * Active the call to the smartAdServer SDK
     * {@value #PUB_ENABLE}
     */
    public static final boolean PUB_ENABLE = true;

    /**
     * Parameter for the SmartAdServer SDK
     * {@value #SITE_ID}
     */
    public static final int SITE_ID = 0;

    /**
     * Parameter for the SmartAdServer SDK
     * {@value #PAGE_ID}
     */
    public static final String PAGE_ID = "YOUR_PAGE_ID";

    /**
     * Parameter for the SmartAdServer SDK
     * {@value #FORMAT_ID}
     */
    public static final int FORMAT_ID = 0;

}
