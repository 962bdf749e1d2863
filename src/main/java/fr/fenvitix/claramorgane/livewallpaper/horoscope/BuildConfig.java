package fr.fenvitix.claramorgane.livewallpaper.horoscope;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
