/*
 * Reads the clara_horoscope.json asset once, in the constructor, with a Jackson streaming parser
 * and builds a list of SigneAstrologique, each holding its JourAstrologique entries in file order.
 * getSigneList returns that list as is. The renderer indexes the list by sign and by day, so the
 * file order matters. Parse and IO errors are only printed, and the list keeps the signs completed
 * so far.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ImportJson {

    private JsonFactory mJsonFactory = null;
    private JsonParser mJsonParser = null;
    private InputStream mJsonFile;
    private ArrayList<SigneAstrologique> mSigneList;
    private SigneAstrologique mSigne;

    public ImportJson(Context context) {
        mJsonFactory = new JsonFactory();
        mSigneList = new ArrayList<SigneAstrologique>();
        try {
            mJsonFile = context.getAssets().open("clara_horoscope.json");
            mJsonParser = mJsonFactory.createJsonParser(mJsonFile);
            // Expects a "signe" key whose value is an array of objects with "id" and "values"
            // keys. The scan stops at the first END_OBJECT the outer loop meets, since the inner
            // loops consume the nested ones.
            while (mJsonParser.nextToken() != JsonToken.END_OBJECT) {
                if ("signe".equalsIgnoreCase(mJsonParser.getText())) {
                    // Skips the START_ARRAY token so the next loop reads inside the array.
                    mJsonParser.nextToken();
                    while (mJsonParser.nextToken() != JsonToken.END_ARRAY) {
                        if ("id".equalsIgnoreCase(mJsonParser.getText())) {
                            mJsonParser.nextToken();
                            // Each "id" starts a new sign, and the following "values" are added to
                            // it until the next "id".
                            mSigne = new SigneAstrologique(mJsonParser.getText());
                        } else if ("values".equalsIgnoreCase(mJsonParser.getText())) {
                            mJsonParser.nextToken();
                            JourAstrologique jour = new JourAstrologique();
                            while (mJsonParser.nextToken() != JsonToken.END_ARRAY) {
                                if ("text".equalsIgnoreCase(mJsonParser.getText())) {
                                    mJsonParser.nextToken();
                                    // Each "text" starts a new day, which is added to the sign
                                    // only when a "type" follows, so an entry lacking "type" is
                                    // dropped.
                                    jour = new JourAstrologique();
                                    jour.setText(mJsonParser.getText());
                                } else if ("type".equalsIgnoreCase(mJsonParser.getText())) {
                                    mJsonParser.nextToken();
                                    jour.setType(mJsonParser.getText());
                                    mSigne.addJour(jour);
                                }
                            }
                            // A sign joins the list when its values array ends, so a sign without
                            // "values" is never added.
                            mSigneList.add(mSigne);
                        }
                    }
                }
            }
            mJsonParser.close();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SigneAstrologique> getSigneList() {
        return mSigneList;
    }

}
