/*
 * Checks that ThumbnailCollectionView lists a folder by suffix or by name filter, builds one image
 * cell per entry and reports clicks. The folder made before each test holds one real PNG and a
 * broken one. It also holds a folder named like a PNG and two files that do not end in ".png", so
 * the suffix test shows which entries are left out. Cells come from the grid's adapter, and
 * getFileInfo gives the entry behind each position.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.veltedor.android.gles2.GLES2IF;

// Real image decoding, so that an undecodable file gives no bitmap.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailGridTest extends GameAppTestBase {
    private Activity activity;
    private File folder;
    private ThumbnailCollectionView grid;

    @Before
    public void makeFolder() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        folder = new File(activity.getFilesDir(), "thumbnails");
        // mkdirs creates the folder together with a sub-folder named sub.png, which the suffix
        // listing must skip.
        assertEquals(true, new File(folder, "sub.png").mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.png"))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(folder, "broken.png").toPath(), "not an image".getBytes());
        Files.write(new File(folder, "notes.txt").toPath(), "text".getBytes());
        // A file named just "png" has no dot, so it fails the ".png" suffix.
        Files.write(new File(folder, "png").toPath(), "text".getBytes());
        grid = new ThumbnailCollectionView(activity);
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(grid.getFileInfo(i).name);
        }
        // Sorted because the adapter order is not asserted.
        names.sort(null);
        return names;
    }

    @Test
    public void listsTheImagesBySuffixAndHidesAnUndecodableOne() {
        grid.setFileSuffix(new ArrayList<>(Arrays.asList(".png")));
        grid.setDirectory(folder);
        // broken.png is still listed; only its cell is hidden.
        assertEquals(Arrays.asList("a.png", "broken.png"), listed());

        for (int i = 0; i < 2; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            boolean image = grid.getFileInfo(i).name.equals("a.png");
            // The decodable image gets a visible cell with a drawable, and the undecodable one
            // gets a GONE cell.
            assertEquals(image ? View.VISIBLE : View.GONE, cell.getVisibility());
            if (image) {
                assertNotNull(((ImageView) cell).getDrawable());
            }
        }
    }

    @Test
    public void aClickHandsTheCellWithItsFileToTheCallback() {
        List<View> clicked = new ArrayList<>();
        grid.setCallback(clicked::add);
        // A name filter holding only a.png puts that file at position 0.
        grid.setFilter(new String[] {"a.png"});
        grid.setDirectory(folder);
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        assertSame(cell, clicked.get(0));
        assertEquals(new File(folder, "a.png"), ((ThumbnailCollectionView.ThumbnailImageView) cell).getFile());
    }

    @Test
    public void aCellMeasuresItsWidthInDensityPixels() {
        GLES2IF.SetDensity(1.5f);
        grid.setFilter(new String[] {"a.png"});
        grid.setDirectory(folder);
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With density 1.5 and a cell width of 100, the measured width would be 150. The int cast
        // truncates any fraction.
        assertEquals((int) (1.5f * grid.mCellWidth), cell.getMeasuredWidth());
    }
}
