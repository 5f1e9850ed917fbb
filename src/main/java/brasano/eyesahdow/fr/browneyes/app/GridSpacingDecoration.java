package brasano.eyesahdow.fr.browneyes.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every grid item the same small margin, one density-independent pixel on each side.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    GridSpacingDecoration(Context context) {
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
