package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import java.util.ArrayList;

/**
 * One entry of clara_horoscope.json: its id and its days in file order.
 */
public class SigneAstrologique {

    private String mId;

    private ArrayList<JourAstrologique> mListJour = new ArrayList<JourAstrologique>();

    public SigneAstrologique(String id) {
        mId = id;
    }

    public void addJour(JourAstrologique jour) {
        mListJour.add(jour);
    }

    public ArrayList<JourAstrologique> getListJour() {
        return mListJour;
    }
}
