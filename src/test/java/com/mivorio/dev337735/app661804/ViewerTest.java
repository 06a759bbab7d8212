/*
 * Robolectric tests of the photo viewer activity Gallery101292_Content. It opens at the index
 * passed in "index_position", and each page shows a title, a caption and a picture loaded through
 * Glide. A menu item hides the captions on every live page, and that choice survives recreation.
 * Other menus share the current photo or set it as wallpaper. Pages are reached through the pager
 * adapter's fragment references, so only pages the pager still holds can be inspected; the last
 * test measures AspectRatioImageView on its own inside a sized ancestor.
 */
package com.mivorio.dev337735.app661804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.GlideTestAccess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so Glide state left by one test's image loads does
        // not carry into the next.
        GlideTestAccess.tearDown();
    }

    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so the
     * pager, its pages and the menus exist before the test looks at them.
     */
    private static ActivityController<Gallery101292_Content> openAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery101292_Content.class);
        intent.putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery101292_Content.class, intent).setup();
    }

    /**
     * Fails with an exception if the adapter no longer holds a live fragment for that position.
     */
    private static View page(Gallery101292_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void opensAtTheTappedPhotoWithTitleCaptionAndPicture() throws Exception {
        Gallery101292_Content viewer = openAt(1).get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 1);
        // Index 1 of the title and caption arrays must match the page opened at index 1.
        assertEquals(app.getResources().getStringArray(R.array.Gallery101292_photo_titles)[1],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.Gallery101292_photo_captions)[1],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(page.findViewById(R.id.caption).isShown());
        // Expects a 20 dp page margin, converted to pixels by the display density, within 1 pixel
        // for rounding.
        assertEquals(viewer.getResources().getDisplayMetrics().density * 20, viewer.viewPager.getPageMargin(), 1);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        // The picture arrives from a background load, so the looper is pumped for up to 10 seconds
        // before the drawable is checked.
        assertTrue(TestUtil.idleUntil(() -> photo.getDrawable() != null, 10000));
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals("GlideConfiguration's decode format", Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertEquals(640, bitmap.getWidth());
    }

    @Test
    public void captionsToggleHidesThemOnEveryLivePageAndAcrossRecreation() {
        ActivityController<Gallery101292_Content> controller = openAt(1);
        Gallery101292_Content viewer = controller.get();
        // The viewer opens at page 1, and with ViewPager's default offscreen limit of 1 it keeps
        // pages 0 and 2 alive too. One click must therefore hide both title and caption on all
        // three pages.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.title).getVisibility());
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption).getVisibility());
        }

        // After recreate, the rebuilt activity's current page must still have its caption hidden.
        // A second click toggles it back to shown.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertTrue(page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.caption).isShown());
    }

    @Test
    public void menusShareTheCurrentPhotoAndSetItAsWallpaper() {
        // Grants the storage permission and swaps the media store provider before the viewer
        // opens, ahead of the share and wallpaper actions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestUtil.useLegacyMediaStore();
        Gallery101292_Content viewer = openAt(2).get();
        // Picks the share item from the photo's context menu on page 2. The started activity
        // carries the send intent as its EXTRA_INTENT, and the stream URI is built from the
        // provider prefix, the photos path and file name 2.
        viewer.onContextItemSelected(TestUtil.contextItem(page(viewer, 2).findViewById(R.id.photo), R.string.photo_context_menu_share));
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String photo = app.getResources().getStringArray(R.array.Gallery101292_photo_files)[2];
        assertEquals(Uri.parse(GalleryTest.PROVIDER + GalleryTest.PHOTOS + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Set as wallpaper goes through a chooser wrapping an ACTION_ATTACH_DATA intent.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * Builds a view that matches aspect on the given dimensions, names the ancestor with id pager
     * and limits its width to 0.5 of that ancestor. Its drawable is 300x200, a 1.5 ratio, and it
     * is measured with exactly 600x300 inside an ancestor of the given size.
     */
    private AspectRatioImageView measured(String match, int width, int height) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMatch, match)
                .addAttribute(R.attr.aspectParentView, "@id/pager")
                .addAttribute(R.attr.aspectWidthRatio, "0.5")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(app, attrs);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(300);
        drawable.setIntrinsicHeight(200);
        view.setImageDrawable(drawable);
        FrameLayout ancestor = new FrameLayout(app);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        ancestor.addView(view);
        view.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawableWithinItsAncestor() {
        // With both dimensions matched, the 300 height limits the view, so 300 × 1.5 gives a width
        // of 450.
        AspectRatioImageView both = measured("width|height", 2000, 2000);
        assertEquals(450, both.getMeasuredWidth());
        assertEquals(300, both.getMeasuredHeight());

        AspectRatioImageView width = measured("width", 2000, 2000);
        // With width only, the 600 width is kept and the height follows the drawable: 600 / 1.5 =
        // 400.
        assertEquals(600, width.getMeasuredWidth());
        assertEquals(400, width.getMeasuredHeight());

        // The ancestor is 600 wide, and its ratio 0.5 leaves 300: 300x200.
        AspectRatioImageView held = measured("width|height", 600, 2000);
        assertEquals(300, held.getMeasuredWidth());
        assertEquals(200, held.getMeasuredHeight());

        // No ancestor has the id: the walk passes the window's root and leaves the space as it is.
        AspectRatioImageView unmatched = measured("width|height", 600, 2000);
        ((View) unmatched.getParent()).setId(View.NO_ID);
        // Clearing the ancestor's id and making it an activity's content view gives the view a
        // full parent chain up to the window's root.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView((View) unmatched.getParent());
        unmatched.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // With no ancestor matched, the result is 450, the same as the unlimited case, so the 0.5
        // ancestor limit is not applied.
        assertEquals(450, unmatched.getMeasuredWidth());
    }
}
