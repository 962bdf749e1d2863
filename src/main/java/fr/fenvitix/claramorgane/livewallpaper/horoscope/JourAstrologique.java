/*
 * Holds one horoscope entry: a text and a TYPE_ASTROLOGIQUE category, which default to an empty
 * string and AMOUR.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

public class JourAstrologique {

    public enum TYPE_ASTROLOGIQUE {
        AMOUR, TRAVAIL, SANTE
    }

    private String mText = "";

    private TYPE_ASTROLOGIQUE mType = TYPE_ASTROLOGIQUE.AMOUR;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public TYPE_ASTROLOGIQUE getType() {
        return mType;
    }

    /**
     * Matches case-insensitively. An unrecognised string leaves the current type unchanged, and a
     * null argument throws NullPointerException.
     */
    public void setType(String type) {
        if (type.equalsIgnoreCase("amour")) {
            mType = TYPE_ASTROLOGIQUE.AMOUR;
        } else if(type.equalsIgnoreCase("travail")){
                mType = TYPE_ASTROLOGIQUE.TRAVAIL;
        } else if(type.equalsIgnoreCase("sante")){
            mType = TYPE_ASTROLOGIQUE.SANTE;
        }
    }

    @Override
    public String toString() {
        return mText + " " + mType;
    }
}
