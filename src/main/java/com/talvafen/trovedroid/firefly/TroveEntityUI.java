/*
 * Supplies the label and click action for one digital entity. It turns the entity's first present
 * facet, checked in the order book, music, product, video, into a quoted search query. On click it
 * launches the injected main activity class with that query and the entity's product ASIN. The
 * constructor extends the application object graph with FireflyModule and injects this object,
 * which must happen before onClick reads mainActivityClass.
 */
package com.talvafen.trovedroid.firefly;

import android.app.SearchManager;
import android.content.Intent;

import com.amazon.mw.entity.BookFacet;
import com.amazon.mw.entity.Contributor;
import com.amazon.mw.entity.DigitalEntity;
import com.amazon.mw.entity.FacetType;
import com.amazon.mw.entity.MusicFacet;
import com.amazon.mw.entity.ProductDetailsFacet;
import com.amazon.mw.entity.VideoFacet;
import com.amazon.mw.plugin.DigitalEntityUI;
import com.amazon.mw.plugin.Label;
import com.amazon.mw.plugin.SimpleLabel;
import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.TroveApplication;

import dagger.ObjectGraph;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class TroveEntityUI extends DigitalEntityUI {
    @Inject @Named("mainActivity") Class mainActivityClass;

    /**
     * Kept after construction so that inject can fill other objects from the same extended graph.
     */
    private ObjectGraph objectGraph;
    /**
     * Constructs a DigitalEntityUI for the given DigitalEntity.
     *
     * @param digitalEntity the DigitalEntity associated with this particular
     *                      DigitalEntityUI.
     */
    public TroveEntityUI(DigitalEntity digitalEntity) {
        super(digitalEntity);
        buildObjectGraphAndInject();
    }

    @Override
    public Label getLabel() {
        SimpleLabel label = new SimpleLabel();
        DigitalEntity entity = getDigitalEntity();
        label.setExperienceDescriptor(getContext().getString(R.string.firefly_plugin_label, getSearchQuery(entity)));
        return label;
    }

    @Override
    public void onClick() {
        DigitalEntity entity = getDigitalEntity();

        Intent sendQuery = new Intent(getContext(), mainActivityClass);
        // Android requires this flag to start an activity from a context that is not an Activity.
        sendQuery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendQuery.setAction(Intent.ACTION_SEARCH);
        sendQuery.putExtra(SearchManager.QUERY, getSearchQuery(entity));
        sendQuery.putExtra("amazonASIN", getProductASIN(entity));

        getContext().startActivity(sendQuery);
    }

    private static String removeParentheticals(String str) {
        // Removes innermost round or square bracket groups in one pass and trims the result. For
        // example, "Dune (Deluxe Edition) [Hardcover]" becomes "Dune", while the nested "A (b
        // (c))" only loses "(c)". If nothing is left, as with "(Live)", the original string is
        // returned instead of an empty one.
        String temp = str.replaceAll("(\\([^()]*\\)|\\[[^\\[\\]]*\\])", "").trim();
        return temp.equals("") ? str: temp;
    }

    private static String quote(String input) {
        if (input == null) {
            return "";
        } else {
            // Embedded double quotes become spaces so they cannot close the surrounding quotes
            // early; a null input yields an empty string rather than a quoted value.
            input = input.replace('"', ' ');
            input = removeParentheticals(input);
            return "\"" + input + "\"";
        }
    }

    private String getContributorStr(List<Contributor> contributors) {
        StringBuffer buffer = new StringBuffer();

        int i = 0;
        if (contributors != null) {
            for (Contributor contributor: contributors) {
                if (i != 0) {
                    buffer.append(" ");
                }

                buffer.append(quote(contributor.getName()));

                // Stops after the third name, so A, B, C, D gives "A" "B" "C", each quoted and
                // separated by a space; a null list gives an empty string.
                if (++i > 2) {
                    break;
                }
            }
        }

        return buffer.toString();
    }

    private String getSearchQuery(DigitalEntity entity) {
        String query = "";
        BookFacet bFacet = (BookFacet) entity.getFacet(FacetType.BOOK);
        // The first facet found wins, so an entity with both book and music facets is searched as
        // a book, for example "Title" "Author One"; with no matching facet the query stays empty.
        if (bFacet != null)
            query = quote(bFacet.getTitle()) + " " + getContributorStr(bFacet.getAuthors());
        else {
            MusicFacet mFacet = (MusicFacet) entity.getFacet(FacetType.MUSIC);
            if (mFacet != null)
                query = quote(mFacet.getAlbumTitle()) + " " + getContributorStr(mFacet.getContributors());
            else {
                ProductDetailsFacet pFacet = (ProductDetailsFacet) entity.getFacet(FacetType.PRODUCT);
                if (pFacet != null)
                    query = quote(pFacet.getTitle()) + " " + quote(pFacet.getBrand());
                else {
                    VideoFacet vFacet = (VideoFacet) entity.getFacet(FacetType.VIDEO);
                        if (vFacet != null)
                            query = quote(vFacet.getTitle()) + " " + getContributorStr(vFacet.getContributors());
                }
            }
        }
        return query;
    }

    private String getFirstNonNull (String... strs){
        for (String s  : strs){
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private String getProductASIN(DigitalEntity entity) {
        String asin = "";
        BookFacet bFacet = (BookFacet) entity.getFacet(FacetType.BOOK);
        // Physical ASINs are preferred over digital ones. getFirstNonNull returns null when every
        // candidate is null, so the extra can be null, while an entity with none of the facets
        // gets an empty string.
        if (bFacet != null)
            asin = getFirstNonNull(bFacet.getPhysicalAsin(), bFacet.getKindleAsin());
        else {
            MusicFacet mFacet = (MusicFacet) entity.getFacet(FacetType.MUSIC);
            if (mFacet != null)
                asin = getFirstNonNull(mFacet.getPhysicalAsin(), mFacet.getMp3AlbumAsin(), mFacet.getMp3TrackAsin());
            else {
                ProductDetailsFacet pFacet = (ProductDetailsFacet) entity.getFacet(FacetType.PRODUCT);
                if (pFacet != null)
                    asin = pFacet.getAsin();
                else {
                    VideoFacet vFacet = (VideoFacet) entity.getFacet(FacetType.VIDEO);
                    if (vFacet != null)
                        asin = getFirstNonNull(vFacet.getPhysicalAsin(), vFacet.getAIVAsin(), vFacet.getAIVEpisodeAsin());
                }
            }
        }
        return asin;
    }

    private void buildObjectGraphAndInject() {
        objectGraph = TroveApplication.get(this.getContext()).getObjectGraph().plus(new FireflyModule());
        objectGraph.inject(this);
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }
}
