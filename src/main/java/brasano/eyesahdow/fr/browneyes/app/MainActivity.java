/*
 * The screen is built in the base onCreate hook. setContentView turns GALLERY_TITLES into strings
 * for a ListView and registers this activity for clicks, and a tap opens the class at the same
 * index of GALLERIES. As the root screen it hides Up and names no parent.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by title and opens the one tapped.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * Indexed in parallel with GALLERY_TITLES, so both arrays must keep the same order and length.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery80753.class, Gallery80754.class, Gallery80755.class,
            Gallery80756.class, Gallery80757.class, Gallery80758.class };

    private static final int[] GALLERY_TITLES = {
            R.string.Gallery80753_activity_title, R.string.Gallery80754_activity_title,
            R.string.Gallery80755_activity_title, R.string.Gallery80756_activity_title,
            R.string.Gallery80757_activity_title, R.string.Gallery80758_activity_title };

    @Override
    protected void setContentView() {
        // The row count comes from the titles array, so a tap can only index GALLERIES within that
        // count.
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
        setToolbarTitle(R.string.app_name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is the tapped row: the third row, position 2, starts Gallery80755.
        IntentLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // False keeps the Up arrow off.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The array is empty, so a home press falls through to the superclass handling.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }
}
