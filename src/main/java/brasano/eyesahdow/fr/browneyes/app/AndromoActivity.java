/*
 * Each screen is built in two steps. onCreate lets the subclass build its views through the
 * abstract setContentView hook, then sets up the support action bar from the subclass's answers. A
 * press on the Up arrow walks getParentClassNamesArray and starts the first class that loads.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: lays out the content, shows the action bar and offers Up to the nearest
 * ancestor that getParentClassNamesArray names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass views are built inside this setup, so any field a subclass assigns here is
        // ready when its own onCreate continues after super.onCreate.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme supplies none, and the toolbar flags are then
        // ignored.
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                // The arrow appears only if the subclass reports a parent; MainActivity answers
                // false.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Names are tried in array order. An empty array, as MainActivity returns, goes
            // straight to the superclass.
            for (String className : getParentClassNamesArray()) {
                try {
                    Intent intent = new Intent(this, Class.forName(className));
                    // CLEAR_TOP reuses a parent already in the task and drops the screens above
                    // it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return true;
                } catch (ClassNotFoundException e) {
                    // try the next ancestor
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    public static class ActivityHelper {

        /**
         * Up navigation is offered only under the material theme, which Android has from API 21.
         */
        public boolean isParentReachable(Activity activity, String theme) {
            // A null theme yields false instead of throwing, because the literal is the receiver.
            return "material".equals(theme) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }
}
